/*
 * Opens EditFollowFragment directly for the USER feed type in the generic fragment host with its
 * header hidden. When the fragment reports onBack, the whole activity closes.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Utenti seguiti e utenti bloccati.
 */
public class EditUserFollowActivity extends CoreActivity implements EditFollowFragment.EditFollowEventListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserFollowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_fragment_host);

        findViewById(R.id.act1_header).setVisibility(android.view.View.GONE);

        // Added only on first creation. On recreation the fragment manager restores the fragment
        // together with its arguments.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("type.key", FeedModel.FeedType.USER.name());
            EditFollowFragment fragment = new EditFollowFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act1_fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onBack() {
        // finish is used instead of back-stack navigation, because the editor is the only screen
        // this activity adds.
        finish();
    }
}
