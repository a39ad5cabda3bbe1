// Stand-in for the mini-program SDK's IWebViewCallbackExtension: the host activity's answer to a page's permission request.
package com.gen.mh.webapps.listener;

import android.webkit.PermissionRequest;

public interface IWebViewCallbackExtension {
    void onPermissionRequest(PermissionRequest request);
}
