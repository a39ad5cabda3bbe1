// Stand-in for the mini-program SDK's Plugin: a named handler of JS bridge calls that answers through its callback.
package com.gen.mh.webapps;

public abstract class Plugin {

    public interface PluginCallback {
        /** Hands the answer back to the page: a Gson JsonElement arrives as JSON, anything else through Gson (a String as a JS string). */
        void response(Object result);
    }

    private final String name;

    public Plugin(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Called on the UI thread with the JSON params the page sent. */
    public abstract void process(String params, PluginCallback callback);
}
