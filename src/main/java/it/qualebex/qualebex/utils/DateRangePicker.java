/*
 * Turns calendar taps into a date range that alternates between two phases, tracked by
 * selectingEnd and rangeStart. A tap that begins a range, or lands before the current start,
 * anchors a new start; the next later tap completes the range through the base selector.
 */
package it.qualebex.qualebex.utils;

import android.annotation.SuppressLint;

import com.google.android.material.datepicker.RangeDateSelector;

/**
 * <code>DateRangePicker</code> allows a range of dates to be selected using a calendar.
 */
@SuppressLint("RestrictedApi")
public class DateRangePicker extends RangeDateSelector {
    public boolean selectingEnd = true;
    public Long rangeStart = 0L;

    @Override
    public void select(long epochMillis) {
        // Sends the day to the base selector twice, then remembers it as the start and waits for
        // an end.
        if (selectingEnd || epochMillis < this.rangeStart) {
            super.select(epochMillis);
            super.select(epochMillis);
            this.rangeStart = epochMillis;
            this.selectingEnd = false;
        } else {
            super.select(this.rangeStart);
            super.select(epochMillis);
            // Tapping the start day again keeps waiting for an end instead of closing a one-day
            // range.
            if (epochMillis != this.rangeStart) {
                this.selectingEnd = true;
            }
        }
    }
}
