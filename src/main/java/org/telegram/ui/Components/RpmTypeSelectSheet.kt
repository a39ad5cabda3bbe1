/*
 * A bottom sheet that offers up to three option rows and a cancel row. Each option is shown only
 * when the supplied config holds its type code, and a tap on an option reports that code (2, 3 or
 * 4) to the delegate. The constructor inflates the layout, rounds the top corners of its
 * background, applies theme colors and localized labels, and then wires the click listeners.
 * update() can hide the exclusive row after construction.
 */
package org.telegram.ui.Components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.LayoutRpmTypeSelectBinding
import org.telegram.messenger.redpacket.GrpmType
import org.telegram.ui.ActionBar.Theme

class RpmTypeSelectSheet : BottomSheetDialog {
    /**
     * Must be assigned before any option is tapped, because the listeners read this lateinit
     * property directly and would throw while it is unset.
     */
    lateinit var delegate: SelectDelegate
    private lateinit var binding: LayoutRpmTypeSelectBinding

    interface SelectDelegate {
        fun onRpmTypeSelected(type: Int)
    }

    constructor(context: Context, theme: Int, config: List<GrpmType>, canPrivateChat: Boolean) : super(
        context, theme
    ) {
        val inflater = LayoutInflater.from(context)
        binding = LayoutRpmTypeSelectBinding.inflate(inflater, null, false)
        setContentView(binding.getRoot())

        val rid = GradientDrawable()
        rid.setColor(Theme.getColor("chat_messagePanelBackground"))
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded at 14dp.
        rid.setCornerRadii(
            floatArrayOf(
                AndroidUtilities.dpf2(14f),
                AndroidUtilities.dpf2(14f),
                AndroidUtilities.dpf2(14f),
                AndroidUtilities.dpf2(14f),
                0f,
                0f,
                0f,
                0f
            )
        )
        binding.getRoot().setBackground(rid)

        // Only codes 2, 3 and 4 change anything, and other codes are ignored. A row whose code is
        // absent from config keeps the visibility set in the layout. Code 4 shows the exclusive
        // row only when canPrivateChat is true; otherwise it hides it.
        for (rt in config) {
            when (rt.type) {
                2 -> binding.typeNormal.setVisibility(View.VISIBLE)
                3 -> binding.typeLuck.setVisibility(View.VISIBLE)
                4 -> if (canPrivateChat) {
                    binding.typeExclusive.setVisibility(View.VISIBLE)
                } else {
                    binding.typeExclusive.setVisibility(View.GONE)
                }
            }
        }

        binding.typeNormal.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.typeLuck.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.typeExclusive.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.cancelAction.setTextColor(Theme.getColor("key_nav_tab_checked"))
        binding.divider1.setBackgroundColor(Theme.getColor("divider"))
        binding.divider2.setBackgroundColor(Theme.getColor("divider"))
        binding.divider3.setBackgroundColor(Theme.getColor("divider"))
        binding.typeNormal.setText(LocaleController.getString("CurrentCommonType", R.string.CurrentCommonType))
        binding.typeLuck.setText(LocaleController.getString("CurrentLuckyType", R.string.CurrentLuckyType))
        binding.typeExclusive.setText(LocaleController.getString("CurrentExclusiveType", R.string.CurrentExclusiveType))
        binding.cancelAction.setText(LocaleController.getString("CancelAction", R.string.CancelAction))

        // Only cancel dismisses the sheet here; the option listeners just notify the delegate.
        binding.cancelAction.setOnClickListener { v: View? -> dismiss() }
        binding.typeNormal.setOnClickListener { v: View? ->
            delegate.onRpmTypeSelected(2)
        }
        binding.typeLuck.setOnClickListener { v: View? ->
            delegate.onRpmTypeSelected(3)
        }
        binding.typeExclusive.setOnClickListener { v: View? ->
            delegate.onRpmTypeSelected(
                4
            )
        }
    }


    /**
     * Relies on binding, which only the four-argument constructor sets.
     */
    fun update() {
        binding.typeExclusive.setVisibility(View.GONE)
    }

    /**
     * This constructor inflates nothing, so binding and delegate stay unset.
     */
    constructor(context: Context) : super(context)
}
