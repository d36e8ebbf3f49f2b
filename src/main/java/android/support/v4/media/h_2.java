package android.support.v4.media;

/**
 * R8-outlined helper (not a library class): starts a {@link StringBuilder} with the given string.
 */
public final class h_2 {
    public static StringBuilder b(String str) {
        return new StringBuilder(str);
    }
}
