package com.gartetro.iab;

import android.content.Context;
import android.util.Log;

import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.internal.data.Cache;
import com.gartetro.iab.internal.data.Preferences;
import com.gartetro.iab.internal.platform.Network;
import com.gartetro.iab.internal.tasks.AcceptConsentTask;
import com.gartetro.iab.internal.tasks.manager.TaskManager;
import com.gartetro.iab.internal.ui.ConsentActivity;
import com.gartetro.iab.model.SubjectToGdpr;
import com.gartetro.iab.storage.CMPStorage;
import com.gartetro.iab.storage.CMPStorageV1;
import com.gartetro.iab.storage.CMPStorageV2;

import org.json.JSONObject;

/*
Consent Management Platform (CMP) entry point.
This class exposes the main functionalities to retrieve and handle
user consent.
 */
public class GartetroCMP {
    public static final String TAG = "GartetroIAB";


    // Config object, powers up this SDK
    public static GartetroCMPConfig config;


    // App Context
    public static Context appContext;

    // Task manager
    public static final TaskManager taskManager = new TaskManager();

    /**
     * Stays -1 until initialize assigns it. getStorage treats every value other than 2, including
     * -1, as TCF v1.
     */
    public static int tcfVersion = -1;


    /**
     * Displays the Consent Notice if consent should be requested
     * (see shouldGetConsent).
     *
     * @param fromContext Your activity context.
     */
    public static void askConsent(Context fromContext) {
        Log.d(TAG,"askConsent");
        // Restores the config saved by an earlier initialize, so this works even when the host has
        // not called initialize in this process.
        initializeFromCache(fromContext);
        if (!isInitialized())
            return;

        if (!shouldGetConsent())
            return;

        boolean canGetConsent = true;
        // Offline skipping applies only when the config asks for it. Otherwise the notice launches
        // without a network check.
        if (config.getSkipNoticeWhenOffline() && !Network.isNetworkAvailable(fromContext))
            canGetConsent = false;

        Log.d(TAG,"canGetConsent: " + canGetConsent);
        if (!canGetConsent)
            return;

        launchConsentNotice(fromContext);
    }

