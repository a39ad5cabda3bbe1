/*
 * Runs all transfer work for one account on its own queue thread, so the loading map and each
 * transfer's chain of steps are only touched there. A download first checks the cache file and
 * joins any callers already waiting on the same key. Otherwise it requests one part after another,
 * appends each to a temp file and renames the temp file when a short part arrives. An upload picks
 * a random file id, sends parts in order, each only after the previous one is acknowledged, and
 * reports through the notification center.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Moves files between the server and the cache folder: images are fetched in parts
 * (upload.getFile) and kept on disk; local files are sent in parts (upload.saveFilePart) and
 * announced as fileUploaded / fileUploadFailed.
 */
public class FileLoader extends BaseController {

    public interface FileLoadCallback {
        void onLoaded(File file);
    }

    /**
     * Downloads and uploads both use this part size; a downloaded part shorter than it marks the
     * end of the file.
     */
    private static final int PART_SIZE = 128 * 1024;
    private static final FileLoader[] Instance = new FileLoader[UserConfig.MAX_ACCOUNT_COUNT];
    /**
     * Weak keys let an entry go once its PhotoSize is no longer referenced elsewhere; the map is
     * synchronized because it is static, shared by all accounts and written from any thread.
     */
    private static final Map<TLRPC.PhotoSize, File> localFiles = Collections.synchronizedMap(new WeakHashMap<>());

    private final DispatchQueue fileLoaderQueue;
    /**
     * Maps a key to the callbacks waiting on a download in progress; it is read and changed only
     * on fileLoaderQueue, so it needs no lock.
     */
    private final HashMap<String, ArrayList<FileLoadCallback>> loading = new HashMap<>();

    public static FileLoader getInstance(int num) {
        FileLoader localInstance = Instance[num];
        if (localInstance == null) {
            synchronized (FileLoader.class) {
                localInstance = Instance[num];
                if (localInstance == null) {
                    Instance[num] = localInstance = new FileLoader(num);
                }
            }
        }
        return localInstance;
    }

    public FileLoader(int instance) {
        super(instance);
        fileLoaderQueue = new DispatchQueue("fileLoaderQueue" + instance);
    }

