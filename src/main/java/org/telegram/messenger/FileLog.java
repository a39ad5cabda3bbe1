/*
 * Every message goes to logcat at once and, when logs are enabled, is also queued as a timestamped
 * line for one file per process. That file is created on the first write and named by that moment.
 * Lines reach the file in call order through a single queue thread.
 */
package org.telegram.messenger;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: logcat plus, while BuildVars.LOGS_ENABLED, a file in the logs folder
 * (AndroidUtilities.sendLogs zips that folder).
 */
public class FileLog {

    private static final String TAG = "tmessages";
    /**
     * Both formats are used only inside the synchronized write, because SimpleDateFormat must not
     * be used by several threads at once.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss", Locale.US);
    private static final SimpleDateFormat lineFormat = new SimpleDateFormat("dd.MM HH:mm:ss.SSS", Locale.US);
    private static DispatchQueue logQueue;
    private static File logFile;

    public static File getLogsDir() {
        Context context = ApplicationLoader.applicationContext;
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "logs");
        dir.mkdirs();
        return dir;
    }

    private static synchronized void write(String level, String message) {
        if (!BuildVars.LOGS_ENABLED) {
            return;
        }
        // The first write creates the file and the queue; when no context exists yet, nothing is
        // created and a later call tries again.
        if (logQueue == null) {
            File dir = getLogsDir();
            if (dir == null) {
                return;
            }
            logFile = new File(dir, dateFormat.format(new Date()) + ".txt");
            logQueue = new DispatchQueue("logQueue");
        }
        final String line = lineFormat.format(new Date()) + " " + level + "/" + TAG + ": " + message + "\n";
        // Captured here so the queued task does not read the static field later.
        final File file = logFile;
        logQueue.postRunnable(() -> {
            // Opens the file in append mode for every line; write errors are swallowed so that
            // logging never throws into callers.
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(line);
            } catch (Exception ignore) {
            }
        });
    }

    private static String trace(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static void d(String message) {
        Log.d(TAG, message);
        write("D", message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
        write("E", message);
    }

    public static void e(String message, Throwable e) {
        Log.e(TAG, message, e);
        write("E", message + "\n" + trace(e));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
        write("E", trace(e));
    }

    public static void fatal(Throwable e) {
        Log.wtf(TAG, e);
        write("F", trace(e));
    }
}
