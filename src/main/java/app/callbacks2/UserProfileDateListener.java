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
        UserProfileFragment this_ = fragment;
        Calendar myCalendar = calendar;
        SimpleDateFormat sdf = dateFormat;

        myCalendar.set(Calendar.YEAR, year);
        myCalendar.set(Calendar.MONTH, month);
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        this_.yearInput.setText(sdf.format(myCalendar.getTime()));

        if (this_.userModel != null) {
            this_.changedFlags[5] = !this_.yearInput.getText().toString().equalsIgnoreCase(
                    this_.userModel.getYear());
            this_.updateConfirmButton(this_.changedFlags);
        }
    }
}
