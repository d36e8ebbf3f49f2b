/*
 * Hosts the bookmarks fragment in the generic fragment-host layout with a back header. It exposes
 * to hosted fragments the LikesViewCtrl (through the LikesContainer interface), a bottom feed
 * sheet and a full-screen progress overlay.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dialog.BottomFeedSheetDialog;
import it.qualebex.qualebex.ui.likedislike.LikesViewCtrl;
import it.qualebex.qualebex.ui.profile.LikesFragment;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Contenuti salvati (segnalibri) dell'utente.
 */
public class BookmarksActivity extends CoreActivity implements LikesViewCtrl.LikesContainer {

    public LikesViewCtrl likesViewCtrl;
    public BottomFeedSheetDialog feedSheetDialog;
    public View progressContainer;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BookmarksActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_fragment_host);

        ((TextView) findViewById(R.id.act1_header_title)).setText(R.string.act1_bookmarks_title);
        findViewById(R.id.act1_header_back).setOnClickListener(v -> finish());
        progressContainer = findViewById(R.id.progress_container);

        // Built in onCreate ahead of the fragment transaction, which commits asynchronously, so
        // the getters return these objects by the time the fragment runs.
        likesViewCtrl = new LikesViewCtrl(this);
        feedSheetDialog = new BottomFeedSheetDialog(this, (LinearLayout) findViewById(R.id.bottom_sheet_dialog_container));

        // Only on first creation. After recreation the fragment manager restores the existing
        // LikesFragment, and adding another one would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act1_fragment_container, new LikesFragment())
                    .commit();
        }
    }

    @Override
    public LikesViewCtrl getLikesViewCtrl() {
        return likesViewCtrl;
    }

    public BottomFeedSheetDialog getFeedSheetDialog() {
        return feedSheetDialog;
    }

    public void showProgress(boolean visible) {
        progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
