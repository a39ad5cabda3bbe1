package org.telegram.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.databinding.RegisterMainViewBinding;
import org.telegram.messenger.R;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.Components.BottomBarView;
import org.telegram.ui.newlogin.LoginActivityV3;
import org.telegram.ui.newlogin.LoginViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start as Android runs it: the stand-in server, then LaunchActivity. Each start writes
 * a screenshot to target/screens (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchActivityTest {
    private MessengerServer server;

    @Before
    public void startServer() throws Exception {
        UserConfig.getInstance(0).clearConfig();
        BuildVars.beforeLoginConfig = null; // a first start: the login screen waits for the served config
        server = MessengerServer.start(0, System.getProperty("server.data", "stubs/server/data.json"));
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void loggedOutStartShowsTheLoginScreen() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ActionBarLayout layout = activity.actionBarLayout;
        assertTrue(layout.getLastFragment().getClass() == LoginViewUtils.INSTANCE.loginPageActivity(-1).getClass());
        waitFor(() -> activity.findViewById(R.id.content_layout).getHeight() > 0);
        assertTrue("the login form is laid out", activity.findViewById(R.id.content_layout).getHeight() > 0);
        screenshot(activity, "start");
    }

    @Test
    public void afterSignUpASecondStartShowsTheSplashThenTheMainTabs() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            LoginActivityV3 login = (LoginActivityV3) first.actionBarLayout.getLastFragment();
            waitFor(() -> login.getBinding().loginMainView.tvCreateAccount.isShown());
            login.getBinding().loginMainView.tvCreateAccount.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            RegisterMainViewBinding register = login.getBinding().registerMainView;
            type(register.accountRegisterView.etRegisterUsername, "newbie9");
            type(register.accountRegisterView.etRegisterPwd, "newbie99");
            waitFor(() -> log.toString().contains("captcha " + login.getCaptchaToken() + " code"));
            Matcher code = Pattern.compile("captcha " + login.getCaptchaToken() + " code (\\d+)").matcher(log.toString());
            assertTrue(code.find());
            type(register.accountRegisterView.etCode, code.group(1));
            assertTrue(register.tvRegister.isShown());
            register.tvRegister.performClick();
            waitFor(() -> first.actionBarLayout.getLastFragment() instanceof NicknameEditActivity);
            assertTrue(first.actionBarLayout.getLastFragment() instanceof NicknameEditActivity);
        } finally {
            System.setOut(out);
        }

        assertTrue(new UserConfig(0).isClientActivated()); // stored for the next process
        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(second.actionBarLayout.getLastFragment() instanceof LauncherAdActivity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MessagesController.getInstance(0).startPageTotalDisplayTime + 1)); // the server's ad countdown
        MainActivity main = (MainActivity) second.actionBarLayout.getLastFragment();
        assertTrue(((ViewGroup) main.getFragmentView()).getChildAt(1) instanceof BottomBarView);
        screenshot(second, "main");
    }

    /** Runs the UI thread until the condition holds (replies arrive on the network thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void type(TextView field, String text) {
        assertTrue("the field shows", field.isShown());
        field.setText(text);
    }

    public static void screenshot(LaunchActivity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's view (an activity's or a dialog's) to target/screens/name.png. */
    public static void screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
