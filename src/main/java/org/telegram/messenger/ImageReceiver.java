/*
 * setImage records the key it expects and asks ImageLoader for the image. When the UI-thread
 * callback arrives, a key that no longer matches means a later call took over, and the result is
 * dropped.
 */
package org.telegram.messenger;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Loads one image (from memory, disk or the server) and hands its bitmap to the delegate on the UI
 * thread. A newer setImage replaces an older one still loading.
 */
public class ImageReceiver {

    public interface ImageReceiverDelegate {
        void didSetImage(ImageReceiver imageReceiver, boolean set, boolean thumb, boolean memCache);
    }

    private ImageReceiverDelegate delegate;
    private Bitmap bitmap;
    private String currentKey;

    public void setDelegate(ImageReceiverDelegate delegate) {
        this.delegate = delegate;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * filter "W_H" bounds the decoded size in dp; thumb stands in until the image arrives (it is
     * not drawn by the receiver itself).
     */
    public void setImage(ImageLocation imageLocation, String filter, Drawable thumb, String ext, Object parentObject, int cacheType) {
        // Clearing currentKey also makes any load still under way be ignored when it completes.
        if (imageLocation == null) {
            currentKey = null;
            bitmap = null;
            return;
        }
        final String key = imageLocation.getKey() + (filter != null && !filter.isEmpty() ? "@" + filter : "");
        currentKey = key;
        ImageLoader.getInstance().loadImage(imageLocation, filter, (loaded, memCache) -> {
            // A failed load leaves the previous bitmap in place and the delegate uncalled; on
            // success the delegate always gets set true and thumb false.
            if (!key.equals(currentKey) || loaded == null) {
                return;
            }
            bitmap = loaded;
            if (delegate != null) {
                delegate.didSetImage(this, true, false, memCache);
            }
        });
    }
}
