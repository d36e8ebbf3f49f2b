package com.gartetro.iab.storage;

/*
Consent storage shared with the ad SDKs (IAB keys in the default SharedPreferences).
 */
public interface CMPStorage {
    String getConsentString();

    long getConsentTimestamp();

    boolean isGooglePersonalized();
}
