package org.telegram.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.utils.IDCardUtil;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionNewIntroActivity;
import org.telegram.ui.AllMediaActivity;
import org.telegram.ui.ChangeBirthOrSexActivity;
import org.telegram.ui.Components.SharedMediaLayout;
import org.telegram.ui.Components.datepicker.SelectSexDialog;
import org.telegram.ui.PasscodeActivity;
import org.telegram.ui.PhotoAlbumPickerActivity;
import org.telegram.ui.RealNameVerificationActivity;
import org.telegram.ui.SharePosterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The account and profile screens (jobs C6-C10) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    private WalletTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new WalletTestServer("alice1", "alice123");
        server.show(new WalletScreensTest.Placeholder());
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void realNameUploadsBothPhotosAndGoesUnderReview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File dir = PhotoAlbumPickerActivity.getPicturesDir(RuntimeEnvironment.getApplication());
        dir.mkdirs();
        for (String name : new String[]{"back.png", "front.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        RealNameVerificationActivity screen = server.show(new RealNameVerificationActivity());
        ((EditText) field(screen, "etName")).setText("张三");
        ((EditText) field(screen, "etIdNumber")).setText("11010519491231002X");
        pickPhoto((View) field(screen, "imageLayout"), "front.png");
        pickPhoto((View) field(screen, "imageLayout2"), "back.png");
        Button commit = (Button) field(screen, "btnCommit");
        assertTrue(commit.isEnabled());

        commit.performClick();
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen);
        TLRPC.TL_certificationStatus status = (TLRPC.TL_certificationStatus) server.call(new TLRPC.TL_account_getCertificationStatus());
        assertTrue(status.verifyReview);
        assertEquals("张三", status.idInfo.name);
        assertEquals("11010519491231002X", status.idInfo.idNumber);
    }

    private void pickPhoto(View slot, String name) throws Exception {
        slot.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        findText(sheet.getWindow().getDecorView(), LocaleController.getString(R.string.ChooseFromGallery)).performClick();
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() instanceof PhotoAlbumPickerActivity);
        findText(server.layout.getLastFragment().getFragmentView(), name).performClick();
        WalletTestServer.waitFor(() -> !(server.layout.getLastFragment() instanceof PhotoAlbumPickerActivity));
    }

    @Test
    public void idNumberAndNameChecks() {
        assertTrue(IDCardUtil.isIDCardValid("11010519491231002x"));
        assertFalse(IDCardUtil.isIDCardValid("110105194912310021"));  // wrong check character
        assertFalse(IDCardUtil.isIDCardValid("11010519491331002X"));  // no 13th month
        assertFalse(IDCardUtil.isIDCardValid("1101051949123100"));
        assertTrue(IDCardUtil.isChineseName("欧阳·娜娜"));
        assertFalse(IDCardUtil.isChineseName("张"));
        assertFalse(IDCardUtil.isChineseName("Zhang San"));
    }

    @Test
    public void changeSexSavesThePickedSexAndBirthdayIsTheDefault() throws Exception {
        ChangeBirthOrSexActivity birthday = server.show(new ChangeBirthOrSexActivity(new Bundle()));
        assertEquals(View.VISIBLE, birthday.getFragmentView().findViewById(R.id.ll_birth).getVisibility());
        birthday.finishFragment();

        Bundle args = new Bundle();
        args.putInt("changeType", 2);
        ChangeBirthOrSexActivity screen = server.show(new ChangeBirthOrSexActivity(args));
        screen.getActionBar().actionBarMenuOnItemClick.onItemClick(1);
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
        ((DatePicker) findType((ViewGroup) dialog.getWindow().getDecorView(), DatePicker.class)).updateDate(1990, 0, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1990-01-05", shown.getText().toString());

        screen.getActionBar().actionBarMenuOnItemClick.onItemClick(1);
        WalletTestServer.waitFor(() -> server.layout.getLastFragment() != screen);
        assertTrue(server.layout.getLastFragment() != screen);
    }

    @Test
    public void selectSexDialogReportsTheSexItOpensWith() {
        int[] picked = new int[1];
        SelectSexDialog dialog = new SelectSexDialog(server.layout.getContext(), 2);
        dialog.setDelegates(types -> picked[0] = types);
        dialog.show();
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals(2, picked[0]);
    }

    @Test
    public void sharePosterShowsInviteCodeAndDownloadQr() throws Exception {
        MessagesController.getInstance(0).loadAppConfig();
        WalletTestServer.waitFor(() -> "http://127.0.0.1/download".equals(MessagesController.getInstance(0).downloadUrl));
        SharePosterActivity screen = server.show(new SharePosterActivity());
        View view = screen.getFragmentView();
        assertEquals("100001", ((TextView) findText(view, "100001")).getText().toString());
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.qr_code)).getDrawable());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_download_link).getVisibility());
    }

    @Test
    public void passwordLockIntroOpensThePasscodeScreen() throws Exception {
        ActionNewIntroActivity screen = server.show(new ActionNewIntroActivity());
        screen.getFragmentView().findViewById(R.id.tv_open_passwordLock).performClick();
        WalletTestServer.waitFor(() -> false);
        assertTrue(server.layout.getLastFragment() instanceof PasscodeActivity);
        assertFalse(server.layout.fragmentsStack.contains(screen));
    }

    @Test
    public void allMediaShowsTheChatsSharedMedia() {
        Bundle args = new Bundle();
        args.putLong("dialog_id", -5001);
        AllMediaActivity screen = server.show(new AllMediaActivity(args, null, null));
        assertNotNull(findType((ViewGroup) screen.getFragmentView(), SharedMediaLayout.class));
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View findType(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = type.isInstance(child) ? child : child instanceof ViewGroup ? findType((ViewGroup) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
