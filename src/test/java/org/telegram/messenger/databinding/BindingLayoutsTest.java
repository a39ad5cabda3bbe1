/*
 * Inflates generated view bindings under Robolectric and checks that the ids, tags, visibility and
 * backgrounds screen code relies on are present. It also checks that format strings accept the
 * argument types their callers pass. The tests share one inflater built from the application
 * context and are otherwise independent. A layout that fails to inflate or to find a bound view
 * throws, and for the layouts inflated without asserts that throw is the whole check.
 */
package org.telegram.messenger.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.R;

@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void loginScreenBindsThroughItsIncludes() {
        AccountLoginRegisterViewBinding binding = AccountLoginRegisterViewBinding.inflate(inflater);
        // The nested bindings are bound to the included layouts' roots, which carry the include ids.
        assertEquals(R.id.login_main_view, binding.loginMainView.getRoot().getId());
        // An include's id replaces its layout root's id, so these checks fail if an include loses
        // its android:id or a nested binding is bound to the wrong view.
        assertEquals(R.id.account_login_view, binding.loginMainView.accountLoginView.getRoot().getId());
        assertEquals(R.id.sms_register_view, binding.registerMainView.smsRegisterView.getRoot().getId());
        // Both forms start hidden; the screen shows the one it needs.
        assertEquals(View.GONE, binding.loginMainView.getRoot().getVisibility());
        // Focus handling tints these containers' backgrounds, so they must have one.
        binding.loginMainView.loginModeChangeRg.getBackground().mutate();
        // mutate on a null background throws NullPointerException, which is how a missing
        // background fails this test.
        binding.loginMainView.accountLoginView.flEnterUsername.getBackground().mutate();
    }

    @Test
    public void sexPickerButtonsCarryTheirNumericType() {
        DialogSelectSexBinding binding = DialogSelectSexBinding.inflate(inflater);
        // The tags are Strings, so the comparison is against "1" and not the integer 1.
        assertEquals("1", binding.rbMale.getTag());
        assertEquals("2", binding.rbFemale.getTag());
        assertEquals("3", binding.rbOther.getTag());
        binding.rbFemale.setChecked(true);
        // Checking one button must be reported through the RadioGroup. That happens only if the
        // buttons are in rbSex itself.
        assertEquals(R.id.rb_female, binding.rbSex.getCheckedRadioButtonId());
    }

    @Test
    public void walletAndRedPacketLayoutsBind() {
        LayoutRpmTypeSelectBinding types = LayoutRpmTypeSelectBinding.inflate(inflater);
        // Compared with the resource rather than literal text, so it holds whatever the string's
        // wording is.
        assertEquals(context.getString(R.string.CurrentLuckyType), types.typeLuck.getText().toString());
        ActivityRpmLayoutBinding rpm = ActivityRpmLayoutBinding.inflate(inflater);
        // The layout's root itself carries red_layout, so the binding field and getRoot are the
        // same view.
        assertSame(rpm.getRoot(), rpm.redLayout);
        assertEquals(R.id.red_layout, rpm.getRoot().getId());
        // These layouts are only inflated; a bad resource reference or a missing bound view throws
        // here.
        LayoutRpmDialogBinding.inflate(inflater);
        DialogSignInBinding.inflate(inflater);
        LayoutZxwalletWithdrawalBinding.inflate(inflater);
        ActivityGoogleTwoStepBinding.inflate(inflater);
        ActivityRpmHistoryBinding.inflate(inflater);
        ActivityRpmDetailBinding.inflate(inflater);
    }

    @Test
    public void formatStringsTakeTheArgumentsTheirCallersPass() {
        // A format specifier that doesn't match its argument type, such as %d given a String,
        // throws IllegalFormatConversionException. Passing the same types the callers pass
        // therefore catches mismatches.
        assertEquals("Resend in 5s", context.getString(R.string.Reaccessibles, 5L));
        assertEquals("2 of 5 taken, 1.00 of 3.00",
                context.getString(R.string.rpmCountInfoReceived1, 2, 5, "1.00", "3.00"));
        assertEquals("Balance 1 (2 USDT)", context.getString(R.string.WalletCurrentBalance, "1", "2"));
        assertEquals("Minimum withdrawal is 10", context.getString(R.string.WalletCaptions, 10));
    }
}
