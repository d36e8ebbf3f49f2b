/*
 * Renders a date relative to the current time and swaps the typographic apostrophe U+2019 for a
 * plain one.
 */
package it.qualebex.qualebex.utils;

import android.text.format.DateUtils;

import java.util.Date;

public class PrettyTimeConverter {

    public static CharSequence timeFromNow(Date date) {
        return DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("\u2019", "'");
    }

}
