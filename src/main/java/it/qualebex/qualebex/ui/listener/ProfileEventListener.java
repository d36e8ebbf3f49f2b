/*
 * Callbacks signalling that profile setup, or the first profile configuration, has completed.
 */
package it.qualebex.qualebex.ui.listener;

public interface ProfileEventListener {
    void onProfileCompleted();

    void onFirstProfileConfigurationCompleted();
}
