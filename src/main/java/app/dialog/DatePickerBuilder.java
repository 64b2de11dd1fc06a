/*
 * The setters store the range, the start date and the display options. show then builds year,
 * month and day NumberPicker columns, clamps the start date into the range, and keeps the month
 * and day columns in step through updateRange whenever the year or month moves. The picked values
 * reach the listener only when OK is tapped.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.valtavex.seller.R;

import java.util.Calendar;

/**
 * A year, month and day picker limited to a date range. The picked date reaches the listener as
 * "yyyy", "MM" and "dd" texts.
 */
public class DatePickerBuilder {
    public interface DateSelectListener {
        void onDateSelected(String year, String month, String day);
    }

    private final Activity activity;
    private int minYear = 1970, minMonth = 1, minDay = 1;
    private int maxYear = 2100, maxMonth = 12, maxDay = 31;
    private int year, month, day;
    private boolean cyclic = true;
    private float dimAmount = 0.6f;
    private DateSelectListener listener;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public DatePickerBuilder(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to keep month 1-based like the pickers.
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setMinDate(int year, int month, int day) {
        minYear = year;
        minMonth = month;
        minDay = day;
    }

    public void setMaxDate(int year, int month, int day) {
        maxYear = year;
        maxMonth = month;
        maxDay = day;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setDateSelectListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * month is 1-based. A date outside the range is moved to its nearest end.
     */
    public void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void show() {
        View view = View.inflate(activity, R.layout.dialog_picker_columns, null);
        yearPicker = view.findViewById(R.id.first_picker);
        monthPicker = view.findViewById(R.id.second_picker);
        dayPicker = view.findViewById(R.id.third_picker);
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        // Each column is clamped only after the columns above it have set its range. For example,
        // take a minimum year Y, month 3 and day 15, and a start of year Y, month 2 and day 10.
        // The year stays Y, the month range becomes 3..12 so month 3 is chosen, then the day range
        // becomes 15..31 so day 15 is chosen.
        select(yearPicker, year);
        updateRange();
        select(monthPicker, month);
        updateRange();
        select(dayPicker, day);
        // dayPicker gets no listener because no column depends on the day.
        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRange();
            }
        };
        yearPicker.setOnValueChangedListener(rangeUpdater);
        monthPicker.setOnValueChangedListener(rangeUpdater);
        yearPicker.setWrapSelectorWheel(cyclic);
        monthPicker.setWrapSelectorWheel(cyclic);
        dayPicker.setWrapSelectorWheel(cyclic);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Month and day are zero-padded, so 3 becomes "03"; the year is passed as
                        // it is.
                        listener.onDateSelected(String.valueOf(yearPicker.getValue()),
                                String.format("%02d", monthPicker.getValue()), String.format("%02d", dayPicker.getValue()));
                    }
                })
                .show();
        // The dialog's window exists only once show() has run, so the dim is set afterwards.
        dialog.getWindow().setDimAmount(dimAmount);
    }

    /**
     * Narrows the month and day columns to the range and the length of the chosen month.
     */
    private void updateRange() {
        int y = yearPicker.getValue();
        // Only the boundary years restrict the months. setMinValue and setMaxValue pull the
        // current value into the new range, so the m read below is already valid.
        monthPicker.setMinValue(y == minYear ? minMonth : 1);
        monthPicker.setMaxValue(y == maxYear ? maxMonth : 12);
        int m = monthPicker.getValue();
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 keeps the calendar from rolling into the next month when today's day is
        // past the chosen month's end, for example day 31 with month 2.
        calendar.set(y, m - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setMinValue(y == minYear && m == minMonth ? minDay : 1);
        // For year 2024 and month 2 this gives 29 days. In the maximum year and month the smaller
        // of maxDay and the month's length is kept, so a maxDay of 31 in a 30-day month ends at
        // 30.
        dayPicker.setMaxValue(y == maxYear && m == maxMonth ? Math.min(maxDay, days) : days);
    }

    /**
     * Clamps value into the picker's current range; this is how a start date outside the range
     * lands on its nearest end.
     */
    private static void select(NumberPicker picker, int value) {
        picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
    }
}
