package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.BottomBarView;
import org.telegram.ui.DialogsActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.MainActivity;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.TwoStepVerificationSetupActivity;

import java.util.ArrayList;

/** The main shell from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private WalletTestServer server;
    private ActionBarLayout layout;

    @Before
    public void setUp() throws Exception {
        server = new WalletTestServer("alice1", "alice123");
        MessagesController messages = MessagesController.getInstance(0);
        messages.loadAppConfig();
        WalletTestServer.waitFor(() -> messages.systemWindowSwitch);
        AdController.Companion.getInstance(0).cleanup();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        layout = new ActionBarLayout(activity);
        layout.init(new ArrayList<>());
        activity.setContentView(layout);
    }

    @After
    public void tearDown() throws Exception {
        BuildVars.FORCE_SIMPLE_TWO_STEP = false;
        server.stop();
    }

    private MainActivity showMain() throws Exception {
        MainActivity main = new MainActivity(new Bundle());
        int[] adsLoaded = {0};
        NotificationCenter.NotificationCenterDelegate observer = (id, account, args) -> adsLoaded[0]++;
        NotificationCenter.getInstance(0).addObserver(observer, NotificationCenter.adLoaded);
        layout.presentFragment(main);
        WalletTestServer.waitFor(() -> adsLoaded[0] > 0);
        NotificationCenter.getInstance(0).removeObserver(observer, NotificationCenter.adLoaded);
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        WalletTestServer.waitFor(() -> false);
        return main;
    }

    @Test
    public void tabsSwitchPagesAndCountUnreadChats() throws Exception {
        MainActivity main = showMain();
        BottomBarView bar = (BottomBarView) ((ViewGroup) main.getFragmentView()).getChildAt(1);
        assertTrue(main.getCurrentPage() instanceof DialogsActivity);
        bar.getChildAt(BottomBarView.NAV_TYPE.SETTING.ordinal()).performClick();
        assertTrue(main.getCurrentPage() instanceof ProfileActivity);
        assertFalse(main.onCheckedChange(BottomBarView.NAV_TYPE.SETTING));

        NotificationsController.getInstance(0).setTotalUnreadCount(3);
        TextView counter = (TextView) ((ViewGroup) bar.getChildAt(BottomBarView.NAV_TYPE.DIALOGS.ordinal())).getChildAt(2);
        assertEquals("3", counter.getText().toString());
    }

    /** The one start-up dialog on screen, or null. */
    private static Dialog showing() {
        Dialog shown = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                assertTrue(shown == null);
                shown = dialog;
            }
        }
        return shown;
    }

    private static void close(Dialog dialog) throws Exception {
        dialog.dismiss();
        WalletTestServer.waitFor(() -> false);
    }

    @Test
    public void systemNoticeShowsOncePerDay() throws Exception {
        showMain();
        close(showing()); // the pop-up ad comes first
        Dialog notice = showing();
        assertTrue(notice.findViewById(R.id.msg_notice) != null);
        notice.findViewById(R.id.close_notice).performClick();
        WalletTestServer.waitFor(() -> false);

        showMain();
        assertTrue(showing().findViewById(R.id.msg_notice) == null);
    }

    private static org.telegram.ui.ActionBar.AlertDialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof org.telegram.ui.ActionBar.AlertDialog
                    && ((org.telegram.ui.ActionBar.AlertDialog) dialog).getButton(Dialog.BUTTON_NEGATIVE) != null) {
                return (org.telegram.ui.ActionBar.AlertDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void forcedTwoStepPromptOpensTheSetupUntilAPasswordIsSet() throws Exception {
        BuildVars.FORCE_SIMPLE_TWO_STEP = true;
        showMain();
        prompt().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        TwoStepVerificationSetupActivity setup = (TwoStepVerificationSetupActivity) layout.getLastFragment();
        ViewGroup form = (ViewGroup) setup.getFragmentView();
        ((android.widget.EditText) form.getChildAt(0)).setText("secret12");
        ((android.widget.EditText) form.getChildAt(1)).setText("secret12");
        form.getChildAt(3).performClick();
        WalletTestServer.waitFor(() -> layout.getLastFragment() instanceof MainActivity);
        assertTrue(layout.getLastFragment() instanceof MainActivity);
        WalletTestServer.waitFor(() -> false);
        assertTrue(prompt() == null);
    }
}
