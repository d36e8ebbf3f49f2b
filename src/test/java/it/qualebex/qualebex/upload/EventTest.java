/*
 * Fills the new-event form, picks a range of days in the Material date picker and a position on
 * the map, sends, and checks the stored event. The picker is found among the screen's fragments
 * once the main looper has been idled. Its month is found as a GridView in the picker dialog's
 * views, and pickDay taps a day by counting only the non-empty cells. The backend stores dates as
 * epoch seconds, and the test reads them as days of the month in the Rome time zone.
 */
package it.qualebex.qualebex.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.TimeZone;

import it.qualebex.qualebex.R;
import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.activities.NewEventUploadActivity;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;
import org.junit.Test;

/** An event over a range of days, at a place picked on the map. */
public class EventTest extends UploadTestCase {

    @Test
    public void anEventWithDatesAndPlaceIsStored() throws Exception {
        NewEventUploadActivity screen = openFromFeed("Evento", NewEventUploadActivity.class);
        waitUntil("the form", () -> screen.getUploadFragment() != null
                && screen.getUploadFragment().getNewContentRecycler().getChildCount() > 0);
        NewEventUploadFragment form = screen.getUploadFragment();
        RecyclerView list = form.getNewContentRecycler();

        type(list, NewContent.ContentType.INPUT, R.id.new_content_form, "Sagra del frico");
        type(list, NewContent.ContentType.DESCRIPTION, R.id.new_content_desc, "Musica e frico in piazza");
        // The CALENDAR row's button shows the date picker as a fragment of this screen.
        row(list, NewContent.ContentType.CALENDAR).findViewById(R.id.new_content_calendar_btn).performClick();
        // Idles the main looper so that the picker fragment added by the click is attached before
        // the fragment list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Keeps the last MaterialDatePicker among the screen's fragments; if none is attached,
        // picker stays null and the next line fails.
        MaterialDatePicker<?> picker = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof MaterialDatePicker) picker = (MaterialDatePicker<?>) f;
        GridView month = findGrid(picker.getDialog().getWindow().getDecorView());
        // The first tap is taken as the start of the range and the second as its end, so the event
        // runs from the 10th to the 12th of the month shown.
        pickDay(month, 10);
        pickDay(month, 12);
        picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // Lets the confirmed range reach the form before the position row is used.
        shadowOf(Looper.getMainLooper()).idle();
        pickPosition(screen, list, form);
        send(list, form);

        assertEquals(screen.getString(R.string.content_upload_ok), form.uploadDialog.messageView.getText().toString());
        JsonObject stored = storedContents().get(0).getAsJsonObject();
        assertEquals("events", stored.get("object_type").getAsString());
        assertEquals("Sagra del frico", stored.get("title").getAsString());
        Calendar from = Calendar.getInstance(TimeZone.getTimeZone("Europe/Rome"));
        // date_from is a string of seconds since the epoch, so it is multiplied by 1000 to get
        // Calendar's milliseconds; the day is read in Europe/Rome so that it matches the picked
        // day of the month.
        from.setTimeInMillis(Long.parseLong(stored.get("date_from").getAsString()) * 1000);
        assertEquals(10, from.get(Calendar.DAY_OF_MONTH));
        // The same Calendar is reused for date_to.
        from.setTimeInMillis(Long.parseLong(stored.get("date_to").getAsString()) * 1000);
        assertEquals(12, from.get(Calendar.DAY_OF_MONTH));
        assertEquals("Udine", stored.get("address_city").getAsString());
    }

    /**
     * Searches depth-first and returns the first GridView whose adapter has more than 27 items, or
     * null if none matches. A month needs at least 28 cells, so smaller grids are passed over.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter().getCount() > 27) return (GridView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** Taps a day of the month the calendar shows. */
    private static void pickDay(GridView month, int day) {
        // Counts only the cells whose item is non-null, so blank cells before the 1st are skipped.
        // For example, with 3 leading blanks, day 10 is reached at position 12. If the day is
        // never reached, nothing is clicked.
        int seen = 0;
        for (int position = 0; position < month.getAdapter().getCount(); position++) {
            if (month.getAdapter().getItem(position) != null && ++seen == day) {
                // Sends the click through the grid's item-click path, with the adapter's id for
                // that position.
                month.performItemClick(month.getChildAt(position), position, month.getAdapter().getItemId(position));
                return;
            }
        }
    }
}
