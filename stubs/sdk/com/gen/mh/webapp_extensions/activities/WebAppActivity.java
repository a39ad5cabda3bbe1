// Stand-in for the mini-program SDK's WebAppActivity: a full-screen activity showing the mini program set up last in a LiveFragment.
package com.gen.mh.webapp_extensions.activities;

import android.app.Activity;
import android.os.Bundle;

import com.gen.mh.webapps.listener.IWebViewCallbackExtension;
import com.gen.mh.webapps.webEngine.WebEngineManager;
import com.mh.live_extensions.LiveFragment;

import java.util.function.Supplier;

public class WebAppActivity extends Activity {
    private static final String FRAGMENT_TAG = "webapp";
    private static Supplier<? extends LiveFragment> mainFragmentFactory = LiveFragment::new;

    protected LiveFragment mainFragment;

    /** Makes the fragment each WebAppActivity shows (a LiveFragment that registers the app's plugins). */
    public static void setMainFragmentFactory(Supplier<? extends LiveFragment> factory) {
        mainFragmentFactory = factory;
    }

    /** Shows the app id given to WebEngineManager.setup, passed to the fragment as its "app_id" argument. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainFragment = (LiveFragment) getFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (mainFragment == null) {
            mainFragment = mainFragmentFactory.get();
            Bundle args = new Bundle();
            args.putString("app_id", WebEngineManager.getInstance().getAppId());
            mainFragment.setArguments(args);
            getFragmentManager().beginTransaction().add(android.R.id.content, mainFragment, FRAGMENT_TAG).commit();
        }
    }

    /** Answers the page's permission requests; none here, so they are denied. */
    public IWebViewCallbackExtension getWebViewExtensionCallback() {
        return null;
    }

    @Override
    public void onBackPressed() {
        if (mainFragment != null && mainFragment.getView() != null) {
            mainFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
