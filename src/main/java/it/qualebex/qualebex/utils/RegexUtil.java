/*
 * Loose format checks; each uses matches(), so the whole string must fit the pattern.
 */
package it.qualebex.qualebex.utils;

import java.util.regex.Pattern;

public class RegexUtil {

    public static boolean isValidEmail(String str) {
        return Pattern.compile("^(.+@.+\\.[a-z]+)").matcher(str).matches();
    }

    public static boolean isValidPassword(String str) {
        // Requires a letter, a digit or one of the listed symbols, no whitespace, and at least
        // three characters.
        return Pattern.compile("^(?=.*[a-zA-Z]+)((?=.*[0-9])|(?=.*[@#$€%^&+_=!./-]))(?=\\S+$).{3,}$").matcher(str).matches();
    }

    public static boolean isValidPhoneNumber(String str) {
        return Pattern.compile("^(?=.*[0-9]).{9,}$").matcher(str).matches();
    }

}
