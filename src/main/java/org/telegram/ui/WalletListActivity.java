/*
 * Shows the page at the URL given to the constructor in a full-screen WebView, and lets that page
 * open RpmDetailActivity screens natively. createView builds the WebView with JavaScript and DOM
 * storage on and registers a bridge object named performAction. The URL is loaded only after the
 * opening transition ends. The back arrow walks the page's history before closing the fragment,
 * and onFragmentDestroy detaches and destroys the WebView.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.json.JSONObject;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.rpm.RpmDetailActivity;

public class WalletListActivity extends BaseFragment {
    private WebView webView;
    /**
     * Loaded only in onTransitionAnimationEnd, never in createView.
     */
    private String currentUrl;
    private int type;

    private static final int TYPE_WALLET_DETAIL = 2;

    public WalletListActivity(String url) {
        this.currentUrl = url;
        this.type = TYPE_WALLET_DETAIL;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();

        // Drops the hardware layer set in createView before teardown.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        // Teardown runs in order: remove from the parent, stop loading, load about:blank, then
        // destroy. Any exception is logged, so the rest of the fragment's destruction still
        // completes.
        try {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((FrameLayout) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.destroy();
            webView = null;
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("WALLETDETAILLIST", R.string.WALLETDETAILLIST));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    // Back goes through the page's own history first; the fragment closes only
                    // when there is nothing left to go back to.
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finishFragment();
                    }
                }
            }
        });
        webView = new WebView(context);
        // JavaScript must be on for the page to reach the performAction bridge at all.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;


        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Compatibility mode lets a secure page load some insecure content. Third-party cookies
        // are accepted for this WebView only.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        // The page reaches the proxy as the JavaScript object performAction and calls its
        // onJsEvent(name, data).
        webView.addJavascriptInterface(new WalletListActivity.WebViewProxy(), "performAction");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

            }
        });
        frameLayout.addView(webView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onTransitionAnimationEnd(boolean isOpen, boolean backward) {
        // Loading waits for the opening animation to finish, and a backward transition (returning
        // from a screen above) does not reload the page.
        if (isOpen && !backward) {
            if (webView != null)
                webView.loadUrl(currentUrl);
        }
    }

    /**
     * Returns false only for one exact manufacturer and model pair; every other device reports
     * support.
     */
    public static boolean supportWebview() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        if ("samsung".equals(manufacturer) && "GT-I9500".equals(model))
            return false;
        else
            return true;
    }


    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();

        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_windowBackgroundWhite));


        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_BACKGROUND, null, null, null, null, Theme.key_player_actionBar));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_ITEMSCOLOR, null, null, null, null, Theme.key_player_actionBarItems));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_TITLECOLOR, null, null, null, null, Theme.key_player_actionBarTitle));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBTITLECOLOR, null, null, null, null, Theme.key_player_actionBarTitle));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SELECTORCOLOR, null, null, null, null, Theme.key_player_actionBarSelector));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUBACKGROUND, null, null, null, null, Theme.key_actionBarDefaultSubmenuBackground));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUITEM, null, null, null, null, Theme.key_actionBarDefaultSubmenuItem));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.FLAG_AB_SUBMENUITEM | ThemeDescription.FLAG_IMAGECOLOR, null, null, null, null, Theme.key_actionBarDefaultSubmenuItemIcon));

        return themeDescriptions;
    }

    @Override
    public boolean isSwipeBackEnabled(MotionEvent event) {
        // Swipe-back is always off, so the back arrow is the way out of this screen.
        return false;
    }

    /**
     * Bridge exposed to page scripts; only methods marked JavascriptInterface are callable from
     * the page.
     */
    private class WebViewProxy {

        @JavascriptInterface
        public void onJsEvent(String eventName, String eventData) {
            // Bridge calls arrive on a WebView background thread, so the work is posted to the UI
            // thread. The event is dropped if the fragment is no longer attached to an activity.
            AndroidUtilities.runOnUIThread(() -> {
                if (getParentActivity() == null) {
                    return;
                }

                FileLog.e("onJsEvent--eventName=" + eventName + "eventData=" + eventData);
                switch (eventName) {
                    // Only this event name is handled; any other falls through and is ignored.
                    // eventData must be a JSON object: a missing id becomes an empty string, a
                    // missing dedupid becomes 0, and a parse failure is printed and otherwise
                    // ignored.
                    case "jumpToRedpocket": {
                        try {
                            JSONObject jsonObject = new JSONObject(eventData);
                            Bundle bundle = new Bundle();
                            bundle.putString("rpm_id", jsonObject.optString("id", ""));
                            bundle.putLong("dedupid", jsonObject.optLong("dedupid", 0));
                            RpmDetailActivity rpmDetailActivity = new RpmDetailActivity(bundle);
                            presentFragment(rpmDetailActivity);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                }
            });

        }
    }
}
