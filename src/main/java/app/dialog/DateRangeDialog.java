/*
 * Lets the user choose a start and an end date in two fields. Tapping either field opens a
 * DatePickerBuilder limited to 2017-01-01 through 31 December of the current year, and the picked
 * date is written back as year-month-day. Confirm sends both field texts to the DateRangeListener
 * only when both fields are filled or both are empty. Clear empties both fields. setDateRange must
 * be called before a field is tapped, because the pickers are built with the activity it stores.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavex.seller.R;

import java.util.Calendar;

import app.util.DateFormatter;
import app.callback.DateRangeListener;

/*** 日期范围选择框 ***/
public class DateRangeDialog extends Dialog implements View.OnClickListener {
    DateRangeListener listener;
    private TextView confirmButton;
    private TextView clearButton;
    private EditText startDateInput;
    private EditText endDateInput;
    /**
     * Stays null until setDateRange is called. The picker builders are constructed with it.
     */
    private Activity activity;

    /**
     * startDate and endDate keep the values given to setDateRange and are used only to preselect a
     * picker. Picking or clearing does not update them, so a reopened picker starts from the
     * original date.
     */
    private String startDate;
    private String endDate;

    public DateRangeDialog(Context context, DateRangeListener listener) {
        super(context, R.style.customDialogStyle);
        this.listener = listener;
        initView();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        startDateInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.app_date_range_dialog, null);

        confirmButton = (TextView) view.findViewById(R.id.date_confirm_button);
        clearButton = (TextView) view.findViewById(R.id.clear_button);

        startDateInput = (EditText) view.findViewById(R.id.start_input_field);
        endDateInput = (EditText) view.findViewById(R.id.end_input_field);

        // setCompoundDrawables draws nothing unless the drawable already has bounds, so setBounds
        // gives it a 23x23 pixel box. Both fields share this one Drawable instance.
        Drawable mDrawable = getContext().getResources().getDrawable(R.drawable.dialog_date);
        mDrawable.setBounds(0, 0, 23, 23);
        startDateInput.setCompoundDrawables(mDrawable, null, null, null);
        endDateInput.setCompoundDrawables(mDrawable, null, null, null);

        bindListeners();

        super.setContentView(view);
    }

    public void setDateRange(Activity activity, String startDate, String endDate) {
        this.activity = activity;
        // A null argument leaves both the field and the stored date as they were.
        if (startDate != null) {
            this.startDate = startDate;
            startDateInput.setText(startDate);
        }
        if (endDate != null) {
            this.endDate = endDate;
            endDateInput.setText(endDate);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_button:
                startDateInput.setText("");
                endDateInput.setText("");
                break;
            case R.id.date_confirm_button:
                // Accepts when both fields are empty or both are filled. Example: start "2020-1-5"
                // with an empty end fails both tests and shows the toast. When both are empty, two
                // empty strings are passed on.
                if (
                        (startDateInput.getText().length() == 0 && endDateInput.getText().length() == 0)
                                ||
                                (startDateInput.getText().length() > 0 && endDateInput.getText().length() > 0)
                ) {
                    listener.onDateRangeSelected(startDateInput.getText().toString(), endDateInput.getText().toString());
                    cancel();
                } else {
                    // The toast text is the start field's hint.
                    Toast.makeText(getContext(), startDateInput.getHint(), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.start_input_field:
                DatePickerBuilder startBuilder = new DatePickerBuilder(activity);
                // Months are 1-based here, as the 12-31 upper bound and the MONTH + 1 below show.
                startBuilder.setMinDate(2017, 1, 1);
                startBuilder.setMaxDate(DateFormatter.currentYear(), 12, 31);
                startBuilder.setCyclic(false);
                startBuilder.setDimAmount(0.0f);
                startBuilder.setDateSelectListener(new DatePickerBuilder.DateSelectListener() {

                    @Override
                    public void onDateSelected(String year, String month, String day) {
                        startDateInput.setText(year + "-" + month + "-" + day);
                    }
                });

                if (startDate != null && !startDate.isEmpty()) {
                    // A time is appended so the string can be parsed as a date-time, but only
                    // year, month and day are read back. Calendar.MONTH is 0-based, so
                    // "2021-03-07" gives 2, and adding one turns it into 3 for the picker.
                    Calendar selectedStart = DateFormatter.toCalendar(startDate + " 00:00:00");
                    startBuilder.setSelectedDate(
                            selectedStart.get(Calendar.YEAR),
                            selectedStart.get(Calendar.MONTH) + 1,
                            selectedStart.get(Calendar.DAY_OF_MONTH)
                    );
                }
                startBuilder.show();
                break;
            case R.id.end_input_field:
                DatePickerBuilder endBuilder = new DatePickerBuilder(activity);
                endBuilder.setMinDate(2017, 1, 1);
                endBuilder.setMaxDate(DateFormatter.currentYear(), 12, 31);
                endBuilder.setCyclic(false);
                endBuilder.setDimAmount(0.0f);

                if (endDate != null && !endDate.isEmpty()) {
                    // End of day is used here instead of midnight, but it has no effect on the
                    // year, month and day that are read back.
                    Calendar selectedEnd = DateFormatter.toCalendar(endDate + " 23:59:59");
                    endBuilder.setSelectedDate(
                            selectedEnd.get(Calendar.YEAR),
                            selectedEnd.get(Calendar.MONTH) + 1,
                            selectedEnd.get(Calendar.DAY_OF_MONTH)
                    );
                }

                endBuilder.setDateSelectListener(new DatePickerBuilder.DateSelectListener() {
                    @Override
                    public void onDateSelected(String year, String month, String day) {
                        // The field gets the picker's strings as they are, so any zero padding
                        // comes from the picker.
                        endDateInput.setText(year + "-" + month + "-" + day);
                    }
                });
                endBuilder.show();
                break;
        }
    }
}
