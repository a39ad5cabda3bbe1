/*
 * Factories build either a path location or a server location through one shared helper. getKey
 * turns either kind into the string by which the memory cache, the cache file and the download are
 * keyed.
 */
package org.telegram.messenger;

import org.telegram.tgnet.InlineButtonCfg;
import org.telegram.tgnet.TLRPC;

/**
 * Where an image comes from: a local file, or a server photo (id, access hash and size type).
 */
public class ImageLocation {

    public String path;
    public long photoId;
    public long accessHash;
    /**
     * Empty by default, so keys and requests never see null.
     */
    public String thumbSize = "";
    public long size;

    public static ImageLocation getForPath(String path) {
        if (path == null) {
            return null;
        }
        ImageLocation location = new ImageLocation();
        location.path = path;
        return location;
    }

    public static ImageLocation getForPhoto(TLRPC.PhotoSize photoSize, TLRPC.Photo photo) {
        if (photoSize == null || photo == null) {
            return null;
        }
        return getForServer(photo.id, photo.access_hash, photoSize.type, photoSize.size);
    }

    /** The splash ad image, a whole server file. */
    public static ImageLocation getForAdBg(long fid, long accessHash, long size) {
        // An id of 0 means no image, and null is returned just as the other factories do for
        // missing input.
        if (fid == 0) {
            return null;
        }
        return getForServer(fid, accessHash, "", size);
    }

    /** The icon of a server attach-menu button. */
    public static ImageLocation getForInlineButtonCfg(InlineButtonCfg.Extend extend) {
        if (extend == null || extend.icon == 0) {
            return null;
        }
        return getForServer(extend.icon, extend.icon_access_hash, extend.icon_size_type, extend.icon_size);
    }

    private static ImageLocation getForServer(long id, long accessHash, String thumbSize, long size) {
        ImageLocation location = new ImageLocation();
        location.photoId = id;
        location.accessHash = accessHash;
        // A null size type becomes empty, so the key of a whole file such as the ad image is the
        // id followed by an underscore.
        location.thumbSize = thumbSize != null ? thumbSize : "";
        location.size = size;
        return location;
    }

    /** A name unique to the image, used for its cache file and memory cache entry. */
    public String getKey() {
        if (path != null) {
            return path;
        }
        // For a server image, photo 42 with type m gives 42_m; the access hash is not part of the
        // key.
        return photoId + "_" + thumbSize;
    }
}
