/*
 * Builds a platform date picker dialog whose theme follows the app's dark or light theme and whose
 * selectable range is limited by the builder's min and max dates. Callers chain setters on Builder
 * and then call create(). The chosen date reaches OnDateSelectedListener twice: first as a
 * year-month-day array, then as epoch milliseconds. The Params holder carries the listener into
 * the dialog's callback lambda.
 */
package org.telegram.ui.Components.datepicker;

import android.content.Context;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;

/**
 * Dates选择对话框
 */

public class DatePickerDialog {

    /**
     * The lambda in create() reads the listener from this holder when a date is set, not when the
     * dialog is built.
     */
    private static final class Params {
        private OnDateSelectedListener callback;
    }

    public interface OnDateSelectedListener {

        /**
         * 返回时间
         *
         * @param times Times
         */
        void onDateSelected(long times);

        /**
         * 返回时间
         *
         * @param dates {yyyy,MM,dd}
         */
        void onDateSelected(int[] dates);

        void onCancel();
    }

    public static class Builder {

        private final Params params;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
            params = new Params();
        }

        /**
         * Lower bound in epoch milliseconds. If it is never set it stays 0, so the earliest
         * selectable date is the epoch.
         */
        private long minDate;

        public Builder setMinDate(long times) {
            minDate = times;
            return this;
        }

        /**
         * Captured when the Builder is constructed, so by default no day after that moment can be
         * picked.
         */
        private long maxDate = System.currentTimeMillis();

        public Builder setMaxDate(long times) {
            maxDate = times;
            return this;
        }

        private int selectYear;

        public Builder setSelectYear(int year) {
            selectYear = year;
            return this;
        }

        private int selectMonth;

        /**
         * This value goes straight to the platform dialog, which counts months from 0. The
         * listener, by contrast, receives a 1-based month.
         */
        public Builder setSelectMonth(int month) {
            selectMonth = month;
            return this;
        }

        private int selectDay;

        public Builder setSelectDay(int day) {
            selectDay = day;
            return this;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener callback) {
            params.callback = callback;
            return this;
        }

        public android.app.DatePickerDialog create() {
            final android.app.DatePickerDialog picker = new android.app.DatePickerDialog(context, Theme.isCurrentThemeDark() ? R.style.MyDatePickerStyle_Dark : R.style.MyDatePickerStyle,
                    (view, year, month, dayOfMonth) -> {
                        if (params.callback == null) {
                            return;
                        }
                        // The array is reported before the millisecond value, with the month
                        // shifted to 1-based: platform month 8 is reported as 9.
                        params.callback.onDateSelected(new int[]{year, month + 1, dayOfMonth});
                        try {
                            //解析字符串并返回时间
                            String enterDate = year + "-" + (month + 1 > 9 ? (month + 1) : "0" + (month + 1)) + "-" + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth);
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date enterDateTimes = format.parse(enterDate);
                            params.callback.onDateSelected(enterDateTimes.getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    , selectYear, selectMonth, selectDay);
            DatePicker picker1 = picker.getDatePicker();

            picker1.setMaxDate(maxDate);
            picker1.setMinDate(minDate);
            return picker;
        }
    }
}
