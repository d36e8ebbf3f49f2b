package it.qualebex.qualebex.ui.activities;

import android.view.View;

import it.qualebex.qualebex.core.controllers.preferences.PreferencesCtrl;
import it.qualebex.qualebex.ui.tooltip.WalkthroughDialog;

/**
 * Walkthrough del feed in due passi: chiuso il primo (pulsante "+"), mostra il secondo
 * sulla barra del feed; chiuso anche quello, il walkthrough non viene piu' proposto.
 */
public final class FeedWalkthroughListener implements WalkthroughDialog.WalkthroughDialogEvent {
    public final MainActivity activity;
    public final View feedActionBarView;
    public final PreferencesCtrl preferences;
    public boolean topStepShown;

    public FeedWalkthroughListener(MainActivity activity, View feedActionBarView, PreferencesCtrl preferences) {
        this.activity = activity;
        this.feedActionBarView = feedActionBarView;
        this.preferences = preferences;
    }

    @Override
    public void onDismiss() {
        if (!topStepShown) {
            topStepShown = true;
            WalkthroughDialog.topWalkthroughDialogStart(activity, feedActionBarView, preferences, this);
        } else {
            preferences.getEditor().putBoolean("WALKTHROUGH_TOP_FEED", true).apply();
        }
    }
}
