/*
 * Builds a notice dialog that can't be cancelled, from one of two layouts chosen by style. Style 1
 * uses the v1 layout on a rounded window background in the theme's white color. Any other value
 * uses the default layout on a transparent window.
 */
package org.telegram.ui.Components

import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.ui.ActionBar.Theme

object SystemNoticeDialog {
    fun create(activity: Activity, style: Int, title : String, msg: String): Dialog {
        var layout: FrameLayout
        if(style == 1){
            layout = LayoutInflater.from(activity).inflate(R.layout.dialog_systemnotice_v1, null) as FrameLayout
        } else {
            layout = LayoutInflater.from(activity).inflate(R.layout.dialog_systemnotice, null) as FrameLayout
        }

        val titleView = layout.findViewById<TextView>(R.id.title_notice)
        // The title color is a fixed value per style, not a theme color.
        titleView.setTextColor(if (style == 1) -0xff6017 else -0xcccccd)
        titleView.text = title

        val msgView = layout.findViewById<TextView>(R.id.msg_notice)
        msgView.setLinkTextColor(Theme.getColor("dialogTextBlue"))
        msgView.text = msg

        val closeView = layout.findViewById<View>(R.id.close_notice)
        // The close view may be a non-text view, in which case it keeps the layout's own look and
        // gets no label.
        if(closeView is TextView) {
            closeView.text = LocaleController.getString("Close", R.string.Close)
        }

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if(style == 1) {
            dialog.window?.setBackgroundDrawable(
                Theme.createRoundRectDrawable(AndroidUtilities.dp(10f), Theme.getColor("windowBackgroundWhite"))
            )
        } else {
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setContentView(layout)
        // Together with the next line, this blocks back and outside-tap dismissal, so the close
        // view is the only way out built here.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        // If the layout has no close view, nothing is attached and the dialog offers no close
        // control.
        closeView?.setOnClickListener { dialog.dismiss() }

        return dialog
    }
}
