/*
 * Holds the SDK's shared static state (application context, internal storage, change listeners)
 * and turns a consent-preferences JSON into the TCF v1 or v2 storage entries. initialize must run
 * first: it sets appContext and storage, which every other method reads. saveConsent is the write
 * path. It picks one storage format, writes it, keeps the raw JSON, clears the pending ACCEPT flag
 * and then notifies listeners. getJsonConfig and getCustomStyle resolve a config's JSON or CSS
 * from inline text, a file or a raw resource.
 */
package com.gartetro.iab.internal;

import android.content.Context;
import android.util.Log;

import com.gartetro.iab.GartetroCMPChangeListener;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.data.ConsentStringDecoder;
import com.gartetro.iab.internal.data.Preferences;
import com.gartetro.iab.internal.storage.InternalCMPStorage;
import com.gartetro.iab.internal.utils.AssetReader;
import com.gartetro.iab.model.SubjectToGdpr;
import com.gartetro.iab.storage.CMPStorageV1;
import com.gartetro.iab.storage.CMPStorageV2;

import java.util.WeakHashMap;

public class GartetroCMPInternal {

    /**
     * Weak keys mean registering does not keep a listener alive; the Boolean value is only a
     * placeholder.
     */
    public static final WeakHashMap<GartetroCMPChangeListener, Boolean> changeListeners = new WeakHashMap<>();

    public static Context appContext;
    public static InternalCMPStorage storage;

    /**
     * Needs initialize to have run, because storage is used without a null check. It wipes both
     * public TCF stores as well as the internal preferences storage.
     */
    public static void clearData() {
        new CMPStorageV1(appContext).clear();
        new CMPStorageV2(appContext).clear();
        storage.clearData();
        Log.d("GartetroIAB", "Data cleared");
    }


    /**
     * Both fields are built from the application context, so they do not hold on to the calling
     * activity.
     */
    public static void initialize(Context fromContext) {
        appContext = fromContext.getApplicationContext();
        storage = new InternalCMPStorage(fromContext.getApplicationContext());
    }

    /**
     * The branch order decides the format. A non-empty v1 string wins even when v2 data is also
     * present. v2 is used only when both the v2 string and its in-app data exist. Otherwise both
     * stores are cleared.
     */
    public static void saveConsent(String json, long consentTimestamp) {
        Log.d("GartetroIAB", "saveContent");
        Preferences preferences = Preferences.fromJson(json);

        if (preferences.tcf != null && !preferences.tcf.isEmpty()) {
            Log.d("GartetroIAB", "Saving consent v1");
            // The v1 vendor and purpose strings are derived by decoding preferences.tcf, not read
            // from the JSON directly.
            ConsentStringDecoder decoder = new ConsentStringDecoder(preferences.tcf);
            CMPStorageV1 storageV1 = new CMPStorageV1(appContext);
            storageV1.setGooglePersonalized(preferences.googleAdsPersonalized);
            storageV1.setVendorsString(decoder.getVendors());
            storageV1.setPurposesString(decoder.getPurposes());
            storageV1.setConsentString(preferences.tcf);
            storageV1.setSubjectToGdpr(preferences.gdprApplies? SubjectToGdpr.GDPREnabled: SubjectToGdpr.GDPRDisabled);
            storageV1.setConsentTimestamp(consentTimestamp);
            Log.d("GartetroIAB", "Consent saved with v1 string: "+preferences.tcf+", googleADsPersonalized: "+preferences.googleAdsPersonalized);
        } else if (preferences.tcfv2 != null && !preferences.tcfv2.isEmpty() && preferences.tcfv2InAppTCData != null) {
            // handle tcf v2
            Log.d("GartetroIAB", "Saving consent v2");
            // The stored v2 consent string is tcfData.tcString, not preferences.tcfv2, which is
            // only checked for presence.
            Preferences.TCF2Data tcfData = preferences.tcfv2InAppTCData;
            CMPStorageV2 storageV2 = new CMPStorageV2(appContext);
            storageV2.setPolicyVersion(tcfData.tcfPolicyVersion);
            storageV2.setSdkId(tcfData.cmpId);
            storageV2.setSdkVersion(tcfData.cmpVersion);
            storageV2.setPublisherCC(tcfData.publisherCC);
            storageV2.setPurposeOneTreatment(tcfData.purposeOneTreatment);
            storageV2.setNonStandardStack(tcfData.useNonStandardStacks);
            storageV2.setVendorsString(tcfData.vendorConsents());
            storageV2.setVendorLegitimateInterestString(tcfData.vendorLegitimateInterests());
            storageV2.setPurposesConsents(tcfData.purposeConsents());
            storageV2.setPurposeLegitimateInterest(tcfData.purposeLegitimateInterests());
            storageV2.setSpecialFeaturesOptIns(tcfData.specialFeatureOptins);
            storageV2.setPublisherConsent(tcfData.publisherConsents());
            storageV2.setPublisherLegitimateInterest(tcfData.publisherLegitimateInterests());
            storageV2.setPublisherCustomPurposes(tcfData.publisherCustomPurposes());
            storageV2.setPublisherCustomPurposesLegitimateInterest(tcfData.publisherCustomPurposesLegitimateInterests());
            storageV2.setPublisherRestrictions(tcfData.publisherRestrictions());
            storageV2.setConsentString(tcfData.tcString);
            storageV2.setGdprApplies(tcfData.gdprApplies);
            storageV2.setConsentTimestamp(consentTimestamp);
            Log.d("GartetroIAB", "Consent saved with v2 string: "+tcfData.tcString);

        } else {
            // With no TCF data, both stores are reset. The timestamp is written after the v2 clear
            // so that the clear does not erase it.
            new CMPStorageV1(appContext).clear();
            CMPStorageV2 storageV2 = new CMPStorageV2(appContext);
            // clear storage if none like tcf v1 or v2
            storageV2.clear();
            storageV2.setConsentTimestamp(consentTimestamp);
        }
        // Keep the preferences json
        storage.setPreferencesJson(json);


        // Runs after the consent is stored, so a later initialize that checks the ACCEPT pending
        // task no longer replays accept.
        storage.setPendingTask("ACCEPT", false);
        // Dispatch consent changed event after storing data
        for (GartetroCMPChangeListener listener : changeListeners.keySet())
            listener.onConsentChanged();
    }

