package app.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.evnono.ERP.R;

import app.erp.client.callback.ResultCallback;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class DateChoiceDialog extends BaseDialog {
    public ResultCallback<DateTime> callback;
    public int year;
    public int month;
    public int day;
    public DatePicker datePicker;

    public static DateChoiceDialog newInstance(int year, int month, int day) {
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", month);
        args.putInt("day", day);
        DateChoiceDialog fragment = new DateChoiceDialog();
        fragment.m(args);
        return fragment;
    }

    public static DateChoiceDialog newInstance(DateTime dateTime) {
        if (dateTime != null) {
            return newInstance(dateTime.getYear(), dateTime.getMonthOfYear(), dateTime.getDayOfMonth());
        } else {
            return new DateChoiceDialog();
        }
    }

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
        d0();
    }

    @Override
    public void onConfirm() {
        if (callback != null) {
            DateTime dateTime = new DateTime(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
                    0, 0);
            callback.onResult(dateTime);
        }
        d0();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        setTitle("日期选择");
        datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // DatePicker months are zero-based
        datePicker.init(year, month - 1, day, null);
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (j() != null) {
            year = j().getInt("year");
            month = j().getInt("month");
            day = j().getInt("day");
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
