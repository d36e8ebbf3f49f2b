// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.storage;

/*
Consent storage shared with the ad SDKs (IAB keys in the default SharedPreferences).
 */
public interface CMPStorage {
    String getConsentString();

    long getConsentTimestamp();

    boolean isGooglePersonalized();
}
