/*
 * Builds a fixed intro screen for the password lock: an action bar with a back button, a title and
 * two tip lines, and a rounded button that opens the passcode screen. createView inflates the
 * layout through its view binding, fills every text from localized strings, applies theme colors,
 * and sets the fragment's root view before returning it.
 */
package org.telegram.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.ActivityActionIntroBinding
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme

class ActionNewIntroActivity : BaseFragment() {
    /**
     * Stays null until createView assigns it, so the non-null assertions below depend on the bind
     * call running first.
     */
    private var binding: ActivityActionIntroBinding? = null
    override fun createView(context: Context): View {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setAllowOverlayTitle(true)
        actionBar.setTitle(LocaleController.getString("passwordLock", R.string.passwordLock))
        // Only menu id -1 is handled, and it closes this fragment; every other id is ignored.
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        binding = ActivityActionIntroBinding.bind(
            View.inflate(context, R.layout.activity_action_intro, null)
        )
        // The root must be stored in fragmentView here because the background color and the return
        // value at the end both read fragmentView rather than the binding.
        fragmentView = binding!!.root
        binding!!.apply {
            tvPasswordLock.text = LocaleController.getString("passwordLock", R.string.passwordLock)
            tvPasswordLockTip1.text = LocaleController.getString("passwordTip1", R.string.passwordTip1)
            tvPasswordLockTip2.text = LocaleController.getString("passwordTip2", R.string.passwordTip2)
            tvPasswordLock.apply {
                setTextColor(Theme.getColor("day8E8E92_dark7D8B99"))
            }
            tvPasswordLockTip1.apply {
                setTextColor(Theme.getColor("day8E8E92_dark7D8B99"))
            }
            tvPasswordLockTip2.apply {
                setTextColor(Theme.getColor("day8E8E92_dark7D8B99"))
            }
            tvOpenPasswordLock.apply {
                text = LocaleController.getString("openCombinationLock", R.string.openCombinationLock)
                setTextColor(Theme.getColor("day009FE9_darkffffff"))
                // The corner radius is converted from 8dp to pixels for the current screen
                // density, and the fill color is read from the theme once, when the view is built.
                background = GradientDrawable().apply {
                    cornerRadius = AndroidUtilities.dp(8f).toFloat()
                    setColor(Theme.getColor("dayffffff_dark61AAE1"))
                }
                setOnClickListener {
                    presentFragment(
                        PasscodeActivity(1), true
                    )
                }
            }
        }
        fragmentView!!.setBackgroundColor(Theme.getColor("windowBackgroundGray"))
        return fragmentView!!
    }
}
