/*
 * Writes the date picked in the dialog into the profile's year field and records whether it
 * differs from the saved value. The calendar and formatter are passed in rather than created here.
 * The picked date therefore stays in that calendar, and the text follows that formatter's pattern.
 */
package app.callbacks2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import it.qualebex.qualebex.ui.fragments.UserProfileFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class UserProfileDateListener implements DatePickerDialog.OnDateSetListener {
    public final UserProfileFragment fragment;
    public final Calendar calendar;
    public final SimpleDateFormat dateFormat;


    public UserProfileDateListener(UserProfileFragment fragment, Calendar calendar, SimpleDateFormat dateFormat) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar myCalendar = calendar;
        SimpleDateFormat sdf = dateFormat;

        myCalendar.set(Calendar.YEAR, year);
        // The month from DatePickerDialog is 0-based, like Calendar.MONTH, so it is stored as is;
        // March arrives as 2.
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Other calendar fields, such as the time of day, keep their earlier values; only the
        // formatted text is used.
        fragment.yearInput.setText(sdf.format(myCalendar.getTime()));

        if (fragment.userModel != null) {
            // Flag 5 is true only when the formatted text differs, ignoring case, from the saved
            // year string.
            fragment.changedFlags[5] = !fragment.yearInput.getText().toString().equalsIgnoreCase(
                    fragment.userModel.getYear());
            fragment.updateConfirmButton(fragment.changedFlags);
        }
    }
}
