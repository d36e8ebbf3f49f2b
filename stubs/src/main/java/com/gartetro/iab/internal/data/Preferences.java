// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.internal.data;

import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
User preferences as produced by the consent notice:
{
  "consent": true,
  "gdprApplies": true,
  "googleAdsPersonalized": true,
  "purposes": {"1": true, "2": false, ...},
  "tcf": "<TCF v1 consent string>",
  "tcfv2": "<TCF v2 TC string>",
  "tcfv2InAppTCData": { in-app TCData of the TCF v2 CMP API }
}
 */
public class Preferences {
    public boolean consent;
    public boolean gdprApplies;
    public boolean googleAdsPersonalized;
    public Map<String, Boolean> purposes;
    public String tcf;
    public String tcfv2;
    public TCF2Data tcfv2InAppTCData;

    public static Preferences fromJson(String json) {
        Preferences preferences = new Preferences();
        try {
            JSONObject obj = new JSONObject(json);
            preferences.consent = obj.optBoolean("consent");
            preferences.gdprApplies = obj.optBoolean("gdprApplies");
            preferences.googleAdsPersonalized = obj.optBoolean("googleAdsPersonalized");
            JSONObject purposes = obj.optJSONObject("purposes");
            if (purposes != null) {
                preferences.purposes = new HashMap<>();
                Iterator<String> keys = purposes.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    preferences.purposes.put(key, purposes.optBoolean(key));
                }
            }
            preferences.tcf = obj.isNull("tcf") ? null : obj.optString("tcf");
            preferences.tcfv2 = obj.isNull("tcfv2") ? null : obj.optString("tcfv2");
            JSONObject tcData = obj.optJSONObject("tcfv2InAppTCData");
            if (tcData != null)
                preferences.tcfv2InAppTCData = TCF2Data.fromJson(tcData);
        } catch (Exception e) {
            Log.e("GartetroIAB", "Can't parse preferences", e);
        }
        return preferences;
    }

    /*
    In-app TCData (IAB TCF v2 CMP API, getInAppTCData): the bit fields are
    strings of '0'/'1', first char = id 1.
     */
    public static class TCF2Data {
        public String tcString;
        public int tcfPolicyVersion;
        public int cmpId;
        public int cmpVersion;
        public int gdprApplies;
        public String publisherCC;
        public int purposeOneTreatment;
        public int useNonStandardStacks;
        public String specialFeatureOptins;
        private JSONObject purpose;
        private JSONObject vendor;
        private JSONObject publisher;

        static TCF2Data fromJson(JSONObject obj) {
            TCF2Data data = new TCF2Data();
            data.tcString = obj.optString("tcString");
            data.tcfPolicyVersion = obj.optInt("tcfPolicyVersion");
            data.cmpId = obj.optInt("cmpId");
            data.cmpVersion = obj.optInt("cmpVersion");
            data.gdprApplies = obj.optInt("gdprApplies");
            data.publisherCC = obj.optString("publisherCC");
            data.purposeOneTreatment = obj.optInt("purposeOneTreatment");
            data.useNonStandardStacks = obj.optInt("useNonStandardStacks");
            data.specialFeatureOptins = obj.optString("specialFeatureOptins");
            data.purpose = object(obj, "purpose");
            data.vendor = object(obj, "vendor");
            data.publisher = object(obj, "publisher");
            return data;
        }

        private static JSONObject object(JSONObject parent, String name) {
            JSONObject obj = parent.optJSONObject(name);
            return obj != null ? obj : new JSONObject();
        }

        public String purposeConsents() {
            return purpose.optString("consents");
        }

        public String purposeLegitimateInterests() {
            return purpose.optString("legitimateInterests");
        }

        public String vendorConsents() {
            return vendor.optString("consents");
        }

        public String vendorLegitimateInterests() {
            return vendor.optString("legitimateInterests");
        }

        public String publisherConsents() {
            return publisher.optString("consents");
        }

        public String publisherLegitimateInterests() {
            return publisher.optString("legitimateInterests");
        }

        public String publisherCustomPurposes() {
            return object(publisher, "customPurpose").optString("consents");
        }

        public String publisherCustomPurposesLegitimateInterests() {
            return object(publisher, "customPurpose").optString("legitimateInterests");
        }

        /**
         * @return purpose id → restriction string ('0' not allowed, '1' consent, '2' legitimate interest, '_' none, per vendor)
         */
        public Map<String, String> publisherRestrictions() {
            Map<String, String> result = new HashMap<>();
            JSONObject restrictions = object(publisher, "restrictions");
            Iterator<String> keys = restrictions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, restrictions.optString(key));
            }
            return result;
        }
    }
}
