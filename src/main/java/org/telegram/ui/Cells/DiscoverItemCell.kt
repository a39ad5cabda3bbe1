/*
 * Shows one discover-list row: an icon, a title, an optional hint, an optional red dot and an
 * optional "hot" badge image, all inflated from a view binding. One setData overload takes a
 * drawable resource, and the other loads server photos through the image loader. The hot badge
 * loads through its own ImageReceiver, whose delegate copies the finished bitmap into the badge
 * view. Both overloads end in setText, and updateColor reapplies the same theme colours as init
 * after a theme change.
 */
package org.telegram.ui.Cells

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AndroidUtilities.dp
import org.telegram.messenger.AndroidUtilities.dpf2
import org.telegram.messenger.FileLoader
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.ImageReceiver
import org.telegram.messenger.databinding.DiscoverItemLayoutBinding
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AvatarDrawable

class DiscoverItemCell(context: Context) : FrameLayout(context) {
    private val binding = DiscoverItemLayoutBinding.inflate(LayoutInflater.from(context), this, true)
    private var photo: TLRPC.Photo? = null
    private var photo_hot: TLRPC.Photo? = null
    private var avatarDrawable: AvatarDrawable = AvatarDrawable()
    /**
     * Not attached to a view, so this receiver only decodes the image, and the delegate pushes the
     * result into imageIconHot.
     */
    private var hotIconImageReceiver: ImageReceiver = ImageReceiver().apply {
        setDelegate { imageReceiver, set, thumb, memCache ->
            post {
                if (set && !thumb) {
                    val bitmap = imageReceiver.bitmap
                    // Scale the hot icon to a 30dp height, keeping its aspect ratio
                    val params = binding.imageIconHot.layoutParams
                    // Example: a 60px-high, 120px-wide bitmap gives dpf2(30) / 60 * 120, which is
                    // twice the 30dp height.
                    params.width = (dpf2(30f) / bitmap.height * bitmap.width).toInt()
                    binding.imageIconHot.layoutParams = params
                    binding.imageIconHot.setImageBitmap(bitmap)
                }
            }
        }
    }

    init {
        binding.tv.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
        binding.tvHint.setTextColor(Theme.getColor("key_day959595"))
        binding.divider.setBackgroundColor(Theme.getColor("divider"))
        val iconSize = dp(40f)
        val iconLayoutSize = dp(60f)
        binding.iv.setRoundRadius(dp(4f))
        binding.iv.setSize(iconSize, iconSize)
        // The 60dp view frames a 40dp image drawn inside it.
        var layoutParams = ConstraintLayout.LayoutParams(iconLayoutSize, iconLayoutSize)
        binding.iv.layoutParams = layoutParams
    }

    @JvmOverloads
    fun setData(icon: Int, text: String? = null, hint: String? = null, greetings: String? = null) {
        binding.iv.setImageResource(icon)
        setText(text, hint, greetings)
    }

    @JvmOverloads
    fun setData(
        parentObject: Any?, _icon: TLRPC.Photo?, icon_hot: TLRPC.Photo?, text: String? = null,
        showRedPoint: Boolean,
        hint: String? = null, greetings: String? = null
    ) {
        photo = _icon
        photo_hot = icon_hot
        // With a null _icon, the image and the red dot keep whatever an earlier call left, which
        // matters when the cell is reused.
        if (_icon != null) {
            // Chooses the stored size nearest the device's preferred photo size rather than always
            // taking the largest one.
            val closestPhotoSizeWithSize: TLRPC.PhotoSize? = FileLoader.getClosestPhotoSizeWithSize(_icon.sizes, AndroidUtilities.getPhotoSize())
            binding.iv.setImage(
                ImageLocation.getForPhoto(closestPhotoSizeWithSize, photo), "40_40",
                avatarDrawable, null
            )
            if (showRedPoint) {
                binding.dotRed.setDotToRedColor()
                binding.dotRed.showDot(dp(5.5f))
            } else {
                binding.dotRed.dismissDot()
            }
        }
        // The badge is hidden with GONE rather than INVISIBLE, so it takes no space when absent.
        if (photo_hot != null) {
            binding.imageIconHot.visibility = VISIBLE
            val closestPhotoSizeWithSize: TLRPC.PhotoSize? = FileLoader.getClosestPhotoSizeWithSize(
                photo_hot?.sizes, AndroidUtilities.getPhotoSize()
            )
            hotIconImageReceiver.setImage(
                ImageLocation.getForPhoto(closestPhotoSizeWithSize, photo_hot), null,
                avatarDrawable, null, null, 0
            )
        } else {
            binding.imageIconHot.visibility = GONE
        }
        setText(text, hint, greetings)
    }

    /**
     * A null string hides its view, while an empty string keeps the view visible with no text. The
     * title and the hint are handled independently.
     */
    private fun setText(text: String?, hint: String?, greetings: String?) {
        if (text == null) {
            binding.tv.visibility = GONE
        } else {
            binding.tv.visibility = VISIBLE
            binding.tv.text = text
        }
        if (hint == null) {
            binding.tvHint.visibility = GONE
        } else {
            binding.tvHint.visibility = VISIBLE
            binding.tvHint.text = hint
        }
    }

    fun updateColor() {
        binding.tv.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"))
        binding.tvHint.setTextColor(Theme.getColor("key_day959595"))
        binding.divider.setBackgroundColor(Theme.getColor("divider"))
    }
}
