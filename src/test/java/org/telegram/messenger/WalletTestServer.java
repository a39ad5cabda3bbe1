/*
 * Starts a local messenger server for a test, points datacenter 1 of account 0 at its port on
 * loopback, and signs a named user in so later requests run as that user. The constructor does
 * these steps in a fixed order: context, server, address, warm-up call, then sign-in. call sends
 * any TL request and blocks until the reply, and signIn is built on it. show lazily builds one
 * Activity and ActionBarLayout and stacks fragments on it, while waitFor pumps the main looper
 * because replies arrive on another thread. stop moves the connection off the server so the next
 * test starts unconnected.
 */
package org.telegram.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The stand-in server on loopback with a seeded user signed in, and a fragment stack to show screens in. */
class WalletTestServer {

    final MessengerServer server;
    /**
     * Created on the first show and then reused, so every later screen is stacked on the same
     * layout and activity.
     */
    ActionBarLayout layout;

    WalletTestServer(String name, String password) throws Exception {
        this(name, password, "stubs/server/data.json");
    }

    WalletTestServer(String name, String password, String dataFile) throws Exception {
        // Set before any manager is touched, since the connection and controller singletons read
        // the application context.
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        server = MessengerServer.start(0, dataFile);
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
        // The reply itself is discarded; only the completed round trip matters, and call's
        // ten-second limit bounds it.
        call(new TLRPC.TL_auth_getCaptcha()); // the switch to this server drops what is in flight
        signIn(name, password);
    }

    void signIn(String name, String password) throws Exception {
        TLRPC.TL_account_loadPassInfo passInfo = new TLRPC.TL_account_loadPassInfo();
        passInfo.user_name = name;
        // The salt comes first because the hash sent below is built from it and the password. If
        // the server answers with an error, call returns that error object and this cast throws
        // ClassCastException, which fails the test.
        byte[] salt = ((TLRPC.TL_account_loginPassword) call(passInfo)).currentSalt;
        TLRPC.TL_auth_signInByUserName signIn = new TLRPC.TL_auth_signInByUserName();
        signIn.user_name = name;
        // Only the hash goes into the request; the plain password is never set on signIn.
        signIn.password_hash = MessagesController.getInstance(0).generatePasswordHash(salt, password);
        TLRPC.User user = ((TLRPC.TL_auth_authorization) call(signIn)).user;
        // The returned user becomes account 0's current user and is put into the controller's user
        // cache, so screens that look up the signed-in user find it.
        UserConfig.getInstance(0).setCurrentUser(user);
        ArrayList<TLRPC.User> users = new ArrayList<>();
        users.add(user);
        MessagesController.getInstance(0).putUsers(users, false);
    }

    TLObject call(TLObject request) throws Exception {
        CompletableFuture<TLObject> reply = new CompletableFuture<>();
        // Both errors and responses complete the future, so the caller gets whichever came back
        // and must check its type.
        ConnectionsManager.getInstance(0).sendRequest(request, (response, error) -> reply.complete(error != null ? error : response));
        // Throws TimeoutException if no reply arrives within ten seconds.
        return reply.get(10, TimeUnit.SECONDS);
    }

    /** Shows the screen on a fragment stack in an activity, as LaunchActivity does. */
    <T extends BaseFragment> T show(T fragment) {
        if (layout == null) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            layout = new ActionBarLayout(activity);
            // The stack starts empty; presentFragment below adds the first screen.
            layout.init(new ArrayList<>());
            activity.setContentView(layout);
        }
        layout.presentFragment(fragment);
        return fragment;
    }

    /** Runs the UI thread until the condition holds (replies arrive on the network thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 10 ms, roughly five seconds. On timeout it returns without
        // failing, so the caller's own assertion must catch it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs whatever the final reply posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stops the server and lets the connection to it go, so the next test starts unconnected. */
    void stop() throws Exception {
        server.stop();
        // Repointing to port 1 and making one more call mirrors the constructor's warm-up, so the
        // connection leaves the stopped server.
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", 1);
        call(new TLRPC.TL_auth_getCaptcha());
    }
}
