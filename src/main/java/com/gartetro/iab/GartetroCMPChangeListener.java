package com.gartetro.iab;

/*
Listener notified every time the stored consent changes.
 */
public interface GartetroCMPChangeListener {
    void onConsentChanged();
}
