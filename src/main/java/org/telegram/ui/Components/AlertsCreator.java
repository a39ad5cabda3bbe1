/*
 * Static helpers that build or show AlertDialogs from a context or a fragment. Most follow one
 * pattern: return null or do nothing when the context, activity or text is missing, then build a
 * dialog with an OK button and show it through the fragment's showDialog. The error helpers are
 * layered, with processError calling showRequestErrorDetail, which calls showSimpleAlert. The line
 * picker, the date picker and the year picker pass the user's choice to a callback when an item or
 * Done is pressed.
 */
package org.telegram.ui.Components;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import org.telegram.appchannel.IShield;
import org.telegram.appchannel.ShiledController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.SharedConfig;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** The app's ready-made alerts: messages, errors, date and year pickers, the line picker. */
public class AlertsCreator {

    public interface DatePickerDelegate {
        void didSelectDate(int year, int month, int dayOfMonth);
    }

    private static CharSequence appName(Context context) {
        // This is the application's label, used as the title when none is given.
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public static AlertDialog.Builder createSimpleAlert(Context context, String text) {
        return createSimpleAlert(context, null, text);
    }

    public static AlertDialog.Builder createSimpleAlert(Context context, String title, String text) {
        // A null context or text returns null instead of an empty alert, so callers of the builder
        // form must check for null.
        if (context == null || text == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title == null ? appName(context) : title);
        builder.setMessage(text);
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), null);
        return builder;
    }

    public static Dialog showSimpleAlert(BaseFragment baseFragment, String text) {
        return showSimpleAlert(baseFragment, null, text);
    }

    public static Dialog showSimpleAlert(BaseFragment baseFragment, String title, String text) {
        // A detached fragment also gets null back, and nothing is shown.
        if (text == null || baseFragment == null || baseFragment.getParentActivity() == null) {
            return null;
        }
        // createSimpleAlert cannot return null here, because the activity and the text were
        // checked just above.
        AlertDialog.Builder builder = createSimpleAlert(baseFragment.getParentActivity(), title, text);
        AlertDialog dialog = builder.create();
        baseFragment.showDialog(dialog);
        return dialog;
    }

    /** Asks an unverified user to verify their identity first. */
    public static Dialog showGuideVerifyAlert(BaseFragment baseFragment) {
        return showSimpleAlert(baseFragment, LocaleController.getString("VerifiedHint", R.string.VerifiedHint));
    }

    public static Dialog showSimpleAlertNoTitle(BaseFragment baseFragment, String text) {
        if (text == null || baseFragment == null || baseFragment.getParentActivity() == null) {
            return null;
        }
        // Unlike showSimpleAlert, no title is set at all, not even the app's label.
        AlertDialog.Builder builder = new AlertDialog.Builder(baseFragment.getParentActivity());
        builder.setMessage(text);
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), null);
        AlertDialog dialog = builder.create();
        baseFragment.showDialog(dialog);
        return dialog;
    }

    /** The text, followed by the server's error text. */
    public static Dialog showRequestErrorDetail(BaseFragment baseFragment, String text, TLObject request, TLRPC.TL_error error) {
        // With text "Failed" and error text "X" the message is "Failed\nX". A null error or empty
        // error text leaves just "Failed".
        String detail = error != null && !TextUtils.isEmpty(error.text) ? text + "\n" + error.text : text;
        return showSimpleAlert(baseFragment, detail);
    }

    public static Dialog processError(int currentAccount, TLRPC.TL_error error, BaseFragment fragment, TLObject request) {
        if (error == null || fragment == null) {
            return null;
        }
        // A null error or a null fragment shows nothing. Any other error shows the generic
        // ErrorOccurred line followed by the server's text.
        return showRequestErrorDetail(fragment, LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred), request, error);
    }

    /** The red packet error; OK runs the retry (a reload of the screen's data). */
    public static void showErrorRedRpm(String text, BaseFragment fragment, Runnable onRetry) {
        if (fragment == null || fragment.getParentActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        // An empty or null text falls back to the generic error line.
        builder.setMessage(TextUtils.isEmpty(text) ? LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred) : text);
        // The retry runs only from the OK button; no cancel listener is set.
        builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), (dialog, which) -> {
            if (onRetry != null) {
                onRetry.run();
            }
        });
        fragment.showDialog(builder.create());
    }

    /**
     * Line 1 goes through the shield, line 2 connects directly; the choice is kept, the shield is
     * switched and ConnectLineChanged is posted before onChanged runs.
     */
    public static void showConnectLineSelectorAlert(BaseFragment fragment, Function0<Unit> onChanged) {
        if (fragment == null || fragment.getParentActivity() == null) {
            return;
        }
        String line = LocaleController.getString("Line", R.string.Line);
        // Each item is the localised word with 1 or 2 appended directly, with no space in between.
        CharSequence[] items = new CharSequence[]{line + 1, line + 2};
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getParentActivity());
        builder.setItems(items, (dialog, which) -> {
            int newLine = which + 1;
            IShield shield = ShiledController.INSTANCE.getShield();
            // Without a shield the choice is still saved and announced; only the switch itself is
            // skipped.
            if (shield != null) {
                if (newLine == 1) {
                    shield.changeToShield(fragment.getCurrentAccount());
                } else {
                    shield.changeToDirect(fragment.getCurrentAccount());
                }
            }
            // The line is saved before the notification, so listeners of ConnectLineChanged read
            // the new line.
            SharedConfig.setConnectLine(newLine);
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.ConnectLineChanged);
            if (onChanged != null) {
                onChanged.invoke();
            }
        });
        fragment.showDialog(builder.create());
    }

    /**
     * A date picker: the range runs from minYear to maxYear years from now; without a selected
     * date it starts currentYearDiff years from today.
     */
    public static AlertDialog.Builder createDatePickerDialog(Context context, int minYear, int maxYear, int currentYearDiff, int selectedDay, int selectedMonth, int selectedYear, String title, boolean checkMinDate, DatePickerDelegate datePickerDelegate) {
        if (context == null) {
            return null;
        }
        // minYear and maxYear are offsets from the current year. For example, -100 and 5 allow
        // dates from 1 January a hundred years back to 31 December five years ahead.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        DatePicker datePicker = new DatePicker(context);
        Calendar min = Calendar.getInstance();
        min.set(year + minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.set(year + maxYear, Calendar.DECEMBER, 31);
        if (checkMinDate) {
            // With checkMinDate the lower bound becomes the current moment, so only today and
            // later dates can be picked.
            min = Calendar.getInstance();
        }
        datePicker.setMinDate(min.getTimeInMillis());
        // Only when maxYear is 0 is the upper bound capped at the current moment instead of 31
        // December of this year; any other value keeps the year-end.
        datePicker.setMaxDate(Math.min(max.getTimeInMillis(), maxYear == 0 ? System.currentTimeMillis() : max.getTimeInMillis()));
        if (selectedYear > 0) {
            // The month is passed straight to DatePicker, which counts months from 0, just as the
            // delegate's month does.
            datePicker.updateDate(selectedYear, selectedMonth, selectedDay);
        } else {
            // Without a selected year the picker starts on today's month and day, shifted by
            // currentYearDiff years; for example, -18 starts 18 years back.
            datePicker.updateDate(year + currentYearDiff, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setView(datePicker);
        builder.setPositiveButton(LocaleController.getString("Done", R.string.Done), (dialog, which) -> {
            if (datePickerDelegate != null) {
                datePickerDelegate.didSelectDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        return builder;
    }

    /** Shows a picker of the last ten years; Done hands (true, year) to the callback. */
    public static AlertDialog createYearPickerDialog(Context context, Function2<Boolean, Integer, Unit> onSelect) {
        if (context == null) {
            return null;
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        NumberPicker picker = new NumberPicker(context);
        // The range has eleven values, this year and the ten before it. Wrapping is off, so the
        // wheel stops at both ends.
        picker.setMinValue(year - 10);
        picker.setMaxValue(year);
        picker.setValue(year);
        picker.setWrapSelectorWheel(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(picker);
        builder.setPositiveButton(LocaleController.getString("Done", R.string.Done), (dialog, which) -> {
            if (onSelect != null) {
                // The first argument is always true. Cancel never calls the callback.
                onSelect.invoke(true, picker.getValue());
            }
        });
        builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
        // Unlike the date picker, which returns a builder, this method shows the dialog itself and
        // returns it.
        return builder.show();
    }
}