    public static File getDirectory() {
        File dir = new File(ApplicationLoader.applicationContext.getCacheDir(), "files");
        dir.mkdirs();
        return dir;
    }

    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side) {
        return getClosestPhotoSizeWithSize(sizes, side, false);
    }

    /**
     * The smallest size whose longer (byMinSide: shorter) side reaches side, else the largest.
     */
    public static TLRPC.PhotoSize getClosestPhotoSizeWithSize(ArrayList<TLRPC.PhotoSize> sizes, int side, boolean byMinSide) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        TLRPC.PhotoSize bigEnough = null;
        TLRPC.PhotoSize largest = null;
        for (TLRPC.PhotoSize size : sizes) {
            if (size == null) {
                continue;
            }
            // Example with sizes 90x90, 320x240 and 800x600 and side 300: the longer sides are 90,
            // 320 and 800, so 320x240 is the smallest that reaches 300 and is returned; with side
            // 1000 none reaches it, and 800x600, the largest, is returned.
            int current = byMinSide ? Math.min(size.w, size.h) : Math.max(size.w, size.h);
            int largestSide = largest == null ? -1 : (byMinSide ? Math.min(largest.w, largest.h) : Math.max(largest.w, largest.h));
            if (current > largestSide) {
                largest = size;
            }
            if (current >= side) {
                int bigSide = bigEnough == null ? Integer.MAX_VALUE : (byMinSide ? Math.min(bigEnough.w, bigEnough.h) : Math.max(bigEnough.w, bigEnough.h));
                if (current < bigSide) {
                    bigEnough = size;
                }
            }
        }
        return bigEnough != null ? bigEnough : largest;
    }

    /** Remembers the file a locally made size was saved to (ImageLoader.scaleAndSaveImage). */
    public static void putLocalFile(TLRPC.PhotoSize size, File file) {
        localFiles.put(size, file);
    }

    public File getPathToAttach(TLObject attach) {
        if (attach instanceof TLRPC.PhotoSize) {
            // Only sizes registered through putLocalFile have a path here; other sizes and other
            // objects give null.
            return localFiles.get(attach);
        }
        return null;
    }

    /** Calls back (on a worker thread) with the cached file, fetching it first if needed; null on failure. */
    public void loadFile(ImageLocation location, FileLoadCallback callback) {
        fileLoaderQueue.postRunnable(() -> {
            // The cache name is the location key with every character other than letters, digits,
            // underscore, dot and dash turned into an underscore; for example, key 12345_m gives
            // 12345_m.jpg.
            File file = new File(getDirectory(), location.getKey().replaceAll("[^A-Za-z0-9_.-]", "_") + ".jpg");
            if (file.exists() && file.length() > 0) {
                callback.onLoaded(file);
                return;
            }
            String key = location.getKey();
            ArrayList<FileLoadCallback> waiting = loading.get(key);
            // A request for the same key is already running, so this caller just waits for its
            // result.
            if (waiting != null) {
                waiting.add(callback);
                return;
            }
            waiting = new ArrayList<>();
            waiting.add(callback);
            loading.put(key, waiting);
            TLRPC.InputFileLocation inputLocation = new TLRPC.TL_inputPhotoFileLocation();
            inputLocation.id = location.photoId;
            inputLocation.access_hash = location.accessHash;
            inputLocation.thumb_size = location.thumbSize;
            File temp = new File(getDirectory(), file.getName() + ".temp");
            // Parts are appended to the temp file, so leftovers from an earlier attempt must be
            // removed first.
            temp.delete();
            requestPart(key, inputLocation, 0, temp, file);
        });
    }

    private void requestPart(String key, TLRPC.InputFileLocation location, int offset, File temp, File file) {
        TLRPC.TL_upload_getFile req = new TLRPC.TL_upload_getFile();
        req.location = location;
        req.offset = offset;
        req.limit = PART_SIZE;
        // The network callback hops back onto fileLoaderQueue, so part handling and finishLoad run
        // on the same thread as loadFile.
        getConnectionsManager().sendRequest(req, (response, error) -> fileLoaderQueue.postRunnable(() -> {
            byte[] bytes = response instanceof TLRPC.TL_upload_file ? ((TLRPC.TL_upload_file) response).bytes : null;
            if (bytes == null) {
                FileLog.e("load file " + key + " failed: " + (error != null ? error.text : "no data"));
                finishLoad(key, null);
                return;
            }
            try (FileOutputStream stream = new FileOutputStream(temp, true)) {
                stream.write(bytes);
            } catch (Exception e) {
                FileLog.e(e);
                finishLoad(key, null);
                return;
            }
            // A full part means more may follow, so the next offset is requested (0, 131072,
            // 262144 and so on). A shorter part ends the file, including an empty one when the
            // size is an exact multiple. The temp file is then renamed into place, and every
            // waiter gets null if the rename fails.
            if (bytes.length == PART_SIZE) {
                requestPart(key, location, offset + bytes.length, temp, file);
            } else {
                finishLoad(key, temp.renameTo(file) ? file : null);
            }
        }));
    }

    private void finishLoad(String key, File file) {
        ArrayList<FileLoadCallback> waiting = loading.remove(key);
        if (waiting != null) {
            for (FileLoadCallback callback : waiting) {
                callback.onLoaded(file);
            }
        }
    }

    /** Sends the file in parts; then posts fileUploaded(path, InputFile) or fileUploadFailed(path). */
    public void uploadFile(String path, boolean encrypted, boolean small, int type) {
        fileLoaderQueue.postRunnable(() -> {
            File file = path != null ? new File(path) : null;
            // A null path or a missing file fails at once, with the same notification as a failed
            // part.
            if (file == null || !file.exists()) {
                getNotificationCenter().postNotificationName(NotificationCenter.fileUploadFailed, path, encrypted);
                return;
            }
            // One random id names the whole upload; every part is sent under it, and the final
            // InputFile carries it.
            long fileId = Utilities.random.nextLong();
            // Rounds up: 307200 bytes gives (307200 + 131071) / 131072 = 3 parts; an empty file
            // gives 0, which is raised to 1 so that a single empty part is still sent.
            int parts = (int) ((file.length() + PART_SIZE - 1) / PART_SIZE);
            uploadPart(path, file, fileId, 0, Math.max(parts, 1), encrypted);
        });
    }

    private void uploadPart(String path, File file, long fileId, int part, int parts, boolean encrypted) {
        byte[] bytes;
        try (FileInputStream stream = new FileInputStream(file)) {
            stream.skip((long) part * PART_SIZE);
            // The file is reopened and skipped forward for every part, and the last part holds the
            // remainder; for example, part 2 of 307200 bytes is 307200 - 262144 = 45056 bytes.
            int length = (int) Math.min(PART_SIZE, Math.max(0, file.length() - (long) part * PART_SIZE));
            bytes = new byte[length];
            int read = 0;
            while (read < length) {
                int r = stream.read(bytes, read, length - read);
                if (r < 0) {
                    break;
                }
                read += r;
            }
        } catch (Exception e) {
            FileLog.e(e);
            getNotificationCenter().postNotificationName(NotificationCenter.fileUploadFailed, path, encrypted);
            return;
        }
        TLRPC.TL_upload_saveFilePart req = new TLRPC.TL_upload_saveFilePart();
        req.file_id = fileId;
        req.file_part = part;
        req.bytes = bytes;
        getConnectionsManager().sendRequest(req, (response, error) -> fileLoaderQueue.postRunnable(() -> {
            // Only a TL_boolTrue reply counts as success; any other reply, or an error, stops the
            // upload with no further parts sent.
            if (!(response instanceof TLRPC.TL_boolTrue)) {
                getNotificationCenter().postNotificationName(NotificationCenter.fileUploadFailed, path, encrypted);
            } else if (part + 1 < parts) {
                uploadPart(path, file, fileId, part + 1, parts, encrypted);
            } else {
                // After the last part, listeners receive the original path with the id, the part
                // count and the file name.
                TLRPC.InputFile inputFile = new TLRPC.TL_inputFile();
                inputFile.id = fileId;
                inputFile.parts = parts;
                inputFile.name = file.getName();
                getNotificationCenter().postNotificationName(NotificationCenter.fileUploaded, path, inputFile);
            }
        }));
    }
}