    /**
     * The null guard makes calls before initialize do nothing; getPendingTask returns false in
     * that case.
     */
    public static void setPendingTask(String key, boolean enable) {
        if (storage == null)
            return;

        storage.setPendingTask(key, enable);
    }

    public static boolean getPendingTask(String key) {
        if (storage == null)
            return false;

        return storage.getPendingTask(key);
    }

    public static void registerChangeListener(GartetroCMPChangeListener listener) {
        changeListeners.put(listener, Boolean.TRUE);
    }

    public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Returns null before initialize, which callers treat as "no saved preferences".
     */
    public static Preferences getPreferencesObj() {
        if (storage == null)
            return null;

        return storage.getPreferencesObj();
    }

    /**
     * Unlike its neighbours, this has no guard and needs storage to be set.
     */
    public static boolean hasPreferencesJson() {
        return !storage.getPreferencesJson().isEmpty();
    }

    public static boolean getConsentShown() {
        if (storage == null)
            return false;

        return storage.getConsentShown();
    }

    public static void setConsentShown(boolean flag) {
        if (storage == null)
            return;

        storage.setConsentShown(flag);
    }

    /**
     * Utility method to read the config json
     *
     * @param config the config object
     */
    public static String getJsonConfig(GartetroCMPConfig config) {
        // Sources are tried in order: non-empty inline content, then a file, then a raw resource
        // id other than 0. Inline and file text have CR and LF replaced by spaces, but raw
        // resource text is returned as loaded. For example, with empty inline content and a file
        // set, the file wins even if a resource id is also configured.
        AssetReader reader = new AssetReader(appContext);

        // Carriage returns and newlines are replaced for inline content and files
        if (config.getJsonContent() != null && !config.getJsonContent().isEmpty())
            return config.getJsonContent().replaceAll("[\r\n]", " ");
        else if (config.getJsonFile() != null)
            return reader.loadFile(config.getJsonFile()).replaceAll("[\r\n]", " ");
        else if (config.getJsonResource() != 0)
            return reader.loadRawResource(config.getJsonResource());

        // Reached when no source is configured; initialize then keeps its date-based TCF version.
        return null;
    }


    /**
     * Uses the same precedence and newline handling as getJsonConfig, applied to the CSS fields.
     */
    public static String getCustomStyle(GartetroCMPConfig config) {
        AssetReader reader = new AssetReader(appContext);

        // Carriage returns and newlines are replaced for inline content and files
        if (config.getCssContent() != null && !config.getCssContent().isEmpty())
            return config.getCssContent().replaceAll("[\r\n]", " ");
        else if (config.getCssFile() != null)
            return reader.loadFile(config.getCssFile()).replaceAll("[\r\n]", " ");
        else if (config.getCssResource() != 0)
            return reader.loadRawResource(config.getCssResource());

        return null;
    }

}
