/*
 * Turns the range picked in a date picker into text and writes it into every DATE field of the
 * event form. For each such field it also clears the error and refreshes the row, and at the end
 * it rechecks whether the confirm button can be enabled.
 */
package app.callbacks2;

import androidx.core.util.Pair;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import it.qualebex.qualebex.dataModels.NewContent;
import it.qualebex.qualebex.ui.fragments.NewEventUploadFragment;

/**
 * Date range picked for a new event: saved as "dd/MM/yyyy-dd/MM/yyyy" (a single date when from == to)
 * into the DATE field of {@link NewEventUploadFragment}.
 */
public final class DatePickerPositiveListener implements MaterialPickerOnPositiveButtonClickListener<Object> {
    public final NewEventUploadFragment fragment;

    public DatePickerPositiveListener(NewEventUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositiveButtonClick(Object selection) {
        Pair<Long, Long> range = (Pair<Long, Long>) selection;
        if (range == null || range.first == null)
            return;

        // the picker gives UTC midnights
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ITALY);
        // Formatting in UTC keeps the day from shifting, since a UTC midnight read in a zone
        // behind UTC would print as the previous day.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String value = sdf.format(new Date(range.first));
        // A range from day A to day B becomes "A-B", each part in dd/MM/yyyy. When the end is
        // missing or equal to the start, only A is kept.
        if (range.second != null && !range.second.equals(range.first))
            value = value + "-" + sdf.format(new Date(range.second));

        // Every DATE entry is updated, not just the first one found.
        for (int i = 0; i < fragment.contents.size(); i++) {
            NewContent content = fragment.contents.get(i);
            if (content.getContentId() == NewContent.ContentId.DATE) {
                content.setValue(value);
                content.setError("");
                fragment.getNewEventAdapter().notifyItemChanged(i);
            }
        }
        // This runs after the loop so that the button state reflects the new value.
        fragment.checkEnableConfirmBtn();
    }
}
