/*
 * Reads two JSON assets: a city-to-province object, loaded once by newInstance and queried by
 * getProvinceForCity, and an array of phone prefixes, read on each getPrefixList call. Both go
 * through readAsset, which returns the asset's bytes as UTF-8 text.
 */
package it.qualebex.qualebex.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Dati locali (assets) su città e telefoni: la sigla della provincia di un comune e la lista dei prefissi internazionali.
 */
public class CityHelper {

    public static final String CITIES_ASSET = "cities_provinces.json";
    public static final String PREFIXES_ASSET = "phone_prefixes.json";

    public final JSONObject provinces;

    public CityHelper(JSONObject provinces) {
        this.provinces = provinces;
    }

    /**
     * A missing or malformed asset yields an empty object, so the helper is still built and every
     * lookup returns an empty string.
     */
    public static CityHelper newInstance(Context context) {
        JSONObject provinces;
        try {
            provinces = new JSONObject(readAsset(context, CITIES_ASSET));
        } catch (IOException | JSONException e) {
            provinces = new JSONObject();
        }
        return new CityHelper(provinces);
    }

    /**
     * @return la sigla della provincia del comune, o una stringa vuota se il comune non è noto.
     */
    public String getProvinceForCity(String city) {
        if (city == null) {
            return "";
        }
        // Linear scan over all keys, matching case-insensitively with Italian rules. The input is
        // trimmed but the keys are not, so " ROMA " matches a key "Roma", while a key with
        // surrounding spaces never matches.
        Iterator<String> keys = provinces.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.toLowerCase(Locale.ITALY).equals(city.trim().toLowerCase(Locale.ITALY))) {
                // The first matching key wins, and its value is returned as text.
                return provinces.optString(key, "");
            }
        }
        return "";
    }

    public static ArrayList<String> getPrefixList(Context context) throws IOException {
        ArrayList<String> prefixes = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(readAsset(context, PREFIXES_ASSET));
            for (int i = 0; i < array.length(); i++) {
                prefixes.add(array.getString(i));
            }
        } catch (JSONException e) {
            // JSON errors are wrapped so that callers handle a single IOException for both
            // unreadable and malformed assets.
            throw new IOException(e);
        }
        return prefixes;
    }

    public static String readAsset(Context context, String name) throws IOException {
        try (InputStream stream = context.getAssets().open(name)) {
            // The buffer is sized from available() and filled in a loop, because one read may
            // return fewer bytes than requested. If the stream ends early, only the bytes actually
            // read are decoded.
            byte[] buffer = new byte[stream.available()];
            int read = 0;
            while (read < buffer.length) {
                int n = stream.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        }
    }
}
