/*
 * An AlertDialog whose view holds a DatePicker and a TimePicker. The constructor splits a
 * millisecond time into the pickers' fields. The positive button, handled by the dialog itself in
 * onClick, joins the fields back into milliseconds and hands the result to the listener from
 * setOnAlertTimeSetListener. Cancel only closes the dialog.
 */
package com.lordavia.studentnotes.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.lordavia.studentnotes.R;

import java.util.Calendar;

/**
 * Picks a date and a time, starting at the given time. OK reports the choice in milliseconds,
 * with seconds set to zero.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnAlertTimeSetListener {
        void onAlertTimeSet(AlertDialog dialog, long date);
    }

    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnAlertTimeSetListener listener;

    public DateTimePickerDialog(Context context, long date) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_date_time_picker, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);
        // The start time is read in the default time zone, as is the result rebuilt in onClick. An
        // unchanged OK therefore returns the start time cut to the minute: 09:30:45.500 comes back
        // as 09:30:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // Follows the system's 12 or 24 hour setting; the hour passed in and read back stays 0 to
        // 23 either way.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        setView(view);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        // A null listener makes the negative button just dismiss.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (DialogInterface.OnClickListener) null);
    }

    /**
     * Has to be set before OK is pressed, since onClick calls it without checking.
     */
    public void setOnAlertTimeSetListener(OnAlertTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Clearing focus commits a value typed into a spinner.
        datePicker.clearFocus();
        timePicker.clearFocus();
        Calendar calendar = Calendar.getInstance();
        // Month is zero based in both DatePicker and Calendar, so it passes through unchanged;
        // seconds are given as 0 here.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        // The calendar from getInstance still carries the current milliseconds, which set(...)
        // leaves alone. Clearing them makes two picks of the same minute equal.
        calendar.set(Calendar.MILLISECOND, 0);
        listener.onAlertTimeSet(this, calendar.getTimeInMillis());
    }
}
