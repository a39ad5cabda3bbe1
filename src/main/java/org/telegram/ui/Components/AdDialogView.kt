/*
 * Shows a list of ads one at a time, always displaying the head of the list passed in. Tapping the
 * image opens the head ad's URL. The close button removes the head and shows the next ad, or asks
 * the delegate to close once only one remains. Each refresh also loads the following ad's image
 * into a second receiver so it is cached before it is shown.
 */
package org.telegram.ui.Components

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.ImageReceiver
import org.telegram.messenger.R
import org.telegram.messenger.browser.Browser
import org.telegram.tgnet.TLRPC2.TL_ad

/**
 * The list is changed in place, so the caller sees ads removed as they are dismissed.
 */
class AdDialogView(context: Context, val ads: ArrayList<TL_ad>) : FrameLayout(context) {

    private val currentImageView: ImageView
    private var currentImageReceiver: ImageReceiver = ImageReceiver()
    private var nextImageReceiver: ImageReceiver = ImageReceiver()

    interface Delegate {
        fun onClose()
    }

    var delegate: Delegate? = null

    init {
        currentImageView = ImageView(context)
        currentImageView.adjustViewBounds = true
        currentImageView.setOnClickListener {
            if (ads.isNotEmpty()) {
                Browser.openUrl(context, ads[0].url)
            }
        }

        // The 38dp top and bottom margins leave room for the 32dp close button in the top-right
        // corner.
        addView(currentImageView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT.toFloat(), Gravity.TOP, 0f, 38f, 0f, 38f))

        val closeImageView = ImageView(context)
        closeImageView.setImageResource(R.drawable.icon_popup_close)
        closeImageView.setOnClickListener { onClose() }
        addView(closeImageView, LayoutHelper.createFrame(32, 32, Gravity.TOP or Gravity.RIGHT))

        updateImage()
    }

    private fun onClose() {
        // Example: with three ads, two closes show the second and then the third ad. A third close
        // calls the delegate and leaves the last ad in the list. An empty list goes straight to
        // the delegate.
        if (ads.size > 1) {
            ads.removeAt(0)
            updateImage()
        } else {
            delegate?.onClose()
        }
    }

    private fun updateImage() {
        if (ads.size > 0) {
            val ad = ads[0]
            // Picks the size with the most bytes. A null photo or an empty sizes list makes this
            // throw.
            val photoSize = ad.photo!!.sizes.maxBy { it.size }
            // The delegate is replaced on every refresh and writes only full, non-thumbnail
            // bitmaps into the view.
            currentImageReceiver.setDelegate { imageReceiver, set, thumb, _ ->
                if (set && !thumb) {
                    currentImageView.setImageBitmap(imageReceiver.bitmap)
                }
            }
            currentImageReceiver.setImage(ImageLocation.getForPhoto(photoSize, ad.photo!!), "", null, null, photoSize.size.toLong(), 0)

            // Preload the next ad's image
            if (ads.size > 1) {
                val nextAd = ads[1]
                val nextPhotoSize = nextAd.photo!!.sizes.maxBy { it.size }
                nextImageReceiver.setImage(ImageLocation.getForPhoto(nextPhotoSize, nextAd.photo!!), "", null, null, nextPhotoSize.size.toLong(), 0)
            }
        }
    }
}
