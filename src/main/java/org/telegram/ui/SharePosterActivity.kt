/*
 * Builds a poster screen that shows the invite code, a QR code for the download link and the link
 * itself, with tap-to-copy on the code and the link. A build setting puts the share action either
 * in an action bar menu item or in a bottom button. Sharing renders the whole fragment view into a
 * bitmap offscreen and writes it as a PNG temp file. It then copies that file into a public
 * Pictures folder and asks the media scanner to index it. The capture re-measures and re-lays out
 * fragmentView, so it runs on the UI thread and restores the on-screen layout afterwards.
 */
package org.telegram.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.media.MediaScannerConnection
import android.os.Environment
import android.util.Pair
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.Toast

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.max
import kotlin.math.min

import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MediaController
import org.telegram.messenger.R
import org.telegram.messenger.databinding.ActivitySharePosterBinding
import org.telegram.messenger.utils.QrUtils
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.BulletinFactory
import org.telegram.ui.Components.LayoutHelper

class SharePosterActivity : BaseFragment() {
    /**
     * QR image of the download link at 400 px, made once in createView and shown in the qrCode
     * view.
     */
    private var qrCodeBitMap: Bitmap? = null
    /**
     * Stays null until createView inflates the layout.
     */
    private var binding: ActivitySharePosterBinding? = null
    /**
     * Read from messagesController in createView; when null or empty, the link views are hidden
     * and the QR encodes an empty string.
     */
    private var downloadLinkUrl: String? = null

