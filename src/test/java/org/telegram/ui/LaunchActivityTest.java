/*
 * Launches LaunchActivity under Robolectric with native graphics against a MessengerServer started
 * per test, and walks real start-up paths. These are a first start to the login form, sign-in with
 * the real-name gate, drawer rows set by server switches, the drawer scan sheet, and sign-up
 * followed by a second launch showing the splash. Before each test System.out is redirected into
 * log, because captcha codes are read from the server's output. After each test stdout is restored
 * and the global flags tests touch are put back. The helpers wait by running the main looper with
 * a moving clock, type into shown fields, tap drawer rows with synthesized touches and save PNG
 * screenshots.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.databinding.LoginMainViewBinding;
import org.telegram.messenger.databinding.RegisterMainViewBinding;
import org.telegram.messenger.R;
import org.telegram.server.MessengerServer;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Adapters.DrawerNewLayoutAdapter;
import org.telegram.ui.Components.BottomBarView;
import org.telegram.ui.Components.UndoView;
import org.telegram.ui.newlogin.LoginActivityV3;
import org.telegram.ui.newlogin.LoginViewUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;
import static org.telegram.ui.Views.find;

/**
 * The app's start as Android runs it: the stand-in server, then LaunchActivity. Each start writes
 * a screenshot to target/screens (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchActivityTest {
    /**
     * Replaced mid-test when a test needs different data, so stopServer always stops whichever
     * server is current.
     */
    private MessengerServer server;
    /**
     * The real stdout, kept so stopServer can restore it.
     */
    private final PrintStream out = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream(); // the server logs its captcha codes

    @Before
    public void startServer() throws Exception {
        // Autoflush is on, so the server's lines reach log as they're printed and captcha sees
        // them without a flush.
        System.setOut(new PrintStream(log, true));
        // Clears any stored sign-in, so each test starts logged out, even after a sign-up test
        // stored one.
        UserConfig.getInstance(0).clearConfig();
        BuildVars.beforeLoginConfig = null; // a first start: the login screen waits for the served config
        // The server.data system property picks another data file; without it the stub file is
        // used.
        server = MessengerServer.start(0, System.getProperty("server.data", "stubs/server/data.json"));
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
    }

    @After
    public void stopServer() throws Exception {
        System.setOut(out);
        // NEED_TRUTH_NAME and the controller's switchFlag outlive the test, so they're reset here
        // for the next one.
        BuildVars.NEED_TRUTH_NAME = false;
        MessagesController.getInstance(0).switchFlag = 0;
        // Stopped last, after the output and flags are restored, so a failing stop still leaves
        // them reset.
        server.stop();
    }

    @Test
    public void loggedOutStartShowsTheLoginScreen() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ActionBarLayout layout = activity.actionBarLayout;
        // Classes are compared because loginPageActivity(-1) builds a new instance; the top
        // fragment only has to be the same login page type.
        assertTrue(layout.getLastFragment().getClass() == LoginViewUtils.INSTANCE.loginPageActivity(-1).getClass());
        // Waits until the form has a height, meaning the served config arrived and layout ran.
        waitFor(() -> activity.findViewById(R.id.content_layout).getHeight() > 0);
        assertTrue("the login form is laid out", activity.findViewById(R.id.content_layout).getHeight() > 0);
        screenshot(activity, "start");
    }

    /** The code of the captcha the login screen shows now, from the server's log. */
    private String captcha(LoginActivityV3 login) throws Exception {
        // The server logs a line such as "captcha <token> code 1234". Waiting on the prefix for
        // this screen's token makes sure that line is in the buffer before it is parsed.
        waitFor(() -> log.toString().contains("captcha " + login.getCaptchaToken() + " code"));
        // The log may hold earlier captchas, so the token in the pattern picks the one this screen
        // shows, and the digits group is the code.
        Matcher code = Pattern.compile("captcha " + login.getCaptchaToken() + " code (\\d+)").matcher(log.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    /** Starts logged out and signs in on the login form; gives the activity once signed in. */
    private LaunchActivity signIn(String name, String password) throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        LoginActivityV3 login = (LoginActivityV3) activity.actionBarLayout.getLastFragment();
        LoginMainViewBinding main = login.getBinding().loginMainView;
        // The fields can be typed into only once shown; type asserts that too, so this wait avoids
        // a failure from a screen still loading.
        waitFor(() -> main.accountLoginView.etLoginUsername.isShown());
        type(main.accountLoginView.etLoginUsername, name);
        type(main.accountLoginView.etLoginPwd, password);
        type(main.accountLoginView.etLoginCode, captcha(login));
        assertTrue(main.tvLogin.isShown());
        // A real click on the login button, so the screen's own validation and request path run.
        main.tvLogin.performClick();
        // Returns once the sign-in reply has activated the client; later start-up screens may
        // still be loading.
        waitFor(() -> UserConfig.getInstance(0).isClientActivated());
        return activity;
    }

    @Test
    public void signInWithTheRealNameGateShowsTheNameScreenAndKeepsRunning() throws Exception {
        BuildVars.NEED_TRUTH_NAME = true;
        LaunchActivity activity = signIn("alice1", "alice123");
        // With the gate on, the name screen is pushed after sign-in once its replies arrive.
        waitFor(() -> activity.actionBarLayout.getLastFragment() instanceof NicknameEditActivity);
        BaseFragment name = activity.actionBarLayout.getLastFragment();
        assertTrue(name instanceof NicknameEditActivity);
        activity.onBackPressed(); // cantBack: the name must be set first
        // A condition that is never true runs all 500 rounds, about five seconds of looper time
        // and five of real sleep, so start-up replies land.
        waitFor(() -> false); // the home page's mini program and the rest of the start-up replies
        // Two more seconds of looper time run delayed posts before checking that the name screen
        // is still on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The back press must not have removed or covered the name screen.
        assertTrue(activity.actionBarLayout.getLastFragment() == name && name.getFragmentView().isShown());
        screenshot(activity, "truthname");
    }

    /** Opens the drawer with the chats tab's menu button; gives the ids of its rows, top to bottom. */
    private static List<Object> openDrawer(LaunchActivity activity) {
        MainActivity main = (MainActivity) activity.actionBarLayout.getLastFragment();
        // The back button of the current page's action bar opens the side menu.
        main.getCurrentPage().getActionBar().getBackButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.sideMenu.isShown());
        List<Object> ids = new ArrayList<>();
        for (int i = 0; i < activity.sideMenu.getChildCount(); i++) {
            // Spacer rows carry a null tag, and keeping them in the list preserves row positions
            // for tap.
            ids.add(activity.sideMenu.getChildAt(i).getTag());
        }
        return ids;
    }

    /**
     * Sends a down and an up at the row's centre 50 ms apart, in sideMenu coordinates, so the menu
     * handles it as a tap on that row.
     */
    private static void tap(LaunchActivity activity, int row) {
        View view = activity.sideMenu.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
        activity.sideMenu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.sideMenu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handling and any screen change the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerRowsFollowTheSwitchesThatArriveAfterSignIn() throws Exception {
        server.stop(); // a server whose switches turn off creating groups and channels
        File data = File.createTempFile("data", ".json");
        data.deleteOnExit();
        // Rewrites the stub data's switchFlag from 0 to 24. replace matches the exact text with
        // one space after the colon, so a reformatted data file would leave it 0 and the wait
        // below would time out.
        Files.write(data.toPath(), Files.readString(Paths.get("stubs/server/data.json")).replace("\"switchFlag\": 0", "\"switchFlag\": 24").getBytes());
        server = MessengerServer.start(0, data.getPath());
        // The new server has a new port, so datacenter 1 is pointed at it again.
        ConnectionsManager.getInstance(0).applyDatacenterAddress(1, "127.0.0.1", server.getPort());
        LaunchActivity activity = signIn("alice1", "alice123");
        // Switches arrive after sign-in, so the wait lasts until the controller holds 24 before
        // the drawer is opened.
        waitFor(() -> MessagesController.getInstance(0).switchFlag == 24);
        List<Object> ids = openDrawer(activity);
        // With 24 set, only these five tagged rows remain, top to bottom; null tags of spacer rows
        // are filtered out first.
        assertEquals(List.of(DrawerNewLayoutAdapter.contactsId, DrawerNewLayoutAdapter.savedMessagesId, DrawerNewLayoutAdapter.inviteId,
                DrawerNewLayoutAdapter.newScanId, DrawerNewLayoutAdapter.settingsId), ids.stream().filter(Objects::nonNull).collect(Collectors.toList()));
        // lastIndexOf(null) picks the last untagged row, which is the spacer above Settings.
        tap(activity, ids.lastIndexOf(null)); // the spacer above Settings: nothing opens
        assertTrue(activity.sideMenu.isShown() && activity.actionBarLayout.getLastFragment() instanceof MainActivity);
        screenshot(activity, "drawer");
        tap(activity, ids.indexOf(DrawerNewLayoutAdapter.inviteId));
        // Invite starts a chooser that wraps a send intent whose text is the InviteText string.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.InviteText), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The drawer is opened again and its rows re-read before tapping contacts.
        tap(activity, openDrawer(activity).indexOf(DrawerNewLayoutAdapter.contactsId));
        assertTrue(activity.actionBarLayout.getLastFragment() instanceof ContactsActivity);
    }

    @Test
    public void drawerScanAcceptsADesktopLoginAndShowsTheBar() throws Exception {
        LaunchActivity activity = signIn("bobby2", "bobby234");
        tap(activity, openDrawer(activity).indexOf(DrawerNewLayoutAdapter.newScanId));
        // The scan row opens a dialog. Its first EditText's parent is the sheet, whose child at
        // index 1 is the Done button used below.
        ViewGroup sheet = (ViewGroup) ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class)).getParent();
        assertTrue(sheet.isShown());
        sheet.getChildAt(1).performClick(); // Done with nothing typed: the sheet closes, nothing is sent
        assertFalse(sheet.isShown());
        tap(activity, openDrawer(activity).indexOf(DrawerNewLayoutAdapter.newScanId));
        EditText code = (EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        // A token freshly issued by this server, so the desktop login it stands for is accepted.
        code.setText(server.newLoginToken());
        ((ViewGroup) code.getParent()).getChildAt(1).performClick();
        UndoView bar = ((MainActivity) activity.actionBarLayout.getLastFragment()).getUndoView();
        // The bar appears only after the server's reply to the token arrives on the network
        // thread.
        waitFor(bar::isShown);
        assertTrue(bar.isShown());
        screenshot(activity, "scan");
    }


    @Test
    public void afterSignUpASecondStartShowsTheSplashThenTheMainTabs() throws Exception {
        LaunchActivity first = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        LoginActivityV3 login = (LoginActivityV3) first.actionBarLayout.getLastFragment();
        // The create-account link is clickable only once the login screen has its config.
        waitFor(() -> login.getBinding().loginMainView.tvCreateAccount.isShown());
        login.getBinding().loginMainView.tvCreateAccount.performClick();
        // Half a second of looper time lets the switch to the register form run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RegisterMainViewBinding register = login.getBinding().registerMainView;
        type(register.accountRegisterView.etRegisterUsername, "newbie9");
        type(register.accountRegisterView.etRegisterPwd, "newbie99");
        type(register.accountRegisterView.etCode, captcha(login));
        assertTrue(register.tvRegister.isShown());
        register.tvRegister.performClick();
        // A new account lands on the nickname screen, like the real-name gate.
        waitFor(() -> first.actionBarLayout.getLastFragment() instanceof NicknameEditActivity);
        assertTrue(first.actionBarLayout.getLastFragment() instanceof NicknameEditActivity);

        // A new UserConfig reads what was stored, so this checks persistence, not the in-memory
        // instance.
        assertTrue(new UserConfig(0).isClientActivated()); // stored for the next process
        LaunchActivity second = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With a stored sign-in the second launch opens on the splash, and the cast fails
        // otherwise.
        LauncherAdActivity splash = (LauncherAdActivity) second.actionBarLayout.getLastFragment();
        TextView skip = splash.getFragmentView().findViewById(R.id.skipTextView);
        // Advances to one second before startPageAfterTimeShowSkip; with 5, the clock moves 4
        // seconds and the skip isn't allowed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(MessagesController.getInstance(0).startPageAfterTimeShowSkip - 1)); // the server's ad countdown
        skip.performClick(); // a second before the skip time: ignored
        // The click was ignored: the splash is still on top and the label hasn't switched to Skip.
        assertTrue(second.actionBarLayout.getLastFragment() == splash && !skip.getText().toString().startsWith("Skip"));
        // One more second reaches the skip time, and the label changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(skip.isShown() && skip.getText().toString().startsWith("Skip"));
        screenshot(second, "splash");
        skip.performClick();
        MainActivity main = (MainActivity) second.actionBarLayout.getLastFragment();
        // The main screen's second child is the bottom bar of tabs.
        assertTrue(((ViewGroup) main.getFragmentView()).getChildAt(1) instanceof BottomBarView);
        screenshot(second, "main");
    }

    /** Runs the UI thread until the condition holds (replies arrive on the network thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms looper time and 10 ms real sleep. It returns silently on
        // timeout, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            // idleFor moves the looper clock, so timed posts such as animations and delays also
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void type(TextView field, String text) {
        // Setting text on a hidden field would pass unseen, so the field must be shown.
        assertTrue("the field shows", field.isShown());
        field.setText(text);
    }

    public static void screenshot(LaunchActivity activity, String name) throws Exception {
        screenshot(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's view (an activity's or a dialog's) to target/screens/name.png. */
    public static void screenshot(View root, String name) throws Exception {
        // The view must have been laid out, since createBitmap throws IllegalArgumentException for
        // a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view tree into the bitmap with native graphics, as the class's
        // GraphicsMode selects.
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The result is ignored; an existing directory is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
