/*
 * Carries a picked photo's location as a file path or content uri.
 */
package org.telegram.messenger;

import android.net.Uri;

public class SendMessagesHelper {

    /** A picked photo: its file path or content uri. */
    public static class SendingMediaInfo {
        public String path;
        public Uri uri;
    }
}
