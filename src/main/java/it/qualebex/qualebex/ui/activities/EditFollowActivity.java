/*
 * Hosts the follow settings in the generic fragment host with its header hidden. It starts on
 * SettingsFollowFragment. When that fragment's listener asks to edit a feed type, an
 * EditFollowFragment for that type is swapped in on the back stack. onBack from the editor goes
 * through onBackPressed, which pops back to the settings list.
 */
package it.qualebex.qualebex.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.FeedModel;
import it.qualebex.qualebex.ui.feed.EditFollowFragment;
import it.qualebex.qualebex.ui.feed.SettingsFollowFragment;
import it.qualebex.qualebex.ui.listener.SettingsFollowListener;
import it.qualebex.network.uielements.CoreActivity;

/**
 * Contenuti seguiti: l'elenco delle sezioni (zona, canali, argomenti) e la modifica di ognuna.
 */
public class EditFollowActivity extends CoreActivity implements SettingsFollowListener, EditFollowFragment.EditFollowEventListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditFollowActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act1_activity_fragment_host);

        findViewById(R.id.act1_header).setVisibility(android.view.View.GONE);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.act1_fragment_container, new SettingsFollowFragment())
                    .commit();
        }
    }

    @Override
    public void showEditFollow(FeedModel.FeedType feedType) {
        Bundle args = new Bundle();
        // The type travels as its enum name under "type.key", the same key EditUserFollowActivity
        // uses, for the fragment to read back.
        args.putString("type.key", feedType.name());
        EditFollowFragment fragment = new EditFollowFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.act1_fragment_container, fragment)
                .addToBackStack(feedType.name())
                .commit();
    }

    @Override
    public void onBack() {
        onBackPressed();
    }
}
