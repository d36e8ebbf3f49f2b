// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab;

/*
Listener notified every time the stored consent changes.
 */
public interface GartetroCMPChangeListener {
    void onConsentChanged();
}
