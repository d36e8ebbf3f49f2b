// Stand-in for part of the Gartetro consent SDK (com.gartetro.iab, not served); the SDK's entry points GartetroCMP and
// GartetroCMPInternal are in the app's first commit, its notice (ConsentActivity, AcceptConsentTask, TaskManager) in the app.
package com.gartetro.iab.internal.data;

import android.util.Base64;

/*
Decodes an IAB consent string (TCF v1 consent string or the core segment of a
TCF v2 TC string, websafe base64) into the parsed purpose / vendor consents:
strings of '0'/'1' where the first char is id 1, as stored in
IABConsent_ParsedPurposeConsents / IABConsent_ParsedVendorConsents.
 */
public class ConsentStringDecoder {
    private final byte[] bits;
    private final String purposes;
    private final String vendors;

    public ConsentStringDecoder(String consentString) {
        String core = consentString.split("\\.")[0];
        bits = Base64.decode(core, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        int version = readInt(0, 6);
        int purposesOffset;
        int vendorsOffset;
        if (version == 1) {
            purposesOffset = 132;
            vendorsOffset = 156;
        } else {
            purposesOffset = 152;
            vendorsOffset = 213;
        }
        purposes = readBits(purposesOffset, 24);
        vendors = readVendors(vendorsOffset, version);
    }

    public String getPurposes() {
        return purposes;
    }

    public String getVendors() {
        return vendors;
    }

    private String readVendors(int offset, int version) {
        int maxVendorId = readInt(offset, 16);
        boolean isRange = readBit(offset + 16);
        if (!isRange)
            return readBits(offset + 17, maxVendorId);

        int position = offset + 17;
        // v1 has a default consent bit before the entries
        boolean defaultConsent = false;
        if (version == 1) {
            defaultConsent = readBit(position);
            position++;
        }
        char[] result = new char[maxVendorId];
        for (int i = 0; i < maxVendorId; i++)
            result[i] = defaultConsent ? '1' : '0';

        int numEntries = readInt(position, 12);
        position += 12;
        for (int i = 0; i < numEntries; i++) {
            boolean range = readBit(position);
            position++;
            int start = readInt(position, 16);
            position += 16;
            int end = start;
            if (range) {
                end = readInt(position, 16);
                position += 16;
            }
            for (int id = start; id <= end && id <= maxVendorId; id++)
                result[id - 1] = defaultConsent ? '0' : '1';
        }
        return new String(result);
    }

    private boolean readBit(int index) {
        int byteIndex = index / 8;
        if (byteIndex >= bits.length)
            return false;
        return ((bits[byteIndex] >> (7 - index % 8)) & 1) == 1;
    }

    private int readInt(int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++)
            value = (value << 1) | (readBit(offset + i) ? 1 : 0);
        return value;
    }

    private String readBits(int offset, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++)
            sb.append(readBit(offset + i) ? '1' : '0');
        return sb.toString();
    }
}
