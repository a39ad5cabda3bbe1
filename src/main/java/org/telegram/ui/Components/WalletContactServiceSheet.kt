/*
 * A bottom sheet dialog offering a contact-service action. The two-argument constructor inflates
 * the view binding and gives the root a themed background with rounded top corners. It then sets
 * colours and localized strings and wires the two tappable texts: close dismisses the sheet and
 * the service text calls the delegate. The delegate must be assigned before that tap, and
 * setMessage replaces the info text afterwards.
 */
package org.telegram.ui.Components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater

import com.google.android.material.bottomsheet.BottomSheetDialog

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.LayoutWalletContactServiceBinding
import org.telegram.ui.ActionBar.Theme

class WalletContactServiceSheet : BottomSheetDialog {

    /**
     * Callback for a tap on the service text; the sheet is not dismissed when it fires.
     */
    interface ServiceDelegate {
        fun onService()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme) {
        binding = LayoutWalletContactServiceBinding.inflate(LayoutInflater.from(context), null, false)
        setContentView(binding.root)

        val drawable = GradientDrawable()
        drawable.setColor(Theme.getColor("chat_messagePanelBackground"))
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the two top corners get 14 dp.
        drawable.cornerRadii = floatArrayOf(
            AndroidUtilities.dpf2(14f), AndroidUtilities.dpf2(14f),
            AndroidUtilities.dpf2(14f), AndroidUtilities.dpf2(14f), 0f, 0f, 0f, 0f
        )
        binding.root.background = drawable

        binding.textClose.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.textContactInfo.setTextColor(Theme.getColor("day8E8E92_dark7D8B99"))

        binding.textClose.text = LocaleController.getString("WalletServiceClose", R.string.WalletServiceClose)
        binding.textContactInfo.text = LocaleController.getString("WalletServiceInfo", R.string.WalletServiceInfo)
        binding.textWalletContactService.text = LocaleController.getString("WalletContactService", R.string.WalletContactService)

        binding.textClose.setOnClickListener {
            dismiss()
        }

        binding.textWalletContactService.setOnClickListener {
            // Since delegate is lateinit, this throws if no delegate was assigned before the tap.
            delegate.onService()
        }
    }

    /**
     * Uses the binding created in the two-argument constructor.
     */
    fun setMessage(message: String) {
        binding.textContactInfo.text = message
    }

    lateinit var delegate: ServiceDelegate
    private lateinit var binding: LayoutWalletContactServiceBinding
}
