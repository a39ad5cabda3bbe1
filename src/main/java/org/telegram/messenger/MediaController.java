/*
 * Keeps one lazily created shared instance and a static file-copy helper; the playback call always
 * reports false.
 */
package org.telegram.messenger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class MediaController {

    private static volatile MediaController Instance;

    /**
     * Double-checked locking on the volatile field. The first read skips the lock once the
     * instance exists, and the second read inside the lock stops two threads from each creating
     * one.
     */
    public static MediaController getInstance() {
        MediaController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MediaController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MediaController();
                }
            }
        }
        return localInstance;
    }

    /** Pauses the voice or music being played; this build plays none, so there is nothing to pause. */
    public boolean pauseCurrentPlay() {
        return false;
    }

    /**
     * Copying a file onto itself returns true at once, because opening the output stream would
     * truncate the source. A failure in createNewFile propagates. A failure while opening the
     * streams or transferring is logged and returns false.
     */
    public static boolean CopyFile(File sourceFile, File destFile) throws Exception {
        if (sourceFile.equals(destFile)) {
            return true;
        }
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        try (FileInputStream source = new FileInputStream(sourceFile); FileOutputStream destination = new FileOutputStream(destFile)) {
            FileChannel in = source.getChannel();
            destination.getChannel().transferFrom(in, 0, in.size());
        } catch (Exception e) {
            FileLog.e(e);
            return false;
        }
        return true;
    }
}
