package android.support.v4.media;

/**
 * R8-outlined helper (not a library class): concatenates three strings.
 */
public final class i_2 {
    public static String b(String str, String str2, String str3) {
        return str + str2 + str3;
    }
}
