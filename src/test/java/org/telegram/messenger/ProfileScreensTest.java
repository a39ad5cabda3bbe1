/*
 * Drives the account and profile screens against a WalletTestServer and checks the server's state
 * with server.call after each UI flow. setUp captures stdout into log, because the server prints
 * its captcha and SMS codes there and lastLogged reads them back; it then starts a fresh server
 * under a Placeholder fragment, which finishing screens return to; tearDown restores stdout and
 * stops the server. Screens are shown through server.show or, with settings(), through a real
 * LaunchActivity whose layout then replaces server.layout. Private fields are reached by
 * reflection; totp computes authenticator codes from the shown secret, next types a code and taps
 * Next.
 */
package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telegram.ui.Views.find;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.telegram.messenger.databinding.ActivityGoogleTwoStepBinding;
import org.telegram.messenger.utils.IDCardUtil;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionNewIntroActivity;
import org.telegram.ui.AllMediaActivity;
import org.telegram.ui.BindPhoneActivity;
import org.telegram.ui.ChangeBirthOrSexActivity;
import org.telegram.ui.Components.BottomBarView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.SharedMediaLayout;
import org.telegram.ui.Components.datepicker.SelectSexDialog;
import org.telegram.ui.GoogleVerificationSetupActivity;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.LaunchActivityTest;
import org.telegram.ui.LauncherAdActivity;
import org.telegram.ui.MainActivity;
import org.telegram.ui.NicknameEditActivity;
import org.telegram.ui.PasscodeActivity;
import org.telegram.ui.PhotoAlbumPickerActivity;
import org.telegram.ui.RealNameVerificationActivity;
import org.telegram.ui.SharePosterActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The account and profile screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Made fresh in setUp; settings() may replace its layout with a LaunchActivity's.
     */
    private WalletTestServer server;
    /**
     * The real stdout, kept so tearDown can put it back; otherwise later tests would keep writing
     * into this log.
     */
    private final PrintStream out = System.out;
    /**
     * Grows through the whole test; lastLogged takes the last match, so codes from earlier
     * requests are skipped.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Autoflush so each printed line reaches the log before lastLogged reads it.
        System.setOut(new PrintStream(log, true));  // the server logs its captcha and SMS codes
        server = new WalletTestServer("alice1", "alice123");
        // The base fragment that screens return to once they finish.
        server.show(new WalletScreensTest.Placeholder());
    }

    @After
    public void tearDown() throws Exception {
        // Restored first, so output from stopping the server goes to the real stdout.
        System.setOut(out);
        server.stop();
    }

    @Test
    public void googleTwoStepSetUpFromItsStatusList() throws Exception {
        MessagesController.getInstance(0).accountTotp = null;  // as after a fresh sign-in
        GoogleVerificationSetupActivity list = server.show(new GoogleVerificationSetupActivity(GoogleVerificationSetupActivity.GOOGLE_LIST, new Bundle()));
        ViewGroup rows = ActivityGoogleTwoStepBinding.bind(list.getFragmentView()).layoutGoogleList;
        // The list fetches the authenticator state itself; the wait ends when it has stored it.
        WalletTestServer.waitFor(() -> MessagesController.getInstance(0).accountTotp != null);
        // One row while the authenticator is not active.
        assertEquals(1, rows.getChildCount());
        assertTrue(value(rows.getChildAt(0)).startsWith(LocaleController.getString(R.string.NotActivated)));
        rows.getChildAt(0).performClick();

        // Tapping the row pushes the set-up screen on top.
        GoogleVerificationSetupActivity setUp = (GoogleVerificationSetupActivity) server.layout.getLastFragment();
        ActivityGoogleTwoStepBinding shown = ActivityGoogleTwoStepBinding.bind(setUp.getFragmentView());
        // The secret is shown only once the server has answered.
        WalletTestServer.waitFor(() -> shown.layoutSetAndResetGoogle.googleCode.getText().length() > 0);
        String secret = shown.layoutSetAndResetGoogle.googleCode.getText().toString();
        assertNotNull(shown.layoutSetAndResetGoogle.googleQrCode.getDrawable());
        // No code on the set-up screen: Next just moves on to the verify screen.
        GoogleVerificationSetupActivity verify = next(setUp, null);
        // A current code for the shown secret activates it.
        next(verify, totp(secret));
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != verify);
        // The success page's back action returns to the Placeholder, as the next check shows.
        ActivityGoogleTwoStepBinding.bind(server.layout.getLastFragment().getFragmentView()).layoutGoogleSuccess.tvBackSet.performClick();

        assertTrue(server.layout.getLastFragment() instanceof WalletScreensTest.Placeholder); // back to the settings
        ViewGroup again = ActivityGoogleTwoStepBinding.bind(server.show(new GoogleVerificationSetupActivity(GoogleVerificationSetupActivity.GOOGLE_LIST, new Bundle())).getFragmentView()).layoutGoogleList;
        // With the authenticator active, the list has two rows, the second being the reset entry
        // used in the next test.
        WalletTestServer.waitFor(() -> again.getChildCount() == 2);
        assertTrue(value(again.getChildAt(0)).startsWith(LocaleController.getString(R.string.Activated)));
        assertTrue(server.call(new TLRPC2.TL_account_getTotp()) instanceof TLRPC2.TL_account_totpActive);
    }

    @Test
    public void googleTwoStepResetNeedsACurrentCodeThenANewSecret() throws Exception {
        MessagesController.getInstance(0).accountTotp = null;
        // Activates TOTP directly through the server, so the list opens with the reset row.
        String oldSecret = ((TLRPC2.account_Totp) server.call(new TLRPC2.TL_account_getTotp())).secret;
        TLRPC2.TL_account_checkTotp check = new TLRPC2.TL_account_checkTotp();
        check.code = totp(oldSecret);
        server.call(check);
        GoogleVerificationSetupActivity list = server.show(new GoogleVerificationSetupActivity(GoogleVerificationSetupActivity.GOOGLE_LIST, new Bundle()));
        ViewGroup rows = ActivityGoogleTwoStepBinding.bind(list.getFragmentView()).layoutGoogleList;
        WalletTestServer.waitFor(() -> rows.getChildCount() == 2);
        // Row 1 is the reset entry.
        rows.getChildAt(1).performClick();

        GoogleVerificationSetupActivity reset = (GoogleVerificationSetupActivity) server.layout.getLastFragment();
        TextView tip = ActivityGoogleTwoStepBinding.bind(reset.getFragmentView()).layoutEnterGoogle.tvVerificationTip;
        // Next is enabled for this code, but the server rejects it: the screen stays and the tip
        // shows VerificationError1.
        next(reset, "12345");
        WalletTestServer.waitFor(() -> tip.length() > 0);
        assertEquals(LocaleController.getString(R.string.VerificationError1), tip.getText().toString());
        // A valid current code moves on to the new secret.
        next(reset, totp(oldSecret));
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != reset);

        GoogleVerificationSetupActivity setUp = (GoogleVerificationSetupActivity) server.layout.getLastFragment();
        TextView secret = ActivityGoogleTwoStepBinding.bind(setUp.getFragmentView()).layoutSetAndResetGoogle.googleCode;
        WalletTestServer.waitFor(() -> secret.length() > 0);
        // Reset issues a different secret from the old one.
        assertFalse(oldSecret.equals(secret.getText().toString()));
        // Same two steps as set-up: Next to the verify screen, then a code for the new secret.
        GoogleVerificationSetupActivity verify = next(setUp, null);
        next(verify, totp(secret.getText().toString()));
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != verify);
        assertEquals(LocaleController.getString(R.string.AlreadyResetGoogleCode),
                ActivityGoogleTwoStepBinding.bind(server.layout.getLastFragment().getFragmentView()).layoutGoogleSuccess.tvTitle.getText().toString());
    }

    private static String value(View cell) throws Exception {
        // valueTextView is a private field of the cell, read by reflection.
        return ((TextView) field(cell, "valueTextView")).getText().toString();
    }

    /** Types the code (if any) and taps the action bar's Next; gives the screen on top afterwards. */
    private GoogleVerificationSetupActivity next(GoogleVerificationSetupActivity screen, String code) throws Exception {
        if (code != null) {
            ActivityGoogleTwoStepBinding.bind(screen.getFragmentView()).layoutEnterGoogle.etVerificationCode.setText(code);
        }
        // Next must be enabled, or the click below would go nowhere.
        assertTrue(screen.getDoneButton().isEnabled());
        // Menu item id 1 is the Next action; the screen it pushes is on top right after, so the
        // top fragment is returned.
        screen.getActionBar().actionBarMenuOnItemClick.onItemClick(1);
        return (GoogleVerificationSetupActivity) server.layout.getLastFragment();
    }

    /** RFC 6238 code of a base32 secret for now (HMAC-SHA1, 30 s, 6 digits). */
    private static String totp(String secret) throws Exception {
        // Base32 decoding: each character adds 5 bits to buffer, and whenever 8 or more are held
        // the top 8 become a key byte. For "AB": A adds 0 (bits 5), B adds 1, giving buffer 1,
        // bits 10, so byte (1 >> 2) & 0xff = 0 is written and bits drops to 2.
        ByteArrayOutputStream key = new ByteArrayOutputStream();
        int buffer = 0, bits = 0;
        for (char c : secret.toCharArray()) {
            buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            // bits stays below 8 after each write, so only the low 12 bits of buffer matter and
            // bits shifted out of the int are never read.
            if ((bits += 5) >= 8) {
                key.write((buffer >> (bits -= 8)) & 0xff);
            }
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
        // The counter is the number of 30 s steps since the epoch as an 8-byte big-endian value.
        byte[] hash = mac.doFinal(ByteBuffer.allocate(8).putLong(System.currentTimeMillis() / 30000).array());
        // Dynamic truncation: the low nibble of the last hash byte picks an offset 0..15, four
        // bytes from there form an int with its sign bit cleared, and the remainder mod 1000000 is
        // zero-padded to six digits.
        int offset = hash[hash.length - 1] & 0xf;
        return String.format("%06d", (ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff) % 1000000);
    }

    @Test
    public void bindPhoneWithCaptchaAndSmsCode() throws Exception {
        BindPhoneActivity screen = server.show(new BindPhoneActivity());
        ViewGroup pages = (ViewGroup) screen.getFragmentView();
        // The fragment view's first two children are the phone page and the code page.
        View phonePage = pages.getChildAt(0);
        View codePage = pages.getChildAt(1);
        // The captcha image arrives from the server; its code is printed to the log at the same
        // time.
        WalletTestServer.waitFor(() -> ((android.widget.ImageView) phonePage.findViewById(R.id.graphics_codes_Image)).getDrawable() != null);
        EditText captcha = (EditText) field(screen, "editGraphicsCodes");
        String code = lastLogged("captcha \\S+ code (\\w+)");
        // A leading dash and a trailing digit around the real code test that the field's filter
        // strips them.
        captcha.setText("-" + code + "9");
        assertEquals(code, captcha.getText().toString());  // letters and digits, at most 4
        EditText phone = (EditText) field(screen, "editPhoneNumber");
        phone.setText("1380000009");
        View next = ((ViewGroup) phonePage.findViewById(R.id.bind_phone_floatingButton)).getChildAt(0);
        assertEquals(View.GONE, next.getVisibility());  // +86 wants 11 digits
        // Eleven digits show the Next button.
        phone.setText("13800000009");
        next.performClick();
        // The code page appears once the server accepts captcha and phone.
        WalletTestServer.waitFor(() -> codePage.getVisibility() == View.VISIBLE);

        codePage.findViewById(R.id.sms_verification_button).performClick();
        TextView sent = codePage.findViewById(R.id.sms_verification_tip);
        // The SMS code is printed to the log once the request succeeds, which SendSuccess signals.
        WalletTestServer.waitFor(() -> sent.getText().toString().equals(LocaleController.getString(R.string.SendSuccess)));
        ((EditText) field(screen, "editVerificationCodes")).setText(lastLogged("SMS code for \\+8613800000009: (\\d+)"));
        ((ViewGroup) codePage.findViewById(R.id.bind_phone_floatingButton)).getChildAt(0).performClick();
        // Leaving the screen means binding succeeded; the server then stores the number as country
        // code plus digits without "+".
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen);
        assertTrue(server.layout.getLastFragment() != screen);
        assertEquals("8613800000009", ((TLRPC.TL_users_userFull) server.call(new TLRPC.TL_users_getFullUser())).full_user.user.phone);
    }

    private String lastLogged(String pattern) {
        // Scans the whole log and keeps group 1 of the last match; null if nothing matched.
        Matcher matcher = Pattern.compile(pattern).matcher(log.toString());
        String found = null;
        while (matcher.find()) {
            found = matcher.group(1);
        }
        return found;
    }

    @Test
    public void nicknameAndRealNameSaveARandomNickname() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("needNickName", true);
        args.putBoolean("needTruthName", true);
        args.putBoolean("showSetTotpConfirm", true);  // as after sign-up: the authenticator set-up comes next
        NicknameEditActivity screen = server.show(new NicknameEditActivity(args));
        View view = screen.getFragmentView();
        EditText nickname = view.findViewById(R.id.edit_nick_name);
        // Prefilled with the current first name.
        assertEquals("Alice", nickname.getText().toString());
        // Spaces only, which counts as empty.
        nickname.setText("  ");
        ((EditText) view.findViewById(R.id.edit_truth_name)).setText("张三");
        view.findViewById(R.id.tv_next).performClick();
        assertFalse(((Dialog) field(screen, "progressDialog")).isShowing());  // an empty nickname is not sent

        // The dice frame asks for a random nickname; the wait ends when the field is no longer
        // blank.
        view.findViewById(R.id.shaizi_image_framelayout).performClick();
        WalletTestServer.waitFor(() -> nickname.getText().toString().trim().length() > 0);
        String random = nickname.getText().toString();
        view.findViewById(R.id.tv_next).performClick();
        // After saving, the screen is removed and, because of showSetTotpConfirm, the
        // authenticator set-up screen is pushed.
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof GoogleVerificationSetupActivity);
        assertFalse(server.layout.fragmentsStack.contains(screen));
        // Both the local user and the server's certification record hold what was entered.
        assertEquals(random, UserConfig.getInstance(0).getCurrentUser().first_name);
        TLRPC.TL_certificationStatus status = (TLRPC.TL_certificationStatus) server.call(new TLRPC.TL_account_getCertificationStatus());
        assertEquals("张三", status.idInfo.name);
    }

    /** Starts the app signed in (the splash runs out, then the main tabs) and opens the Settings tab. */
    private RecyclerListView settings() {
        // server.layout becomes the real app's layout so getLastFragment follows the app's own
        // navigation.
        server.layout = Robolectric.buildActivity(LaunchActivity.class).setup().get().actionBarLayout;
        // Ten seconds of looper time let the splash run out so MainActivity is on top.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        MainActivity main = (MainActivity) server.layout.getLastFragment();
        ((ViewGroup) ((ViewGroup) main.getFragmentView()).getChildAt(1)).getChildAt(BottomBarView.NAV_TYPE.SETTING.ordinal()).performClick();
        // The Settings page's fragment view is the list itself.
        return (RecyclerListView) main.getCurrentPage().getFragmentView();
    }

    private static void tap(RecyclerListView list, int position) {
        // Scrolled first so the row has a view holder; findViewHolderForAdapterPosition gives null
        // for a position that is not laid out.
        list.scrollToPosition(position);
        // Idle first so this tap is not taken as the second tap of a double tap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // apart from an earlier tap, which would make it a double tap
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        assertTrue(row.isShown());
        // The row's centre in the list's coordinates, using its left as well as its top.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click the list posts after ACTION_UP.
        ShadowLooper.idleMainLooper();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void realNameFromSettingsUploadsBothPhotosThenTheRowShowsTheReview() throws Exception {
        // Needed by the photo slots before they offer the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Two 8x8 PNGs are written where the album picker looks, so pickPhoto can tap them by file
        // name.
        File dir = PhotoAlbumPickerActivity.getPicturesDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        for (String name : new String[]{"back.png", "front.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RecyclerListView settings = settings();
        tap(settings, 5); // Verification, nothing submitted yet: the form
        RealNameVerificationActivity screen = (RealNameVerificationActivity) server.layout.getLastFragment();
        ((EditText) field(screen, "etName")).setText("张三");
        EditText idNumber = (EditText) field(screen, "etIdNumber");
        idNumber.setText("110105194912310021"); // a wrong check character
        // The two slots take the front and back photo.
        pickPhoto((View) field(screen, "imageLayout"), "front.png");
        pickPhoto((View) field(screen, "imageLayout2"), "back.png");
        Button commit = (Button) field(screen, "btnCommit");
        // All fields are filled, but an ID number failing its check keeps Commit off.
        assertFalse(commit.isEnabled());
        idNumber.setText("11010519491231002X");
        assertTrue(commit.isShown() && commit.isEnabled());

        commit.performClick();
        // Waits for both: the screen closing and the local certification status being stored.
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen && UserConfig.getInstance(0).getCertificationStatus() != null);
        TLRPC.TL_certificationStatus status = (TLRPC.TL_certificationStatus) server.call(new TLRPC.TL_account_getCertificationStatus());
        assertTrue(status.verifyReview);
        assertEquals("张三", status.idInfo.name);
        assertEquals("11010519491231002X", status.idInfo.idNumber);
        tap(settings, 5); // the row again: the review notice, no blank form
        assertTrue(server.layout.getLastFragment() instanceof MainActivity);
        // The notice is the latest dialog, shown over MainActivity.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(find(notice.getWindow().getDecorView(), LocaleController.getString(R.string.YourVerificationUnderReview)).isShown());
        // Saves a picture of the notice under the name "verification".
        LaunchActivityTest.screenshot(notice.getWindow().getDecorView(), "verification");
    }

    private void pickPhoto(View slot, String name) throws Exception {
        // Opens the photo sheet; its gallery entry opens the album picker.
        slot.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        find(sheet.getWindow().getDecorView(), LocaleController.getString(R.string.ChooseFromGallery)).performClick();
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof PhotoAlbumPickerActivity);
        // Picks the file by its shown name, then waits until the picker has closed again.
        find(server.layout.getLastFragment().getFragmentView(), name).performClick();
        WalletTestServer.waitFor(() -> !(server.layout.getLastFragment() instanceof PhotoAlbumPickerActivity));
    }

    @Test
    public void idNumberAndNameChecks() {
        // A lowercase x as check character is accepted.
        assertTrue(IDCardUtil.isIDCardValid("11010519491231002x"));
        assertFalse(IDCardUtil.isIDCardValid("110105194912310021"));  // wrong check character
        assertFalse(IDCardUtil.isIDCardValid("11010519491331002X"));  // no 13th month
        // Sixteen characters: too short.
        assertFalse(IDCardUtil.isIDCardValid("1101051949123100"));
        assertTrue(IDCardUtil.isChineseName("欧阳·娜娜"));
        // One character is too short to be a name.
        assertFalse(IDCardUtil.isChineseName("张"));
        assertFalse(IDCardUtil.isChineseName("Zhang San"));
    }

    @Test
    public void changeSexSavesThePickedSexAndBirthdayIsTheDefault() throws Exception {
        // Without changeType the screen shows the birthday layout.
        ChangeBirthOrSexActivity birthday = server.show(new ChangeBirthOrSexActivity(new Bundle()));
        assertEquals(View.VISIBLE, birthday.getFragmentView().findViewById(R.id.ll_birth).getVisibility());
        birthday.finishFragment();

        Bundle args = new Bundle();
        // changeType 2 opens the sex choice instead.
        args.putInt("changeType", 2);
        ChangeBirthOrSexActivity screen = server.show(new ChangeBirthOrSexActivity(args));
        screen.getActionBar().actionBarMenuOnItemClick.onItemClick(1);
        // A condition that never holds makes waitFor run its full wait, so a late reply would have
        // had time to close the screen.
        WalletTestServer.waitFor(() -> false);
        assertTrue(server.layout.getLastFragment() == screen);  // nothing picked: refused

        screen.getFragmentView().findViewById(R.id.tv_set_female).performClick();
        screen.getActionBar().actionBarMenuOnItemClick.onItemClick(1);
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen);
        assertTrue(server.layout.getLastFragment() != screen);
    }

    @Test
    public void changeBirthdaySavesThePickedDate() throws Exception {
        ChangeBirthOrSexActivity screen = server.show(new ChangeBirthOrSexActivity(new Bundle()));
        TextView shown = screen.getFragmentView().findViewById(R.id.tv_show_birth);
        shown.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).updateDate(1990, 0, 5);
        // DatePicker months start at 0, so month 0 shows as 01 in the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1990-01-05", shown.getText().toString());

        // Saving the date closes the screen once the server answers.
        screen.getActionBar().actionBarMenuOnItemClick.onItemClick(1);
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen);
        assertTrue(server.layout.getLastFragment() != screen);
    }

    @Test
    public void selectSexDialogReportsTheSexItOpensWith() {
        int[] picked = new int[1];
        // Opened with 2 as its starting choice; finishing without a tap reports that value.
        SelectSexDialog dialog = new SelectSexDialog(server.layout.getContext(), 2);
        dialog.setDelegates(types -> picked[0] = types);
        dialog.show();
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals(2, picked[0]);
    }

    @Test
    public void sharePosterShowsInviteCodeAndDownloadQr() throws Exception {
        // The download link is part of the app config, so it is loaded first and waited for.
        MessagesController.getInstance(0).loadAppConfig();
        WalletTestServer.waitFor(() -> "http://127.0.0.1/download".equals(MessagesController.getInstance(0).downloadUrl));
        SharePosterActivity screen = server.show(new SharePosterActivity());
        View view = screen.getFragmentView();
        // find looks the view up by its text, the user's invite code.
        assertEquals("100001", ((TextView) find(view, "100001")).getText().toString());
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.qr_code)).getDrawable());
        // The download link is visible once the config is loaded.
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_download_link).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void passwordLockSetInSettingsIsAskedForAtTheNextStart() throws Exception {
        tap(settings(), 11); // Passcode lock: the intro
        ActionNewIntroActivity intro = (ActionNewIntroActivity) server.layout.getLastFragment();
        intro.getFragmentView().findViewById(R.id.tv_open_passwordLock).performClick();
        // Waits the full time so the intro can close and the set screen open.
        WalletTestServer.waitFor(() -> false);
        assertFalse(server.layout.fragmentsStack.contains(intro));
        ViewGroup set = (ViewGroup) server.layout.getLastFragment().getFragmentView();
        ((EditText) set.getChildAt(0)).setText("1234");
        ((EditText) set.getChildAt(1)).setText("1234");
        // Child 2 confirms the two matching entries.
        set.getChildAt(2).performClick();

        // A new LaunchActivity stands for the next start; the lock must now be the top fragment.
        LaunchActivity next = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        BaseFragment lock = next.actionBarLayout.getLastFragment();
        assertTrue(lock instanceof PasscodeActivity);
        ViewGroup enter = (ViewGroup) lock.getFragmentView();
        ((EditText) enter.getChildAt(0)).setText("4321");
        enter.getChildAt(1).performClick(); // a wrong passcode: its message, still locked
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), LocaleController.getString(R.string.wrongPassword)).isShown());
        assertTrue(next.actionBarLayout.getLastFragment() == lock && enter.isShown());
        // Dismissed so the screenshot shows the lock screen alone.
        ShadowDialog.getLatestDialog().dismiss();
        LaunchActivityTest.screenshot(next.getWindow().getDecorView(), "passcode");
        ((EditText) enter.getChildAt(0)).setText("1234");
        enter.getChildAt(1).performClick();
        // The right passcode unlocks to the splash, which gives way to the main tabs after ten
        // seconds.
        assertTrue(next.actionBarLayout.getLastFragment() instanceof LauncherAdActivity);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(next.actionBarLayout.getLastFragment() instanceof MainActivity);
    }

    @Test
    public void allMediaShowsTheChatsSharedMedia() {
        Bundle args = new Bundle();
        // A negative dialog_id here, as the screen is opened for a chat.
        args.putLong("dialog_id", -5001);
        AllMediaActivity screen = server.show(new AllMediaActivity(args, null, null));
        assertNotNull(find(screen.getFragmentView(), SharedMediaLayout.class));
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses; an absent
        // name throws NoSuchFieldException and fails the test.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }


}
