/*
 * Opens from a notification about a content item. The header shows a string resource chosen by the
 * caller, and a title row shows the content title and opens a content dialog when tapped. Below it
 * the content's comments are hosted. The comment options are fetched first from the base URL for
 * the content's domain; only when they arrive is a CommentsFragment built with them and the
 * notified comment id. An error only toasts the message and leaves the comments area empty.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.clicklisteners.ContentDialogClickListener;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.CommentsCtrl;
import it.qualebex.qualebex.core.models.ContentId;
import it.qualebex.qualebex.core.models.comment.CommentsOptions;
import it.qualebex.qualebex.core.rest.APICtrl;
import it.qualebex.qualebex.ui.content.comments.CommentsFragment;
import it.qualebex.network.CoreController;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Notifica su un contenuto (like o risposta): titolo del contenuto e i suoi commenti,
 * con il commento della notifica evidenziato.
 */
public class ContentNotificationActivity extends CoreActivity {

    public static final String TITLE_KEY = "notification.title";
    public static final String CONTENT_ID_KEY = "notification.content.id";
    public static final String COMMENT_ID_KEY = "notification.comment.id";
    public static final String TOOLBAR_TITLE_KEY = "notification.toolbar.title";
    public static final String LINK_KEY = "notification.link";

    public ContentId contentId;
    public View progressContainer;

    /**
     * toolbarTitle is a string resource id stored as an int extra. onCreate falls back to
     * R.string.comments when that extra is absent.
     */
    public static void start(Context context, String title, ContentId contentId, String commentId, int toolbarTitle, String link) {
        Intent intent = new Intent(context, ContentNotificationActivity.class);
        intent.putExtra(TITLE_KEY, title);
        intent.putExtra(CONTENT_ID_KEY, contentId);
        intent.putExtra(COMMENT_ID_KEY, commentId);
        intent.putExtra(TOOLBAR_TITLE_KEY, toolbarTitle);
        intent.putExtra(LINK_KEY, link);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_content_notification);

        // contentId is required: below it is dereferenced for its domain and id, so starting
        // without it throws NullPointerException.
        contentId = getIntent().getParcelableExtra(CONTENT_ID_KEY);
        final String commentId = getIntent().getStringExtra(COMMENT_ID_KEY);

        ((TextView) findViewById(R.id.act1_header_title)).setText(getIntent().getIntExtra(TOOLBAR_TITLE_KEY, R.string.comments));
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        progressContainer = findViewById(R.id.progress_container);

        TextView contentTitle = findViewById(R.id.act1_content_title);
        contentTitle.setText(getIntent().getStringExtra(TITLE_KEY));
        contentTitle.setOnClickListener(new ContentDialogClickListener(this, contentId, 1));

        // Only on first creation. A restored instance gets its fragment back from the fragment
        // manager, and the options are not fetched again.
        if (savedInstanceState == null) {
            showProgress(true);
            new CommentsCtrl(this).getOptions(APICtrl.getBaseUrlFromDomain(contentId.getDomain()), contentId.getId(), new CoreController.ParsedResponse<CommentsOptions>() {
                @Override
                public void onSuccess(CommentsOptions options) {
                    showProgress(false);
                    // commitAllowingStateLoss is used because the response can arrive after the
                    // activity has saved its state, where commit would throw
                    // IllegalStateException. The cost is that this transaction can be lost if the
                    // activity is then recreated.
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.act1_fragment_container, CommentsFragment.getInstance(options, 0, commentId))
                            .commitAllowingStateLoss();
                }

                @Override
                public void onError(String error) {
                    showProgress(false);
                    Toast.makeText(ContentNotificationActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void showProgress(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
