// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/*
IAB TCF v2 storage (IABTCF_* keys in the default SharedPreferences).
 */
public class CMPStorageV2 implements CMPStorage {
    public static final String CMP_SDK_ID = "IABTCF_CmpSdkID";
    public static final String CMP_SDK_VERSION = "IABTCF_CmpSdkVersion";
    public static final String POLICY_VERSION = "IABTCF_PolicyVersion";
    public static final String GDPR_APPLIES = "IABTCF_gdprApplies";
    public static final String PUBLISHER_CC = "IABTCF_PublisherCC";
    public static final String PURPOSE_ONE_TREATMENT = "IABTCF_PurposeOneTreatment";
    public static final String USE_NON_STANDARD_STACKS = "IABTCF_UseNonStandardStacks";
    public static final String TC_STRING = "IABTCF_TCString";
    public static final String VENDOR_CONSENTS = "IABTCF_VendorConsents";
    public static final String VENDOR_LEGITIMATE_INTERESTS = "IABTCF_VendorLegitimateInterests";
    public static final String PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
    public static final String PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests";
    public static final String SPECIAL_FEATURES_OPT_INS = "IABTCF_SpecialFeaturesOptIns";
    public static final String PUBLISHER_RESTRICTIONS = "IABTCF_PublisherRestrictions";
    public static final String PUBLISHER_CONSENT = "IABTCF_PublisherConsent";
    public static final String PUBLISHER_LEGITIMATE_INTERESTS = "IABTCF_PublisherLegitimateInterests";
    public static final String PUBLISHER_CUSTOM_PURPOSES_CONSENTS = "IABTCF_PublisherCustomPurposesConsents";
    public static final String PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS = "IABTCF_PublisherCustomPurposesLegitimateInterests";
    public static final String CONSENT_TIMESTAMP = "GartetroCMP_ConsentTimestampV2";

    // Google (vendor 755) serves personalized ads with consent for purposes 1, 3 and 4
    private static final int GOOGLE_VENDOR_ID = 755;

    private final SharedPreferences prefs;

    public CMPStorageV2(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public void setSdkId(int id) {
        prefs.edit().putInt(CMP_SDK_ID, id).apply();
    }

    public void setSdkVersion(int version) {
        prefs.edit().putInt(CMP_SDK_VERSION, version).apply();
    }

    public void setPolicyVersion(int version) {
        prefs.edit().putInt(POLICY_VERSION, version).apply();
    }

    public void setGdprApplies(int applies) {
        prefs.edit().putInt(GDPR_APPLIES, applies).apply();
    }

    public void setPublisherCC(String cc) {
        prefs.edit().putString(PUBLISHER_CC, cc).apply();
    }

    public void setPurposeOneTreatment(int treatment) {
        prefs.edit().putInt(PURPOSE_ONE_TREATMENT, treatment).apply();
    }

    public void setNonStandardStack(int nonStandard) {
        prefs.edit().putInt(USE_NON_STANDARD_STACKS, nonStandard).apply();
    }

    public void setConsentString(String tcString) {
        prefs.edit().putString(TC_STRING, tcString).apply();
    }

    public void setVendorsString(String vendors) {
        prefs.edit().putString(VENDOR_CONSENTS, vendors).apply();
    }

    public void setVendorLegitimateInterestString(String vendors) {
        prefs.edit().putString(VENDOR_LEGITIMATE_INTERESTS, vendors).apply();
    }

    public void setPurposesConsents(String purposes) {
        prefs.edit().putString(PURPOSE_CONSENTS, purposes).apply();
    }

    public void setPurposeLegitimateInterest(String purposes) {
        prefs.edit().putString(PURPOSE_LEGITIMATE_INTERESTS, purposes).apply();
    }

    public void setSpecialFeaturesOptIns(String features) {
        prefs.edit().putString(SPECIAL_FEATURES_OPT_INS, features).apply();
    }

    public void setPublisherConsent(String consents) {
        prefs.edit().putString(PUBLISHER_CONSENT, consents).apply();
    }

    public void setPublisherLegitimateInterest(String interests) {
        prefs.edit().putString(PUBLISHER_LEGITIMATE_INTERESTS, interests).apply();
    }

    public void setPublisherCustomPurposes(String consents) {
        prefs.edit().putString(PUBLISHER_CUSTOM_PURPOSES_CONSENTS, consents).apply();
    }

    public void setPublisherCustomPurposesLegitimateInterest(String interests) {
        prefs.edit().putString(PUBLISHER_CUSTOM_PURPOSES_LEGITIMATE_INTERESTS, interests).apply();
    }

    /**
     * @param restrictions purpose id → restriction string, saved as IABTCF_PublisherRestrictions{id}
     */
    public void setPublisherRestrictions(Map<String, String> restrictions) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : restrictions.entrySet())
            editor.putString(PUBLISHER_RESTRICTIONS + entry.getKey(), entry.getValue());
        editor.apply();
    }

    public void setConsentTimestamp(long timestamp) {
        prefs.edit().putLong(CONSENT_TIMESTAMP, timestamp).apply();
    }

    @Override
    public String getConsentString() {
        return prefs.getString(TC_STRING, "");
    }

    @Override
    public long getConsentTimestamp() {
        return prefs.getLong(CONSENT_TIMESTAMP, 0L);
    }

    @Override
    public boolean isGooglePersonalized() {
        String purposes = prefs.getString(PURPOSE_CONSENTS, "");
        String vendors = prefs.getString(VENDOR_CONSENTS, "");
        return isSet(purposes, 1) && isSet(purposes, 3) && isSet(purposes, 4) && isSet(vendors, GOOGLE_VENDOR_ID);
    }

    private static boolean isSet(String bits, int id) {
        return bits.length() >= id && bits.charAt(id - 1) == '1';
    }

    /**
     * Removes the consent data (the CMP id stays, it's set again on initialize).
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith("IABTCF_") && !key.equals(CMP_SDK_ID))
                editor.remove(key);
        }
        editor.remove(CONSENT_TIMESTAMP);
        editor.apply();
    }
}
