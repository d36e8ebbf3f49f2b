// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.gartetro.iab.model.SubjectToGdpr;

/*
IAB TCF v1 storage (IABConsent_* keys in the default SharedPreferences).
 */
public class CMPStorageV1 implements CMPStorage {
    public static final String CMP_PRESENT = "IABConsent_CMPPresent";
    public static final String SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    public static final String CONSENT_STRING = "IABConsent_ConsentString";
    public static final String PARSED_PURPOSE_CONSENTS = "IABConsent_ParsedPurposeConsents";
    public static final String PARSED_VENDOR_CONSENTS = "IABConsent_ParsedVendorConsents";
    public static final String GOOGLE_PERSONALIZED = "GartetroCMP_GooglePersonalized";
    public static final String CONSENT_TIMESTAMP = "GartetroCMP_ConsentTimestamp";

    private final SharedPreferences prefs;

    public CMPStorageV1(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void setCmpPresentValue(boolean present) {
        prefs.edit().putBoolean(CMP_PRESENT, present).apply();
    }

    public void setSubjectToGdpr(SubjectToGdpr subjectToGdpr) {
        prefs.edit().putString(SUBJECT_TO_GDPR, subjectToGdpr.getValue()).apply();
    }

    public void setConsentString(String consentString) {
        prefs.edit().putString(CONSENT_STRING, consentString).apply();
    }

    public void setPurposesString(String purposes) {
        prefs.edit().putString(PARSED_PURPOSE_CONSENTS, purposes).apply();
    }

    public void setVendorsString(String vendors) {
        prefs.edit().putString(PARSED_VENDOR_CONSENTS, vendors).apply();
    }

    public void setGooglePersonalized(boolean personalized) {
        prefs.edit().putBoolean(GOOGLE_PERSONALIZED, personalized).apply();
    }

    public void setConsentTimestamp(long timestamp) {
        prefs.edit().putLong(CONSENT_TIMESTAMP, timestamp).apply();
    }

    @Override
    public String getConsentString() {
        return prefs.getString(CONSENT_STRING, "");
    }

    @Override
    public long getConsentTimestamp() {
        return prefs.getLong(CONSENT_TIMESTAMP, 0L);
    }

    @Override
    public boolean isGooglePersonalized() {
        return prefs.getBoolean(GOOGLE_PERSONALIZED, false);
    }

    public void clear() {
        prefs.edit()
                .remove(CONSENT_STRING)
                .remove(PARSED_PURPOSE_CONSENTS)
                .remove(PARSED_VENDOR_CONSENTS)
                .remove(GOOGLE_PERSONALIZED)
                .remove(CONSENT_TIMESTAMP)
                .apply();
    }
}
