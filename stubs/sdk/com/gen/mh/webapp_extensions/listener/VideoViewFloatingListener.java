// Stand-in for the mini-program SDK's VideoViewFloatingListener: told when a page's video leaves the page and when it comes back.
package com.gen.mh.webapp_extensions.listener;

public interface VideoViewFloatingListener {
    void onFloatingClose();

    void onFloatingStart();
}
