/*
 * Shows a date picker seeded with a year, month and day, and on confirm passes the picked date
 * back through a callback as a DateTime at midnight. The static factories pack the date into the
 * fragment arguments. onCreate unpacks them into the fields, or uses today's date when there are
 * no arguments. onViewCreated then sets the picker from those fields. The fields and arguments
 * hold a one-based month (1 to 12), which is converted to and from the picker's zero-based month.
 * A result is delivered only if setCallback was called before confirm.
 */
package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.evnono.ERP.R;

import app.callback.ResultCallback;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DateChoiceDialog extends BaseDialog {
    public ResultCallback<DateTime> callback;
    public int year;
    public int month;
    public int day;
    public DatePicker datePicker;

    /**
     * The month must be one-based, e.g. 3 for March, because onViewCreated subtracts one before
     * passing it to the picker.
     */
    public static DateChoiceDialog newInstance(int year, int month, int day) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        DateChoiceDialog fragment = new DateChoiceDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null date gives a fragment with no arguments, so onCreate falls back to today.
     */
    public static DateChoiceDialog newInstance(DateTime dateTime) {
        if (dateTime != null) {
            return newInstance(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
        } else {
            return new DateChoiceDialog();
        }
    }

    /**
     * Like the DateTime overload: a null date leaves the arguments unset and the picker opens on
     * today.
     */
    public static DateChoiceDialog newInstance(LocalDate localDate) {
        if (localDate != null) {
            return newInstance(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
        } else {
            return new DateChoiceDialog();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_date_choice_dialog;
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onConfirm() {
        if (callback != null) {
            // Adds one back to the picker's zero-based month, so picker month 2 becomes March.
            // Hour and minute are zero, in the default time zone.
            DateTime dateTime = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    0, 0);
            callback.onResult(dateTime);
        }
        // Dismisses whether or not a callback was set, so confirming without one just closes the
        // dialog.
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("日期选择");
        datePicker = view.findViewById(R.id.datePicker);
        // DatePicker months are zero-based
        datePicker.init(year, month - 1, day, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when a dated factory was used. The else branch stores today with a
        // one-based month so that both paths hold the same range.
        if (getArguments() != null) {
            year = getArguments().getInt("year");
            month = getArguments().getInt("month");
            day = getArguments().getInt("day");
        } else {
            DateTime dateTime = DateTime.now();
            year = dateTime.getYear();
            month = dateTime.getMonthOfYear();
            day = dateTime.getDayOfMonth();
        }
    }

    public void setCallback(ResultCallback<DateTime> callback) {
        this.callback = callback;
    }
}