    override fun createView(context: Context): View {
        actionBar.setAddToContainer(false)
        actionBar.setItemsBackgroundColor(Color.WHITE, false)
        actionBar.setTitleColor(Theme.getColor("actionbar_title_white"))
        actionBar.setItemsColor(Theme.getColor("actionbar_title_white"), false)
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setTitle(LocaleController.getString("SharePoster", R.string.SharePoster))
        // SHARE_STYLE_MENU (0) doubles as the menu item id, which onItemClick below compares
        // against.
        if (BuildVars.getSharePosterButtonShareStyle() == SHARE_STYLE_MENU) {
            actionBar.createMenu().addItem(SHARE_STYLE_MENU, LocaleController.getString("ShareFile", R.string.ShareFile))?.textView?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        clearActionBarBackground()
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // An id of -1 comes from the back button.
                if (id == -1) {
                    finishFragment()
                } else if (id == SHARE_STYLE_MENU) {
                    // needDelete is false, so the gallery copy is kept and the saved bulletin can
                    // show.
                    saveToAlbum(false)
                }
            }
        })

        binding = ActivitySharePosterBinding.bind(View.inflate(context, R.layout.activity_share_poster, null))
        binding?.root?.addView(actionBar)
        fragmentView = binding?.root
        downloadLinkUrl = messagesController.downloadUrl

        binding?.apply {
            // Replaces the content layout's params with a full-width frame that is vertically
            // centred, with 24dp side margins.
            if (BuildVars.isSharePosterCodeCenter()) {
                val layoutParams = LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT.toFloat(), Gravity.CENTER, 24f, 0f, 24f, 0f)
                contentLayout.layoutParams = layoutParams
            }
            // mutate() keeps the tint from reaching other users of this drawable; the same
            // instance is set on both copyable text views.
            val copyDrawable = context.resources.getDrawable(R.drawable.icon_wallet_copy).mutate()
            copyDrawable.colorFilter = PorterDuffColorFilter(
                Theme.getColor("share_post_invite_code"),
                PorterDuff.Mode.SRC_IN
            )
            tvTitle.setTextColor(Theme.getColor("share_post_title"))
            tvTitle.text = LocaleController.getString("InvitationCode", R.string.InvitationCode)
            tvInviteCode.text = messagesController.inviteCode
            tvInviteCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f)
            // Shrink-to-fit: the code is measured unbounded at 40dip, then scaled by the available
            // ratio. For example, maxWith 912 px and measured 1140 px give rate 0.8, so the size
            // becomes 32dip. An empty code measures 0, rate becomes infinite and the size stays
            // 40.
            val maxWith = AndroidUtilities.displaySize.x - AndroidUtilities.dp2(168f)
            tvInviteCode.measure(MeasureSpec.makeMeasureSpec(maxWith, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val rate = maxWith.toFloat() / tvInviteCode.measuredWidth
            if (rate < 1f) {
                tvInviteCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f * rate)
            }
            tvInviteCode.setTextColor(Theme.getColor("share_post_invite_code"))
            // The copy icon is attached after measuring, so its width is not part of
            // measuredWidth; the 168dp reserve leaves room beside the text.
            tvInviteCode.setCompoundDrawablesWithIntrinsicBounds(null, null, copyDrawable, null)
            qrCodeBitMap = QrUtils.createQRCode(downloadLinkUrl ?: "", 400)
            tvInviteCode.setOnClickListener {
                AndroidUtilities.addToClipboard(tvInviteCode.text)
                if (AndroidUtilities.shouldShowClipboardToast()) {
                    Toast.makeText(parentActivity, LocaleController.getString("TextCopied", R.string.TextCopied), Toast.LENGTH_SHORT).show()
                }
            }
            binding?.qrCode?.setImageBitmap(qrCodeBitMap)

            // INVISIBLE rather than GONE keeps the rows' space, so the poster layout does not
            // shift when there is no link.
            if (downloadLinkUrl.isNullOrEmpty()) {
                tvDownloadLink.visibility = View.INVISIBLE
                downloadLink.visibility = View.INVISIBLE
            } else {
                tvDownloadLink.visibility = View.VISIBLE
                downloadLink.visibility = View.VISIBLE
            }
            tvDownloadLink.text = LocaleController.getString("DownloadLink", R.string.DownloadLink)
            downloadLink.text = downloadLinkUrl
            downloadLink.setTextColor(Theme.getColor("key_theme"))
            downloadLink.setCompoundDrawablesWithIntrinsicBounds(null, null, copyDrawable, null)
            downloadLink.setOnClickListener {
                AndroidUtilities.addToClipboard(downloadLink.text)
                if (AndroidUtilities.shouldShowClipboardToast()) {
                    Toast.makeText(parentActivity, LocaleController.getString("TextCopied", R.string.TextCopied), Toast.LENGTH_SHORT).show()
                }
            }

            if (BuildVars.getSharePosterButtonShareStyle() == SHARE_STYLE_BTN) {
                val btnShare = btnShare
                // A non-zero customization resource wins over the theme colour for the button
                // background.
                if (CustomizationUtils.sharePosterPageShareBtnBgResId != 0) {
                    btnShare.setBackgroundResource(CustomizationUtils.sharePosterPageShareBtnBgResId)
                } else {
                    btnShare.setBackgroundColor(Theme.getColor("key_theme"))
                }
                btnShare.text = LocaleController.getString("ShareFile", R.string.ShareFile)
                btnShare.visibility = View.VISIBLE

                btnShare.setOnClickListener {
                    saveToAlbum(false)
                }
            }
        }


        return fragmentView
    }

    /**
     * Captures the poster, then copies it into Pictures/Potato. With needDelete true, the copied
     * file is removed right away and no bulletin is shown; both callers pass false.
     */
    private fun saveToAlbum(needDelete: Boolean) {
        // Posted to the UI thread because writeToTmp measures, lays out and draws views; the file
        // copy runs there as well.
        AndroidUtilities.runOnUIThread {
            val pair = writeToTmp()

            val dir = File(Environment.getExternalStorageDirectory().toString() + "/Pictures/Potato")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // The name is the current millis plus everything after the first dot of the temp name,
            // so "tmpQrCode.png" gives "<millis>.png".
            val fileName = "${System.currentTimeMillis()}.${pair.second?.name?.substring(pair.second?.name?.indexOf(".")!! + 1)}"
            val toFile = File(dir, fileName)
            var saved = false
            try {
                MediaController.CopyFile(pair.second, toFile)
                // Lets the gallery index the new file; the completion callback is ignored.
                MediaScannerConnection.scanFile(ApplicationLoader.applicationContext, arrayOf(toFile.absolutePath), arrayOf("image/*", "video/*")) { _, _ -> }
                pair.first?.recycle()
                saved = true
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (needDelete) {
                toFile.delete()
            }
            // The fragment may already be detached, with no activity to host the bulletin.
            if (parentActivity == null) {
                return@runOnUIThread
            }
            if (!needDelete && saved) {
                BulletinFactory.createSaveToGalleryBulletin(this@SharePosterActivity, false, null).show()
            }
        }
    }

    private fun writeToTmp(): Pair<Bitmap, File> {
        // width is the short display side and height the long side, whatever the orientation. For
        // example, 1080x2400 gives a ratio of 2.22, which is over 1.92, so h becomes 2073.
        val width: Int = min(AndroidUtilities.displaySize.x.toDouble(), AndroidUtilities.displaySize.y.toDouble()).toInt()
        val height: Int = max(AndroidUtilities.displaySize.x.toDouble(), AndroidUtilities.displaySize.y.toDouble()).toInt()
        // Limit the long side to 1.92 times the short side
        var h = height
        if (h * 1f / width > 1.92f) {
            h = (width * 1.92f).toInt()
        }

        val returnedBitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888)
        val c = Canvas(returnedBitmap)
        // Hides the action bar so it is not drawn into the poster, then forces the view to exactly
        // the bitmap size.
        actionBar.visibility = View.GONE
        fragmentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        fragmentView.layout(0, 0, width, h)
        fragmentView.draw(c)
        // Detaches the bitmap from the canvas once drawing is done.
        c.setBitmap(null)
        actionBar.visibility = View.VISIBLE
        // Restores the layout to the parent's real bounds, since the capture size can differ from
        // the on-screen size.
        fragmentView.layout(0, 0, (fragmentView.parent as ViewGroup).width, (fragmentView.parent as ViewGroup).height)

        // App-specific external storage; the fixed file name means each share overwrites the
        // previous temp image.
        val dir =ApplicationLoader.applicationContext.getExternalFilesDir("qrCode")
        val tmpFile = File(dir, "tmpQrCode.png")
        val bytesPhoto = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesPhoto)
        try {
            FileOutputStream(tmpFile).use { out ->
                bytesPhoto.writeTo(out)
                out.flush()
                out.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return Pair(returnedBitmap, tmpFile)
    }

    companion object {
        /**
         * Compared with BuildVars.getSharePosterButtonShareStyle() to pick where the share action
         * appears.
         */
        const val SHARE_STYLE_MENU = 0
        const val SHARE_STYLE_BTN = 1
    }
}
