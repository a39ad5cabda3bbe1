// Stand-in for the mini-program SDK's WebEngineManager: the engine, the mini-program server URL and the app id to open.
package com.gen.mh.webapps.webEngine;

import com.gen.mh.webapps.webEngine.impl.DefaultWebEngine;

public class WebEngineManager {
    private static final WebEngineManager instance = new WebEngineManager();

    private DefaultWebEngine webEngine = new DefaultWebEngine();
    private String serverUrl = "";
    private String appId = "";

    public static WebEngineManager getInstance() {
        return instance;
    }

    public void setWebEngine(DefaultWebEngine engine) {
        webEngine = engine;
    }

    public DefaultWebEngine getWebEngine() {
        return webEngine;
    }

    /** The mini-program server; a mini program's page is this URL with appId=<id> added to its query. */
    public void setServerUrl(String url) {
        serverUrl = url == null ? "" : url;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /** Takes a launch config "<appId>[,<type>,<environment>[,<betaType>]]"; the app id is what WebAppActivity opens next. */
    public void setup(String config) {
        String id = config == null ? "" : config;
        int comma = id.indexOf(',');
        appId = comma >= 0 ? id.substring(0, comma) : id;
    }

    public String getAppId() {
        return appId;
    }
}
