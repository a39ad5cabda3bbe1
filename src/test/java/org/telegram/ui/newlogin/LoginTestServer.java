package org.telegram.ui.newlogin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.UserConfig;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.LaunchActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in server on loopback, its log (captcha and SMS codes) and a fragment stack for the login screens. */
class LoginTestServer {

    final MessengerServer server;
    final ActionBarLayout layout;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream out = System.out;

    LoginTestServer() throws Exception {
        System.setOut(new PrintStream(log, true));
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        UserConfig.getInstance(0).clearConfig();
        server = MessengerServer.start(0, "stubs/server/data.json");
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
        roundTrip(); // the switch to this server drops what is in flight
        // The screens run in LaunchActivity's fragment stack, as in the app (only there does a login move on).
        layout = Robolectric.buildActivity(LaunchActivity.class).setup().get().actionBarLayout;
        layout.removeAllFragments();
        roundTrip(); // the replies to the start's own login page are in
        BuildVars.beforeLoginConfig = null;
    }

    private static void roundTrip() throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        ConnectionsManager.getInstance(0).sendRequest(new TLRPC.TL_auth_getCaptcha(), (response, error) -> reply.complete(response), ConnectionsManager.RequestFlagWithoutLogin);
        reply.get(10, TimeUnit.SECONDS);
    }

    <T extends BaseFragment> T show(T fragment) {
        layout.presentFragment(fragment);
        idle(500);
        return fragment;
    }

    /** The newest code the server logged for a captcha or an SMS. */
    String lastCode(String kind) {
        Matcher matcher = Pattern.compile(kind.equals("captcha") ? "captcha \\S+ code (\\d+)" : "SMS code for \\S+: (\\d+)").matcher(log.toString());
        String code = null;
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** The code of the captcha with this token, once the server has logged it. */
    String captchaCode(String token) {
        Matcher matcher = Pattern.compile("captcha " + token + " code (\\d+)").matcher(log.toString());
        return token != null && matcher.find() ? matcher.group(1) : null;
    }

    String log() {
        return log.toString();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the UI thread until the condition holds (replies arrive on the network thread). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        idle(10);
    }

    void stop() throws Exception {
        System.setOut(out);
        server.stop();
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", 1);
    }
}
