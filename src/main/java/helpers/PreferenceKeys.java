package helpers;

/**
 * String concatenation helper outlined by R8 (also referenced as util.PreferenceKeys / common.PreferenceKeys).
 */
public final class PreferenceKeys {

    public static String concat(String first, String second) {
        return first + second;
    }
}
