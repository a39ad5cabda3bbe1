/*
 * Static helpers shared by the UI: screen metrics and dp-to-pixel conversion, posting work to the
 * main thread through ApplicationLoader's handler, keyboard and soft-input control, clipboard,
 * cached typefaces, markup to bold spans, and log sharing. The static initializer first reads
 * metrics from system resources. They are read again from the app context when
 * ApplicationLoader.onCreate calls checkDisplaySize, so sizes computed before that use the system
 * density. Soft-input requests record the caller's id so that only the latest requester can
 * restore pan mode.
 */
package org.telegram.messenger;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.text.Regex;

public class AndroidUtilities {

    /**
     * Pixels per dp. It is 1 only until the static initializer runs checkDisplaySize.
     */
    public static float density = 1;
    public static Point displaySize = new Point();
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static int statusBarHeight = 0;
    /**
     * classGuid of the last caller to change the soft input mode; removeAdjustResize checks it.
     */
    private static int adjustOwnerId;
    /**
     * Null until first asked, then fixed for the life of the process.
     */
    private static Boolean isTablet;
    /**
     * getTypeface synchronizes on this map for every read and write.
     */
    private static final HashMap<String, Typeface> typefaceCache = new HashMap<>();

    static {
        // Runs with no context, so metrics come from Resources.getSystem until onCreate supplies
        // the app context.
        checkDisplaySize(null);
    }

    /** Reads density, display size and status bar height from the context (or the system). */
    public static void checkDisplaySize(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        displayMetrics = resources.getDisplayMetrics();
        density = displayMetrics.density;
        displaySize.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the platform has no status_bar_height resource. That value uses
        // the density just set.
        statusBarHeight = id > 0 ? resources.getDimensionPixelSize(id) : dp(24);
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds up. At density 2.75, dp(1) is ceil(2.75) = 3 and dp(-1) is ceil(-2.75) = -2.
        return (int) Math.ceil(density * value);
    }

    public static int dp(int value) {
        return dp((float) value);
    }

    public static int dp2(float value) {
        if (value == 0) {
            return 0;
        }
        // Rounds down instead: at density 2.75, dp2(1) is 2.
        return (int) Math.floor(density * value);
    }

    public static float dpf2(float value) {
        if (value == 0) {
            return 0;
        }
        return density * value;
    }

    public static int px2dp(float px) {
        // Adding 0.5 rounds to the nearest value for non-negative input: 7 px at density 2 gives
        // (int)(3.5 + 0.5) = 4.
        return (int) (px / density + 0.5f);
    }

    public static int getPhotoSize() {
        return 1280;
    }

    public static boolean isTablet() {
        if (isTablet == null) {
            Context context = ApplicationLoader.applicationContext;
            // A smallest width of 600 dp or more counts as a tablet. With no context yet, the
            // answer is false and is cached as false.
            isTablet = context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
        return isTablet;
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // Before ApplicationLoader.onCreate sets the handler, the runnable is dropped without
        // running.
        if (ApplicationLoader.applicationHandler == null) {
            return;
        }
        if (delay == 0) {
            // The runnable is queued even when the caller is already on the main thread, so it
            // runs later and never inline.
            ApplicationLoader.applicationHandler.post(runnable);
        } else {
            ApplicationLoader.applicationHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        if (ApplicationLoader.applicationHandler == null) {
            return;
        }
        // Removes every pending post of this same runnable instance, delayed or not.
        ApplicationLoader.applicationHandler.removeCallbacks(runnable);
    }

    private static void setSoftInputMode(Activity activity, int mode) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setSoftInputMode(mode);
        }
    }

    public static void requestAdjustResize(Activity activity, int classGuid) {
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The id is recorded after the mode change, so the latest requester owns the mode.
        adjustOwnerId = classGuid;
    }

    public static void requestAdjustPan(Activity activity, int classGuid) {
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adjustOwnerId = classGuid;
    }

    public static void requestAdjustNothing(Activity activity, int classGuid) {
        setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        adjustOwnerId = classGuid;
    }

