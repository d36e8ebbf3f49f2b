/*
 * Callbacks for onboarding: continue to the next step, or enable notifications.
 */
package it.qualebex.qualebex.ui.listener;

public interface OnBoardingEventListener {
    void onContinue();

    void enableNotification();
}
