/*
 * Shows a small modal dialog holding a looping Lottie loading animation; on success() it plays the
 * animation's closing segment once and then dismisses itself. onCreate builds the 80dp centered
 * window and starts the loop. Frame 236 divides the looping part from the part that doSuccess
 * plays. A back press closes the dialog only while cancelByBack is true.
 */
package org.telegram.ui.ActionBar

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import org.telegram.messenger.AndroidUtilities.dp
import org.telegram.messenger.FileLog
import org.telegram.messenger.R
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.RLottieImageView

class LoadingDialog(context : Context) : AlertDialog(context, 0){
    private var startTime = System.currentTimeMillis()
    private val animView = RLottieImageView(context)
    var cancelByBack = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val frameLayout = FrameLayout(context)
        frameLayout.background = shadowDrawable
        frameLayout.addView(animView, LayoutHelper.createFrame(40, 40, Gravity.CENTER))
        setContentView(frameLayout, ViewGroup.LayoutParams(dp(80f), dp(80f)))

        val window: Window = window!!
        val params: WindowManager.LayoutParams = window.getAttributes()
        params.gravity = Gravity.CENTER
        params.height = dp(80f)
        params.width = dp(80f)
        window.setAttributes(params)

        startTime = System.currentTimeMillis()
        animView.setAutoRepeat(true)
        animView.setAnimation(R.raw.loading, 20, 20)
        animView.setLayerColor("icn-loader.**", Theme.getColor("key_theme"))
        animView.setLayerColor("icn-success.**", Theme.getColor("key_theme"))
        // Caps playback at frame 236, so the repeated loop covers only the frames before it.
        animView.getAnimatedDrawable().setCustomEndFrame(236)
        animView.playAnimation()
    }

    fun success(){
        doSuccess()
    }

    private fun doSuccess() {
        try {
            if (animView.isPlaying) {
                animView.stopAnimation()
            }
            animView.setAutoRepeat(false)
            // Reloads the animation, jumps to frame 236 and turns repeat off, so only the segment
            // after the loop plays and the finish callback can fire.
            animView.setAnimation(R.raw.loading, 20, 20)
            animView.getAnimatedDrawable().setCurrentFrame(236)
            // Dismissal waits for this callback; the 400 is handed to the drawable's callback
            // registration unchanged.
            animView.getAnimatedDrawable().setOnFinishCallback({
                this.dismiss()
            }, 400)
            animView.playAnimation()
        } catch (e: java.lang.Exception) {
            FileLog.e(e)
        }
    }
    override fun onBackPressed() {
        if(cancelByBack) {
            super.onBackPressed()
        }
    }
}
