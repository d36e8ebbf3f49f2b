/*
 * Turns a date into a short age label, either as a fixed suffix count or as Android's relative
 * time text.
 */
package it.qualebex.qualebex.ui.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    /**
     * Returns an empty string for null. Years are checked first by calendar year, so a date in
     * last December read in January gives "1a". Otherwise, whole days over 7 become weeks (20 days
     * gives 20/7 = "2s"), 1 to 7 days give "Ng", and less than a day uses the Android relative
     * string with typographic apostrophes turned into ASCII ones.
     */
    public static String getCommentDate(Date date) {
        if(date != null) {
            long now = System.currentTimeMillis();
            long diff = (now - date.getTime()) / (1000 * 60 * 60 * 24);
            Calendar c = Calendar.getInstance(TimeZone.getDefault());
            c.setTime(date);
            Calendar nCal = Calendar.getInstance();
            int year = nCal.get(Calendar.YEAR);
            if(year > c.get(Calendar.YEAR))
                return (year - c.get(Calendar.YEAR)) + "a";
            if(diff > 7)
                return (diff / 7L) + "s";
            else if(diff >= 1)
                return diff + "g";
            else
                return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("’","'");
        } else
            return "";
    }

    //formula per calcolare il tempo
    public static String getRelativeTimeSpanString(Date date) {
        // Returns empty for dates two or more whole days old and relative text otherwise; date
        // must be non-null.
        long now = System.currentTimeMillis();
        long diff = (now - date.getTime()) / (1000 * 60 * 60 * 24) ;
        if (diff > 1) {
            return "";
        } else {
            return android.text.format.DateUtils.getRelativeTimeSpanString(date.getTime()).toString().replaceAll("’", "'");
        }
    }
}
