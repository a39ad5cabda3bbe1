// Stand-in for the mini-program SDK's LiveFragment: a WebView showing the mini program from the mini-program server, with a JS bridge to the registered Plugins.
package com.mh.live_extensions;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gen.mh.webapp_extensions.activities.WebAppActivity;
import com.gen.mh.webapp_extensions.listener.VideoViewFloatingListener;
import com.gen.mh.webapp_extensions.views.LiquidView;
import com.gen.mh.webapps.Plugin;
import com.gen.mh.webapps.listener.IWebViewCallbackExtension;
import com.gen.mh.webapps.webEngine.WebEngineManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page is WebEngineManager's server URL with appId=&lt;app id&gt; added. The page calls
 * {@code mhBridge.invoke(pluginName, paramsJson, callbackId)}; the plugin's answer comes back as
 * {@code mhBridge_callback(callbackId, data)}, and executeEvent calls {@code mhBridge_event(name, data)}.
 */
public class LiveFragment extends Fragment {

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<String, Plugin> plugins = new HashMap<>();
    private String appID;
    private FrameLayout rootView;
    private WebView webView;
    private LinearLayout menuBar;
    private boolean closeButtonHidden;
    private List<? extends Map<?, ?>> menuIcons;
    private OnBackPressedListener onBackPressedListener;
    private VideoViewFloatingListener videoViewFloatingListener;
    private View videoView;
    private WebChromeClient.CustomViewCallback videoViewCallback;

    /** The fragment's arguments as a map, or null when it has none. */
    public Map<String, Object> getInitParams() {
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();
        for (String key : args.keySet()) {
            params.put(key, args.get(key));
        }
        return params;
    }

    /** The id set here, else the "app_id" argument. */
    public String getAppID() {
        if (appID == null && getArguments() != null) {
            return getArguments().getString("app_id");
        }
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void registerPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    /** Called when the view is made, before the page loads; the base class registers none. */
    public void initializerPlugins() {
    }

    /** Loading progress of the page, 0 to 100. */
    public void loadComplete(int progress) {
    }

    public void onLoadPageFinish(String url) {
    }

    public void setVideoViewFloatingListener(VideoViewFloatingListener listener) {
        videoViewFloatingListener = listener;
    }

    /** Each map gives one menu icon: "src" a drawable id, "onClick" a View.OnClickListener. */
    public void setMenuIcons(List<? extends Map<?, ?>> icons) {
        menuIcons = icons;
        fillMenu();
    }

    /** Hides the menu that holds the close icon. */
    public void setCloseButtonHidden(boolean hidden) {
        closeButtonHidden = hidden;
        if (menuBar != null) {
            menuBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        onBackPressedListener = listener;
    }

    /** Leaves the video, else goes back in the page's history, else hands back to the listener, else closes. */
    public void onBackPressed() {
        if (videoView != null) {
            releaseVideoView();
        } else if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else if (onBackPressedListener != null) {
            onBackPressedListener.onBackPressed();
        } else {
            close();
        }
    }

    public void close() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** Sends an event with its data to the page; callback gets what the page's handler returns. */
    public void executeEvent(String event, JsonObject data, ValueCallback<String> callback) {
        runJs("window.mhBridge_event && window.mhBridge_event(" + new JsonPrimitive(event) + "," + data + ")", callback);
    }

    /** Puts the page's full-screen video back over this fragment's view after the view was made again. */
    public void floatingVideoViewResetToActivity() {
        if (videoView == null || rootView == null || videoView.getParent() == rootView) {
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        rootView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Ends the page's full-screen video. */
    public void releaseVideoView() {
        if (videoView == null) {
            return;
        }
        WebChromeClient.CustomViewCallback callback = videoViewCallback;
        hideVideoView();
        if (callback != null) {
            callback.onCustomViewHidden();
        }
    }

    private void hideVideoView() {
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        videoView = null;
        videoViewCallback = null;
        if (videoViewFloatingListener != null) {
            videoViewFloatingListener.onFloatingClose();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new FrameLayout(inflater.getContext());
        webView = WebEngineManager.getInstance().getWebEngine().createWebView(inflater.getContext());
        webView.addJavascriptInterface(new Bridge(), "mhBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onLoadPageFinish(url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadComplete(newProgress);
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Activity activity = getActivity();
                IWebViewCallbackExtension extension = activity instanceof WebAppActivity ? ((WebAppActivity) activity).getWebViewExtensionCallback() : null;
                if (extension != null) {
                    extension.onPermissionRequest(request);
                } else {
                    request.deny();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (videoView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                videoView = view;
                videoViewCallback = callback;
                rootView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (videoViewFloatingListener != null) {
                    videoViewFloatingListener.onFloatingStart();
                }
            }

            @Override
            public void onHideCustomView() {
                hideVideoView();
            }
        });
        rootView.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        menuBar = new LinearLayout(inflater.getContext());
        menuBar.setOrientation(LinearLayout.HORIZONTAL);
        menuBar.setVisibility(closeButtonHidden ? View.GONE : View.VISIBLE);
        int margin = dp(8);
        FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        barParams.setMargins(margin, margin, margin, margin);
        rootView.addView(menuBar, barParams);
        fillMenu();

        initializerPlugins();
        webView.loadUrl(pageUrl());
        floatingVideoViewResetToActivity();
        return rootView;
    }

    private String pageUrl() {
        String server = WebEngineManager.getInstance().getServerUrl();
        if (server.isEmpty()) {
            return "about:blank";
        }
        String id = getAppID();
        if (id == null || id.isEmpty()) {
            return server;
        }
        return Uri.parse(server).buildUpon().appendQueryParameter("appId", id).build().toString();
    }

    private void fillMenu() {
        if (menuBar == null) {
            return;
        }
        menuBar.removeAllViews();
        if (menuIcons == null) {
            return;
        }
        for (Map<?, ?> icon : menuIcons) {
            if (icon == null) {
                continue;
            }
            LiquidView view = new LiquidView(menuBar.getContext());
            if (icon.get("src") instanceof Integer) {
                view.setImageResource((Integer) icon.get("src"));
            }
            if (icon.get("onClick") instanceof View.OnClickListener) {
                view.setOnClickListener((View.OnClickListener) icon.get("onClick"));
            }
            menuBar.addView(view, new LinearLayout.LayoutParams(dp(32), dp(32)));
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void runJs(String script, ValueCallback<String> callback) {
        handler.post(() -> {
            if (webView != null) {
                webView.evaluateJavascript(script, callback);
            }
        });
    }

    private void respond(String callbackId, Object result) {
        String data = result instanceof JsonElement ? result.toString() : gson.toJson(result);
        runJs("window.mhBridge_callback && window.mhBridge_callback(" + new JsonPrimitive(callbackId) + "," + data + ")", null);
    }

    public class Bridge {
        /** Runs the named plugin on the UI thread; an unknown name is answered with result false. */
        @JavascriptInterface
        public void invoke(String pluginName, String params, String callbackId) {
            handler.post(() -> {
                Plugin plugin = plugins.get(pluginName);
                if (plugin == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("result", false);
                    error.addProperty("message", "no plugin " + pluginName);
                    respond(callbackId, error);
                    return;
                }
                plugin.process(params, result -> respond(callbackId, result));
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        menuBar = null;
        rootView = null;
    }
}
