/*
 * Static helpers for mini programs: they decode Base64 image data into a Bitmap, post work to a
 * shared Handler, and recursively copy a folder from the app's assets to a filesystem path.
 * copyDir walks the asset tree and passes each leaf to copyFile.
 */
package org.telegram.ui.Miniprogram;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.telegram.messenger.ApplicationLoader;

public class MiniProgramUtilities {

    /**
     * Must be assigned before runOnUIThread is used. While it is null, posted runnables are
     * dropped without any error.
     */
    public static volatile Handler applicationHandler;

    public static Bitmap base64ToBitmap(String base64String) {
        byte[] decode = Base64.decode(base64String, Base64.DEFAULT);
        // Returns null when the decoded bytes are not an image that BitmapFactory can read.
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (applicationHandler == null) {
            return;
        }
        if (delay == 0) {
            applicationHandler.post(runnable);
        } else {
            applicationHandler.postDelayed(runnable, delay);
        }
    }

    public static void copyDir(String fromFile, String toFile) {
        try {
            File file = new File(toFile);
            String[] files = ApplicationLoader.applicationContext.getAssets().list(fromFile);
            // An asset file lists no children, so an empty listing is treated as a file and copied
            // directly. Otherwise the destination directory is created and each child is handled
            // recursively.
            if (files.length == 0) {
                copyFile(fromFile, toFile);
            } else {
                if (!file.exists()) {
                    file.mkdirs();
                }
                for (String f : files) {
                    copyDir(fromFile + "/" + f, toFile + "/" + f);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If listing fails, the path is still tried as a single file.
            copyFile(fromFile, toFile);
        }
    }

    public static void copyFile(String fromFile, String toFile) {
        try {
            File file = new File(toFile);
            InputStream iStream = ApplicationLoader.applicationContext.getAssets().open(fromFile);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024 * 4];
            int c;
            // Copies in 4 KB chunks until read reports the end of the stream.
            while ((c = iStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, c);
            }
            outputStream.close();
            iStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
