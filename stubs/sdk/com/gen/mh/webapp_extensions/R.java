// Stand-in for the mini-program SDK's resources: its close icon is the framework's close drawable.
package com.gen.mh.webapp_extensions;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static final int close = android.R.drawable.ic_menu_close_clear_cancel;

        private mipmap() {
        }
    }
}
