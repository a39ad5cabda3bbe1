/*
 * A single process-wide loader checks a memory cache keyed by location and filter. On a miss it
 * either decodes a local path on its own queue or has FileLoader fetch the server file first and
 * then decodes that on the same queue. It caches the bitmap and returns it on the UI thread.
 * loadBitmap does a bounds-only pass to pick a power-of-two sample size before the real decode,
 * and scaleAndSaveImage registers its JPEG with FileLoader.
 */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.LruCache;

import org.telegram.tgnet.TLRPC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Decodes images (bounded in size), keeps recent ones in memory, and saves scaled copies.
 */
public class ImageLoader {

    public interface ImageLoaderCallback {
        void onLoaded(Bitmap bitmap, boolean memCache);
    }

    private static volatile ImageLoader Instance;
    private final DispatchQueue imageQueue = new DispatchQueue("imageLoadQueue");
    /**
     * Capacity is counted in bytes through sizeOf, as an eighth of the heap limit capped at 32 MB;
     * least recently used bitmaps are evicted beyond that.
     */
    private final LruCache<String, Bitmap> memCache = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImageLoader getInstance() {
        ImageLoader localInstance = Instance;
        if (localInstance == null) {
            synchronized (ImageLoader.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new ImageLoader();
                }
            }
        }
        return localInstance;
    }

    /** Calls back on the UI thread with the bitmap, or null when it could not be had. */
    public void loadImage(ImageLocation location, String filter, ImageLoaderCallback callback) {
        // Uses the same key shape as ImageReceiver.setImage, such as 42_m@100_100, so the same
        // image under another filter is a separate entry.
        final String key = location.getKey() + (filter != null && !filter.isEmpty() ? "@" + filter : "");
        Bitmap cached = memCache.get(key);
        if (cached != null) {
            // Even a cache hit is posted, so the callback never runs inside loadImage itself.
            AndroidUtilities.runOnUIThread(() -> callback.onLoaded(cached, true));
            return;
        }
        float maxSide = AndroidUtilities.getPhotoSize();
        float maxWidth = maxSide;
        float maxHeight = maxSide;
        if (filter != null) {
            String[] parts = filter.split("_");
            // A filter such as 100_100 replaces both bounds with dp(100); if only the first number
            // parses, maxWidth keeps its new value and maxHeight keeps the default.
            if (parts.length >= 2) {
                try {
                    maxWidth = AndroidUtilities.dp(Float.parseFloat(parts[0]));
                    maxHeight = AndroidUtilities.dp(Float.parseFloat(parts[1]));
                } catch (NumberFormatException ignore) {
                }
            }
        }
        final float w = maxWidth;
        final float h = maxHeight;
        if (location.path != null) {
            imageQueue.postRunnable(() -> deliver(key, loadBitmap(location.path, null, w, h, false), callback));
        } else {
            // The file callback arrives on FileLoader's queue thread, so decoding is moved to
            // imageQueue; a null file gives a null bitmap.
            FileLoader.getInstance(UserConfig.selectedAccount).loadFile(location, file ->
                    imageQueue.postRunnable(() -> deliver(key, file != null ? loadBitmap(file.getAbsolutePath(), null, w, h, false) : null, callback)));
        }
    }

    private void deliver(String key, Bitmap bitmap, ImageLoaderCallback callback) {
        // Failed decodes are not cached, so the next request tries again.
        if (bitmap != null) {
            memCache.put(key, bitmap);
        }
        AndroidUtilities.runOnUIThread(() -> callback.onLoaded(bitmap, false));
    }

    /**
     * Decodes a file (or content uri) shrunk by a power of two so that it is not much larger than
     * maxWidth x maxHeight; useMaxScale shrinks by the larger ratio.
     */
    public static Bitmap loadBitmap(String path, Uri uri, float maxWidth, float maxHeight, boolean useMaxScale) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(path, uri, options);
            // The first pass only reads the dimensions; a zero or negative value means the data
            // could not be read as an image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            float scaleW = options.outWidth / maxWidth;
            float scaleH = options.outHeight / maxHeight;
            // For a 4000x3000 image bounded by 1000x1000 the ratios are 4 and 3: the smaller gives
            // sample 2 and the larger (useMaxScale) gives 4, the largest power of two not above
            // the ratio.
            float scale = useMaxScale ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
            int sample = 1;
            while (sample * 2 <= scale) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decode(path, uri, options);
        } catch (Throwable e) {
            FileLog.e(e);
            return null;
        }
    }

    private static Bitmap decode(String path, Uri uri, BitmapFactory.Options options) throws Exception {
        if (path != null) {
            return BitmapFactory.decodeFile(path, options);
        }
        if (uri == null) {
            return null;
        }
        try (InputStream stream = ApplicationLoader.applicationContext.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    /**
     * Scales the bitmap to fit maxWidth x maxHeight (never up), saves it as a JPEG of the given
     * quality in the files cache and returns its size; FileLoader.getPathToAttach gives the file.
     */
    public static TLRPC.PhotoSize scaleAndSaveImage(Bitmap bitmap, float maxWidth, float maxHeight, int quality, boolean cache) {
        if (bitmap == null) {
            return null;
        }
        // A 2000x1000 bitmap bounded by 800x800 has ratios 2.5 and 1.25, so a scale of 2.5 gives
        // 800x400; scales below 1 are clamped to 1, so small bitmaps are saved at their own size.
        float scale = Math.max(1f, Math.max(bitmap.getWidth() / maxWidth, bitmap.getHeight() / maxHeight));
        int w = Math.max(1, (int) (bitmap.getWidth() / scale));
        int h = Math.max(1, (int) (bitmap.getHeight() / scale));
        Bitmap scaled = scale > 1f ? Bitmap.createScaledBitmap(bitmap, w, h, true) : bitmap;
        TLRPC.PhotoSize size = new TLRPC.TL_photoSize();
        // A size with both sides within 320 is typed m, and anything larger is typed x.
        size.type = w <= 320 && h <= 320 ? "m" : "x";
        size.w = w;
        size.h = h;
        File file = new File(FileLoader.getDirectory(), "local_" + Utilities.generateRandomString() + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } catch (Exception e) {
            FileLog.e(e);
            return null;
        }
        size.size = (int) file.length();
        FileLoader.putLocalFile(size, file);
        return size;
    }
}