    /** Gives the window back its pan mode, if the caller is the one that asked for resize. */
    public static void removeAdjustResize(Activity activity, int classGuid) {
        // A caller whose id has been replaced by a later resize, pan or nothing request leaves the
        // mode alone.
        if (adjustOwnerId == classGuid) {
            setSoftInputMode(activity, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive skips the call when the input method is serving no view.
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean showKeyboard(View view) {
        if (view == null) {
            return false;
        }
        // The view takes focus first. The result is false when the manager is missing or
        // showSoftInput declines.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean addToClipboard(CharSequence text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // Any failure, including a missing context or clipboard manager, is logged and
            // reported as false.
            clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
            return true;
        } catch (Exception e) {
            FileLog.e(e);
        }
        return false;
    }

    /** From Android 13 the system itself shows a notice when text is copied. */
    public static boolean shouldShowClipboardToast() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    public static Typeface getTypeface(String assetPath) {
        synchronized (typefaceCache) {
            // A failed load caches Typeface.DEFAULT too, so a bad path is tried only once.
            Typeface typeface = typefaceCache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    FileLog.e("Could not get typeface '" + assetPath + "'", e);
                    typeface = Typeface.DEFAULT;
                }
                typefaceCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    public static boolean assetFileExists(Context context, String path) {
        // Opening and closing the asset is the existence test; any error counts as absent.
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void shakeView(final View view, final float x, final int num) {
        if (view == null) {
            return;
        }
        // Starting from num 0, steps 0 to 5 each animate for 50 ms to x, -x, x, -x, x and -x dp.
        // Step 6 then snaps back to 0 without animation.
        if (num == 6) {
            view.setTranslationX(0);
            return;
        }
        view.animate().translationX(dp(x)).setDuration(50).withEndAction(() -> shakeView(view, num == 5 ? 0 : -x, num + 1)).start();
    }

    public static void setLightStatusBar(Window window, boolean enable) {
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        // The current flags are read first so that only the light-status-bar bit changes.
        int flags = decorView.getSystemUiVisibility();
        if (enable) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /** Turns "<br>" into a line break and text between "**" pairs or in "<b>...</b>" into bold. */
    public static SpannableStringBuilder replaceTags(String str) {
        // Both bold forms become the ** marker first, so they can pair with each other: "<b>a**"
        // bolds "a".
        String text = str.replace("<br>", "\n").replace("<br/>", "\n").replace("<b>", "**").replace("</b>", "**");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        ArrayList<int[]> bolds = new ArrayList<>();
        int pos = 0;
        while (true) {
            int start = text.indexOf("**", pos);
            // An unpaired ** stays as literal text, together with everything after it.
            int end = start < 0 ? -1 : text.indexOf("**", start + 2);
            if (end < 0) {
                builder.append(text.substring(pos));
                break;
            }
            builder.append(text, pos, start);
            // Span offsets are taken in the builder, which has lost the markers: "x **y** z" bolds
            // "y" at builder positions 2 to 3.
            int spanStart = builder.length();
            builder.append(text, start + 2, end);
            bolds.add(new int[]{spanStart, builder.length()});
            pos = end + 2;
        }
        for (int[] span : bolds) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), span[0], span[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static boolean isSimAvailable() {
        TelephonyManager tm = (TelephonyManager) ApplicationLoader.applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        FileLog.d("sim status = " + tm.getSimState());
        // Only the ready state counts; every other SIM state gives false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** A decimal amount being typed: digits, optionally one point and more digits, or empty. */
    public static Regex getNotStrictFloatRegex() {
        // Matches "", "12", "12." and "12.5" but not ".5" or "1.2.3", so a partial amount passes
        // after each keystroke.
        return new Regex("^(\\d+(\\.\\d*)?)?$");
    }

    public static File generatePicturePath() {
        try {
            File dir = ApplicationLoader.applicationContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                // Falls back to app-private internal storage when the external files directory is
                // unavailable.
                dir = new File(ApplicationLoader.applicationContext.getFilesDir(), "Pictures");
            }
            dir.mkdirs();
            // Locale.US keeps the digits ASCII whatever the device language. Milliseconds separate
            // pictures taken within the same second.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            return new File(dir, "IMG_" + date + ".jpg");
        } catch (Exception e) {
            FileLog.e(e);
        }
        return null;
    }

    /** Zips the log folder and offers the archive to the share sheet. */
    public static void sendLogs(Activity activity) {
        File logsDir = FileLog.getLogsDir();
        if (activity == null || logsDir == null) {
            return;
        }
        File[] files = logsDir.listFiles();
        ArrayList<File> paths = new ArrayList<>();
        // listFiles returns null on an I/O error; the zip is then built from an empty list.
        if (files != null) {
            for (File file : files) {
                paths.add(file);
            }
        }
        String zipPath = new File(activity.getCacheDir(), "logs.zip").getAbsolutePath();
        CompressController.INSTANCE.zipFiles(zipPath, paths, zip -> {
            // The share UI is built on the main thread whatever thread zipFiles calls back on. It
            // is skipped when no archive came back or the activity is finishing.
            runOnUIThread(() -> {
                if (zip == null || activity.isFinishing()) {
                    return;
                }
                Uri uri;
                try {
                    // A content URI from the app's FileProvider is preferred. If the provider
                    // rejects the file, a raw file URI is used instead.
                    uri = FileProvider.getUriForFile(activity, ApplicationLoader.getApplicationId() + ".provider", zip);
                } catch (Exception e) {
                    uri = Uri.fromFile(zip);
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/zip");
                intent.putExtra(Intent.EXTRA_EMAIL, "");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Logs from " + new Date());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    activity.startActivityForResult(Intent.createChooser(intent, "Select email application."), 500);
                } catch (Exception e) {
                    FileLog.e(e);
                }
            });
            // The callback is a Kotlin function returning Unit, which Java code must return
            // explicitly.
            return kotlin.Unit.INSTANCE;
        });
    }
}
