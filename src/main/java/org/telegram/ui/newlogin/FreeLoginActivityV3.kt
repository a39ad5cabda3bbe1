/*
 * Builds the guest-login screen from an inflated layout and shows the referral-code row only when
 * registerReferralCodeSwitch is on. On the login tap it checks the code, shows a spinner dialog
 * and calls reqAuthSignUpByUserName with the code or null.
 */
package org.telegram.ui.newlogin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.ActivityFreeLoginBinding
import org.telegram.ui.ActionBar.AlertDialog

/**
 * Password-free login in the V3 look: one button signs up a guest account, with the referral code
 * when the server asks for one (same rules as PasswordFreeLoginActivity).
 */
class FreeLoginActivityV3 : LoginBaseActivity() {

    override fun createView(context: Context): View {
        // The action bar is kept out of the container, so only the inflated layout is on screen.
        actionBar.setAddToContainer(false)
        val binding = ActivityFreeLoginBinding.inflate(LayoutInflater.from(context))
        binding.tvTitle.text = LocaleController.getString("LoginWithoutaccount", R.string.LoginWithoutaccount)
        binding.tvButtonTip.text = LocaleController.getString("experienceWithoutRegister", R.string.experienceWithoutRegister)
        binding.tvLogin.text = LocaleController.getString("Logins", R.string.Logins)
        binding.etInviteCode.hint = LocaleController.getString("enterReferralCode", R.string.enterReferralCode)
        binding.llInviteCode.visibility = if (registerReferralCodeSwitch) View.VISIBLE else View.GONE
        // The tip line follows the code row, so both are hidden or shown together.
        binding.tvInviteTip.visibility = binding.llInviteCode.visibility
        binding.tvLogin.setOnClickListener {
            val code = binding.etInviteCode.text?.toString() ?: ""
            // The code is checked only when both switches are on; otherwise any text, whether
            // empty or 20 characters long, goes through.
            if (registerReferralCodeSwitch && recommendationCodeRequiredSwitch) {
                if (code.isEmpty()) {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip1", R.string.enterReferralCodeTip1), binding.tvInviteTip)
                    return@setOnClickListener
                }
                // Bounds are inclusive: 2 characters fails, 3 and 10 pass, and 11 fails.
                if (code.length < 3 || code.length > 10) {
                    LoginViewUtils.setPwdErrorTip(LocaleController.getString("enterReferralCodeTip", R.string.enterReferralCodeTip), binding.tvInviteTip)
                    return@setOnClickListener
                }
            }
            // The dialog is made once and reused on later taps.
            if (progressDialog == null) {
                progressDialog = AlertDialog(context, AlertDialog.ALERT_TYPE_SPINNER)
            }
            // An empty code goes out as null rather than as an empty string.
            reqAuthSignUpByUserName(null, null, currentAccount, progressDialog, null, binding.tvInviteTip, code.ifEmpty { null })
            progressDialog?.show()
        }
        fragmentView = binding.root
        detectionLoginBackground(context, binding.loginImage, binding.loginBackground)
        return fragmentView
    }
}
