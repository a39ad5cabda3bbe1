/*
 * Runs a MessengerServer on loopback for login UI tests, points datacenter 1 of account 0 at it,
 * and redirects System.out into a buffer so the codes the server prints can be read back. The
 * data-file constructor redirects output and connects. The no-argument constructor also calls
 * start(), which builds LaunchActivity and waits for the before-login config, then empties the
 * fragment stack so show() can push login screens. idle and waitFor advance the Robolectric main
 * looper, which handles the replies that arrive on the network thread. stop() must end every test:
 * it restores System.out, stops the server and moves datacenter 1 to port 1.
 */
package org.telegram.ui.newlogin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The stand-in server on loopback, its log (captcha and SMS codes) and a fragment stack for the login screens. */
class LoginTestServer {

    final MessengerServer server;
    ActionBarLayout layout;
    LaunchActivity activity;
    /**
     * Holds all System.out output from the constructor onward. It is never cleared, so lastCode,
     * captchaCode and log() search everything printed in the test.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * System.out as it was before the redirect, put back by stop().
     */
    private final PrintStream out = System.out;

    /** For the screens a build switch picks: an empty fragment stack of LaunchActivity. */
    LoginTestServer() throws Exception {
        // Uses the shared data file; tests that need other switches pass a copy made by dataWith
        // to the other constructor.
        this("stubs/server/data.json");
        start();
        // The screens run in LaunchActivity's fragment stack, as in the app (only there does a login move on).
        layout.removeAllFragments();
        roundTrip(); // the replies to the start's own login page are in
        BuildVars.beforeLoginConfig = null;
    }

    LoginTestServer(String data) throws Exception {
        // Redirected before the server starts and with autoflush on, so each line the server
        // prints reaches log at once.
        System.setOut(new PrintStream(log, true));
        ApplicationLoader.applicationContext = RuntimeEnvironment.getApplication();
        UserConfig.getInstance(0).clearConfig();
        server = MessengerServer.start(0, data);
        // Datacenter 1 of account 0 is pointed at whatever port the server reports.
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
        roundTrip(); // the switch to this server drops what is in flight
    }

    /** A first start (no before-login config held yet): the screen LaunchActivity shows once its wait for the config ends. */
    @SuppressWarnings("unchecked")
    <T extends BaseFragment> T start() throws Exception {
        BuildVars.beforeLoginConfig = null;
        activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        layout = activity.actionBarLayout;
        // Done once the config has arrived and no dialog is showing. waitFor never fails by
        // itself, so a config that never comes shows up only in the caller's later assertions.
        waitFor(() -> {
            Dialog wait = ShadowDialog.getLatestDialog();
            return BuildVars.beforeLoginConfig != null && (wait == null || !wait.isShowing());
        });
        idle(500);
        // The cast is unchecked: if T is the wrong type, the ClassCastException is raised at the
        // caller's assignment.
        return (T) layout.getLastFragment();
    }

    /** A copy of the data file that serves these before-login switches on. */
    static String dataWith(String... switches) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        for (String name : switches) {
            // Matches the exact text "name": false, including the single space. A switch that is
            // absent or spaced differently stays as it was, with no error.
            text = text.replace("\"" + name + "\": false", "\"" + name + "\": true");
        }
        File copy = File.createTempFile("data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return copy.getPath();
    }

    private static void roundTrip() throws Exception {
        CompletableFuture<Object> reply = new CompletableFuture<>();
        // The callback completes the future for an error reply too, so only a reply that never
        // comes fails, with a TimeoutException after 10 seconds.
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
        // The loop keeps the last match. For example, two SMS lines with codes 111 and then 222
        // give "222". Any kind other than "captcha" uses the SMS pattern.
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
        // Only the first match counts. A null token gives null.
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
        // Up to 1000 rounds of 10 ms looper time plus 10 ms of real sleep, about 10 to 20 seconds
        // in all. When the rounds run out it returns normally.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        // One more idle runs the UI work posted by the reply that met the condition.
        idle(10);
    }

    void stop() throws Exception {
        System.setOut(out);
        server.stop();
        BuildVars.beforeLoginConfig = null;
        // Leaves datacenter 1 on port 1, where nothing listens, rather than on the stopped
        // server's port.
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", 1);
    }
}
