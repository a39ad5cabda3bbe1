/*
 * Loads the given URL into a full-screen WebView with JavaScript on, titled with the given title
 * or, when that is null, the URL itself; the back item closes the fragment.
 */
package org.telegram.ui;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;

/** A web page (the user agreement, help and customer-service links) under a title bar. */
public class WebviewActivity extends BaseFragment {

    private final String url;
    private final String title;

    /**
     * The int argument is not used, so this form always shows the URL as its title.
     */
    public WebviewActivity(int type, String url) {
        this(url, null);
    }

    public WebviewActivity(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(title != null ? title : url);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links loading inside this view instead of an
        // outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        fragmentView = webView;
        return fragmentView;
    }
}