    /*
     * Initializes the SDK. Must be called before any other method of GartetroCMP.
     *
     * @param fromContext Your activity context.
     */
    public static void initialize(Context fromContext, GartetroCMPConfig config) {
        Log.d(TAG, "Initializing Gartetro SDK");
        appContext = fromContext.getApplicationContext();
        GartetroCMPInternal.initialize(fromContext);
        // Must be assigned before getStorage below, because getStorage returns null until config
        // is set. The expiry check would then be skipped.
        GartetroCMP.config = config;
        // clear the consent if it's expired
        boolean shouldClear = false;
        // tcfVersion is not yet updated at this point. On the first initialize it is still -1, so
        // the v1 storage is read here.
        CMPStorage storage = getStorage();
        if (storage != null) {
            long savedConsentTime = storage.getConsentTimestamp();
            long now = System.currentTimeMillis();
            boolean isRegistered = savedConsentTime > 0;
            // 360 days times 86,400,000 ms per day gives 31,104,000,000 ms.
            long expiresIn360Days = 31_104_000_000L; //(60 * 60 * 24 * 360 * 1000)
            // A stored timestamp of 0 or less means no consent was saved, so it never counts as
            // expired.
            if (isRegistered && (now - savedConsentTime) > expiresIn360Days) {
                Log.d(TAG, "Consent is expired");
                shouldClear = true;
            }
        }
        if (shouldClear) {
            clearData();
        }

        int tcfVersion = 2;

        // After this instant TCF v2 is always used
        long switchDate = 1597104000000L;
        // Once the current time passes switchDate, the JSON config is never read and v2 is fixed.
        if (System.currentTimeMillis() < switchDate) {
            // Before this instant TCF v1 is the default
            long defaultSwitchUserTcfDate = 1595894400000L;
            // Before defaultSwitchUserTcfDate the default is 1, and between the two instants it is
            // 2. A "tcfVersion" key in the JSON overrides either default.
            tcfVersion = System.currentTimeMillis() < defaultSwitchUserTcfDate ? 1 : 2;
            String jsonConfig = GartetroCMPInternal.getJsonConfig(config);
            if (jsonConfig != null && !jsonConfig.isEmpty()) {
                try {
                    // optInt keeps the time-based default when the key is missing or not numeric.
                    // A parse failure also keeps it.
                    tcfVersion = new JSONObject(jsonConfig).optInt("tcfVersion",tcfVersion);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Published only after the version is resolved, so getStorage picks the final storage from
        // here on.
        GartetroCMP.tcfVersion = tcfVersion;
        SubjectToGdpr subjectToGdpr = config.isGDPREnabled() ? SubjectToGdpr.GDPREnabled : SubjectToGdpr.GDPRDisabled;
        // the v1 storage is always set up
        CMPStorageV1 storageV1 = new CMPStorageV1(appContext);
        storageV1.setCmpPresentValue(true);
        storageV1.setSubjectToGdpr(subjectToGdpr);

        // the v2 storage always gets the cmp id
        CMPStorageV2 storageV2 = new CMPStorageV2(appContext);
        // Written on every initialize, whichever TCF version is active.
        storageV2.setSdkId(123);

        // previously pending accept task no need to wait, run it now.
        if (GartetroCMPInternal.getPendingTask("ACCEPT")) {
            // accept() needs isInitialized(), which already holds because config was set above.
            accept();
        }
        // cache the config for initializeFromCache
        Cache.saveConfig(fromContext, config);
        Log.d(TAG, "Initialized v2.5.3 " + "tcf" + tcfVersion + "\nconfig: " + config.toString());

    }


    /**
     * @return {@code true} if the user gave consent for data processing,
     * {@code false} otherwise.
     */
    public static boolean isConsentGiven() {
        Log.d(TAG,"isConsentGiven?");
        Preferences preferences = GartetroCMPInternal.getPreferencesObj();
        // Saved preferences JSON takes precedence over both storages.
        if (preferences != null){
            Log.d(TAG, "consent from json: "+preferences.consent);
            return preferences.consent;
        }
        // Only v1 falls back to the stored consent string. Under v2 with no preferences JSON the
        // result is false.
        if (tcfVersion == 1) {
            String consentString = getStorage().getConsentString();
            boolean hasConsent =  !consentString.isEmpty();
            // a pending accept task counts as consent
            if (!hasConsent && GartetroCMPInternal.getPendingTask("accept")) {
                hasConsent = true;
            }
            Log.d(TAG, "legacy consent"+hasConsent);
            return hasConsent;
        }else {
            Log.d(TAG, "no consent found");
        }
        return false;
    }

    /**
     * @Deprecated Use isConsentGiven instead
     */
    @Deprecated
    public static boolean hasConsent() {
        return isConsentGiven();
    }


    /**
     * Opens the first layer of the Consent Notice, as a small popup
     * when no consent string is stored yet.
     *
     * @param fromContext Your activity context.
     */
    public static void launchConsentNotice(Context fromContext) {
        boolean isPurpose1 = false;
        CMPStorage storage = getStorage();
        if (storage != null) {
            String cString = storage.getConsentString();
            // The small popup is used only when no consent string is stored. When not initialized
            // it stays false, and launchConsentActivity then tries the cache.
            isPurpose1 = cString.isEmpty();
        }

        launchConsentActivity(fromContext, "", isPurpose1);
    }

    /**
     * Accepts consent on behalf of the user through a background task.
     */
    public static void accept() {
        if (!isInitialized())
            return;

        // Persisted before queueing, so initialize re-runs accept() if the process dies first.
        // saveConsent clears the flag.
        GartetroCMPInternal.setPendingTask("ACCEPT", true);
        taskManager.addTask(new AcceptConsentTask(appContext, config, getStorage()));

    }

    /**
     * @Deprecated Use accept instead
     */
    @Deprecated
    public static void acceptDefaultConsent() {
        accept();
    }

    /**
     * Opens the preference page regarding TCF purposes and vendors.
     *
     * @param fromContext Your activity context.
     */
    @Deprecated
    public static void showConsentPreferences(Context fromContext) {
        openTcfPreferences(fromContext);
    }

    /**
     * Opens the preference page regarding TCF purposes and vendors.
     *
     * @param fromContext Your activity context.
     */
    public static void openTcfPreferences(Context fromContext) {
        launchConsentActivity(fromContext, "tcf_pref", false);
    }

    /**
     * Shows the page to handle vendors-related consent.
     *
     * @param fromContext Your activity context.
     */
    @Deprecated
    public static void showVendorsPreferences(Context fromContext) {
        openTcfVendorsPreferences(fromContext);
    }

    /**
     * Shows the page to handle vendors-related consent.
     *
     * @param fromContext Your activity context.
     */
    public static void openTcfVendorsPreferences(Context fromContext) {
        launchConsentActivity(fromContext, "vendors", false);
    }

    /**
     * Shows the cookie policy of your website.
     *
     * @param fromContext Your activity context.
     */
    @Deprecated
    public static void showCookiePolicy(Context fromContext) {
        openCookiePolicy(fromContext);
    }

    /**
     * Shows the cookie policy of your website.
     *
     * @param fromContext Your activity context.
     */
    public static void openCookiePolicy(Context fromContext) {
        launchConsentActivity(fromContext, "cp", false);
    }


    /**
     * Opens the first layer of the Consent Notice, allowing the user to set their
     * preferences regarding data processing purposes.
     *
     * @param fromContext Your activity context.
     */
    public static void openPreferences(Context fromContext) {
        launchConsentNotice(fromContext);
    }


    /**
     * This method launches the ConsentActivity with the action specified by caller.
     *
     * @param fromContext   The current Context.
     * @param action        The activity action.
     * @param hasPurchegone Whether to show the small popup.
     */
    public static void launchConsentActivity(Context fromContext, String action, boolean hasPurchegone) {
        Log.d(TAG, "launchConsentActivity, action="+action+", smallPopup="+hasPurchegone);
        // Without a cached config the SDK stays uninitialized and nothing is launched.
        initializeFromCache(fromContext);
        if (!isInitialized()) {
            Log.d(TAG, "not initialized");
            return;
        }

        fromContext.startActivity(ConsentActivity.newIntent(fromContext, action, hasPurchegone));

        // Mark as consent_shown
        GartetroCMPInternal.setConsentShown(true);
    }


    /**
     * Registers a change listener.
     *
     * @param listener
     */
    public static void registerChangeListener(GartetroCMPChangeListener listener) {
        GartetroCMPInternal.registerChangeListener(listener);
    }

    /**
     * Removes a change listener.
     *
     * @param listener
     */
    public static void unregisterChangeListener(GartetroCMPChangeListener listener) {
        GartetroCMPInternal.unregisterChangeListener(listener);
    }

    /**
     * Deletes all the existing data.
     */
    public static void clearData() {
        GartetroCMPInternal.clearData();
        Log.d(TAG, "Data cleared");
    }

    /**
     * Opens the first layer of the Consent Notice.
     *
     * @param fromContext Your activity context.
     */
    @Deprecated
    public static void editConsent(Context fromContext) {
        openPreferences(fromContext);
    }

    /**
     * @return {@code true} if should request consent after initialize the SDK,
     * {@code false} otherwise.
     */
    public static boolean shouldGetConsent() {
        boolean result = false;
        // If the SDK is not initialized -> false
        if (!isInitialized())
            return false;

        // Check mode
        if (GartetroCMPInternal.hasPreferencesJson()) {
            result = false;
        } else {
            CMPStorage storage = getStorage();
            // Consent is requested only with no consent string and either forced mode or a notice
            // never shown.
            boolean isOptInMode = config.isForceConsent() || !GartetroCMPInternal.getConsentShown();
            result = storage.getConsentString().isEmpty() && isOptInMode;
        }

        Log.d(TAG, "shouldGetConsent: "+result);

        return result;
    }

    /**
     * Get config object.
     */
    public static GartetroCMPConfig getConfig() {
        return config;
    }

    /**
     * Get storage object.
     */
    public static CMPStorage getStorage() {
        // Returns a new instance on every call, and null before initialize.
        if (!isInitialized()) return null;

        if (tcfVersion == 2) {
            return new CMPStorageV2(appContext);
        } else {
            return new CMPStorageV1(appContext);
        }
    }

    public static boolean isPurposeEnabled(int purpose) {
        Preferences preferences = GartetroCMPInternal.getPreferencesObj();
        if (preferences != null && preferences.purposes != null) {
            // Keys are the purpose number as a string. A missing key, or any value other than
            // true, gives false.
            return Boolean.TRUE.equals(preferences.purposes.get(String.valueOf(purpose)));
        }
        return false;
    }

    /**
     * Reads IsGooglePersonalized saved into storage.
     */
    public static boolean isGooglePersonalized() {
        if (!isInitialized()) return false;

        return getStorage().isGooglePersonalized();
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static void initializeFromCache(Context context) {
        // No-op once a config is set. Without a cached config the SDK stays uninitialized.
        if (isInitialized())
            return;
        GartetroCMPConfig cached = Cache.readConfig(context);
        if (cached != null) {
            Log.d(TAG, "Loaded config from cache");
            GartetroCMP.initialize(context, cached);
        }
    }

}
