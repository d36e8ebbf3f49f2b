/*
 * Builds and saves consent preferences. run() turns on all PURPOSES_COUNT purposes and passes the
 * result of buildPreferencesJson to GartetroCMPInternal.saveConsent; ConsentActivity calls
 * buildPreferencesJson directly with the user's choices. The builder reads vendors, publisher
 * country and vendor list version from the config json, then derives a vendor bitfield. It encodes
 * either a TCF v1 consent string or a TCF v2 core TC string plus an in-app TCData object,
 * depending on GartetroCMP.tcfVersion. BitWriter collects the fields as '0'/'1' characters and
 * turns them into unpadded URL-safe Base64.
 */
package com.gartetro.iab.internal.tasks;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.gartetro.iab.GartetroCMP;
import com.gartetro.iab.GartetroCMPConfig;
import com.gartetro.iab.internal.GartetroCMPInternal;
import com.gartetro.iab.storage.CMPStorage;

import org.json.JSONArray;
import org.json.JSONObject;

/*
Accepts consent on behalf of the user: all the purposes and the configured vendors
are enabled and saved through GartetroCMPInternal.saveConsent.
Also builds the preferences json for the choices made in the consent notice.
 */
public class AcceptConsentTask implements Runnable {
    /**
     * Length of the purpose arrays built here and in ConsentActivity; index i stands for purpose i
     * + 1.
     */
    public static final int PURPOSES_COUNT = 10;
    private static final int CMP_ID = 123;
    private static final int CMP_VERSION = 1;

    private final Context context;
    private final GartetroCMPConfig config;
    private final CMPStorage storage;

    public AcceptConsentTask(Context context, GartetroCMPConfig config, CMPStorage storage) {
        this.context = context;
        this.config = config;
        this.storage = storage;
    }

    @Override
    public void run() {
        // Only logs the stored consent string; the new consent does not depend on it.
        Log.d("GartetroIAB", "AcceptConsentTask, previous consent: " + (storage != null ? storage.getConsentString() : ""));
        boolean[] purposes = new boolean[PURPOSES_COUNT];
        for (int i = 0; i < PURPOSES_COUNT; i++)
            purposes[i] = true;
        GartetroCMPInternal.saveConsent(buildPreferencesJson(config, purposes), System.currentTimeMillis());
    }

    /**
     * Builds the preferences json saved by GartetroCMPInternal.saveConsent.
     *
     * @param config   the CMP config (its json gives vendors, publisherCC, vendorListVersion)
     * @param purposes purposes[i] = consent for purpose i + 1
     */
    public static String buildPreferencesJson(GartetroCMPConfig config, boolean[] purposes) {
        try {
            JSONObject notice = new JSONObject();
            // A null or empty config json leaves notice empty, so the defaults below apply:
            // country "IT", vendor list version 1 and no vendors.
            String jsonConfig = GartetroCMPInternal.getJsonConfig(config);
            if (jsonConfig != null && !jsonConfig.isEmpty())
                notice = new JSONObject(jsonConfig);
            String publisherCC = notice.optString("publisherCC", "IT");
            int vendorListVersion = notice.optInt("vendorListVersion", 1);
            JSONArray vendorIds = notice.optJSONArray("vendors");

            // consent becomes true if any purpose is granted. An empty purposes array makes
            // purposes[0] below throw, and the catch returns "{}".
            boolean consent = false;
            JSONObject purposesObj = new JSONObject();
            for (int i = 0; i < purposes.length; i++) {
                purposesObj.put(String.valueOf(i + 1), purposes[i]);
                consent |= purposes[i];
            }
            // True only when purposes 1, 3 and 4 are all granted.
            boolean googlePersonalized = purposes[0] && purposes[2] && purposes[3];

            // vendors get consent when the user consented to something
            int maxVendorId = 0;
            if (vendorIds != null)
                for (int i = 0; i < vendorIds.length(); i++)
                    maxVendorId = Math.max(maxVendorId, vendorIds.optInt(i));
            // The bitfield is as long as the highest vendor id, and position id - 1 stands for
            // that vendor. Example: vendors [3, 7] give "0000000", which becomes "0010001" with
            // consent. Without vendors the bitfield is empty.
            char[] vendors = new char[maxVendorId];
            for (int i = 0; i < maxVendorId; i++)
                vendors[i] = '0';
            // A vendor id of 0 or less gives a negative index; the exception is caught below and
            // "{}" is returned.
            if (consent && vendorIds != null)
                for (int i = 0; i < vendorIds.length(); i++)
                    vendors[vendorIds.optInt(i) - 1] = '1';

            JSONObject json = new JSONObject();
            json.put("consent", consent);
            json.put("gdprApplies", config.isGDPREnabled());
            json.put("googleAdsPersonalized", googlePersonalized);
            json.put("purposes", purposesObj);

            long now = System.currentTimeMillis();
            // tcfVersion 1 stores only the v1 string under "tcf". Any other value stores the v2
            // string under "tcfv2" plus the TCData object.
            if (GartetroCMP.tcfVersion == 1) {
                json.put("tcf", encodeV1(now, vendorListVersion, purposes, new String(vendors)));
            } else {
                // The TC string has 24 purpose bits; the ten purposes fill the first positions and
                // the rest are '0'.
                String purposeBits = bits(purposes, 24);
                String tcString = encodeV2(now, vendorListVersion, publisherCC, purposeBits, new String(vendors));
                json.put("tcfv2", tcString);

                JSONObject tcData = new JSONObject();
                tcData.put("tcString", tcString);
                tcData.put("tcfPolicyVersion", 2);
                tcData.put("cmpId", CMP_ID);
                tcData.put("cmpVersion", CMP_VERSION);
                tcData.put("gdprApplies", config.isGDPREnabled() ? 1 : 0);
                tcData.put("publisherCC", publisherCC);
                tcData.put("purposeOneTreatment", 0);
                tcData.put("useNonStandardStacks", 0);
                tcData.put("specialFeatureOptins", "00");
                // Here the consents string has one character per purpose, unlike the 24-bit field
                // inside the TC string.
                tcData.put("purpose", new JSONObject()
                        .put("consents", bits(purposes, purposes.length))
                        .put("legitimateInterests", ""));
                tcData.put("vendor", new JSONObject()
                        .put("consents", new String(vendors))
                        .put("legitimateInterests", ""));
                tcData.put("publisher", new JSONObject()
                        .put("consents", "")
                        .put("legitimateInterests", "")
                        .put("customPurpose", new JSONObject().put("consents", "").put("legitimateInterests", ""))
                        .put("restrictions", new JSONObject()));
                json.put("tcfv2InAppTCData", tcData);
            }
            return json.toString();
        } catch (Exception e) {
            // Any JSON or indexing failure ends here, so callers always receive a string, "{}" at
            // worst.
            Log.e("GartetroIAB", "Can't build preferences", e);
            return "{}";
        }
    }

