// Stand-in for the mini-program SDK's DefaultWebEngine: makes the platform WebView a mini program runs in.
package com.gen.mh.webapps.webEngine.impl;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DefaultWebEngine {

    public WebView createWebView(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        return webView;
    }
}
