package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Walkthrough del feed in due passi: chiuso il primo (pulsante "+"), mostra il secondo
 * sulla barra del feed; chiuso anche quello, il walkthrough non viene piu' proposto.
 * Ruotato il telefono, la MainActivity ricreata prende il posto di quella distrutta (MainActivity.onCreate)
 * e il secondo passo si mostra su di essa, con la sua barra del feed (non quella data al costruttore).
 */
public final class FeedWalkthroughListener implements WalkthroughDialog.WalkthroughDialogEvent {
    public MainActivity activity;
    public final PreferencesCtrl preferences;
    public boolean topStepShown;

    public FeedWalkthroughListener(MainActivity activity, View feedActionBarView, PreferencesCtrl preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onDismiss() {
        if (!topStepShown) {
            topStepShown = true;
            WalkthroughDialog.topWalkthroughDialogStart(activity, activity.findViewById(R.id.feed_toolbar_desc), preferences, this);
        } else {
            preferences.getEditor().putBoolean("WALKTHROUGH_TOP_FEED", true).apply();
        }
    }
}