    /**
     * Pads or truncates to length, writing '0' for positions past the array. Example: length 5
     * with ten purposes keeps only the first five.
     */
    private static String bits(boolean[] values, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(i < values.length && values[i] ? '1' : '0');
        return sb.toString();
    }

    // TCF v1 consent string (vendor bitfield encoding)
    private static String encodeV1(long now, int vendorListVersion, boolean[] purposes, String vendors) {
        BitWriter w = new BitWriter();
        // Milliseconds divided by 100 give tenths of a second; the same value fills both 36-bit
        // timestamp fields.
        long deciseconds = now / 100;
        w.write(1, 6);
        w.write(deciseconds, 36);
        w.write(deciseconds, 36);
        w.write(CMP_ID, 12);
        w.write(CMP_VERSION, 12);
        w.write(1, 6);
        // Always "IT" here, whatever publisherCC says.
        w.writeLetters("IT");
        w.write(vendorListVersion, 12);
        // v1 has 5 purposes
        w.writeBits(bits(purposes, 5));
        // Nineteen zero bits follow the five purpose bits, giving a 24-bit field.
        w.writeBits("0000000000000000000");
        w.write(vendors.length(), 16);
        // A 0 bit selects the bitfield encoding, so the vendor characters follow directly.
        w.write(0, 1);
        w.writeBits(vendors);
        return w.toBase64();
    }

    // TCF v2 TC string, core segment (vendor bitfield encoding, no publisher restrictions)
    private static String encodeV2(long now, int vendorListVersion, String publisherCC, String purposeBits, String vendors) {
        BitWriter w = new BitWriter();
        long deciseconds = now / 100;
        w.write(2, 6);
        w.write(deciseconds, 36);
        w.write(deciseconds, 36);
        w.write(CMP_ID, 12);
        w.write(CMP_VERSION, 12);
        w.write(1, 6);
        w.writeLetters("IT");
        w.write(vendorListVersion, 12);
        w.write(2, 6);          // TcfPolicyVersion
        w.write(1, 1);          // IsServiceSpecific
        w.write(0, 1);          // UseNonStandardStacks
        w.write(0, 12);         // SpecialFeatureOptIns
        w.writeBits(purposeBits);
        w.write(0, 24);         // PurposesLITransparency
        w.write(0, 1);          // PurposeOneTreatment
        w.writeLetters(publisherCC);
        w.write(vendors.length(), 16);
        w.write(0, 1);          // bitfield
        w.writeBits(vendors);
        w.write(0, 16);         // vendor legitimate interests: MaxVendorId 0
        w.write(0, 1);
        w.write(0, 12);         // NumPubRestrictions
        return w.toBase64();
    }

    private static class BitWriter {
        private final StringBuilder bits = new StringBuilder();

        /**
         * Writes the low length bits of value, most significant first; higher bits are dropped.
         * Example: write(5, 6) appends "000101".
         */
        void write(long value, int length) {
            for (int i = length - 1; i >= 0; i--)
                bits.append(((value >> i) & 1) == 1 ? '1' : '0');
        }

        void writeBits(String value) {
            bits.append(value);
        }

        void writeLetters(String letters) {
            String upper = letters.toUpperCase();
            // Each letter becomes its offset from 'A' in 6 bits, so "IT" gives 8 and 19. A string
            // shorter than two characters throws StringIndexOutOfBoundsException.
            write(upper.charAt(0) - 'A', 6);
            write(upper.charAt(1) - 'A', 6);
        }

        String toBase64() {
            // Pads with zero bits to a whole byte (13 bits become 16). Each 8-character group is
            // then parsed in base 2, and values above 127 wrap when cast to byte.
            while (bits.length() % 8 != 0)
                bits.append('0');
            byte[] bytes = new byte[bits.length() / 8];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) Integer.parseInt(bits.substring(i * 8, i * 8 + 8), 2);
            // URL-safe alphabet, no '=' padding and no line breaks.
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }
}
