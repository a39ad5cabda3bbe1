/*
 * Runs the real-name verification screen: the user enters a name and ID number, attaches front and
 * back ID-card photos from the camera or a picker, accepts the agreement and submits. Each edit,
 * photo result or checkbox toggle leads to checkButtonStatus, which gates the commit button
 * through canSubmit. Submitting snapshots both photo paths and starts their uploads along with a
 * 30-second timeout. fileUploaded notifications fill inputFiles slot by slot, and once both slots
 * are filled a single face-verify request carries the photos and the typed fields. A loaded
 * certification status turns the form into a read-only view, and the three NotificationCenter
 * observers registered at creation are removed on destroy.
 */
package org.telegram.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.content.FileProvider
import java.io.File
import java.util.ArrayList
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.AppChannelController
import org.telegram.messenger.ApplicationLoader
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.FileLoader
import org.telegram.messenger.FileLog
import org.telegram.messenger.ImageLoader
import org.telegram.messenger.ImageLocation
import org.telegram.messenger.LocaleController
import org.telegram.messenger.NotificationCenter
import org.telegram.messenger.R
import org.telegram.messenger.SendMessagesHelper
import org.telegram.messenger.Utilities
import org.telegram.messenger.utils.IDCardUtil
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.BottomSheet
import org.telegram.ui.ActionBar.LoadingDialog
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.BackupImageView
import org.telegram.ui.Components.BgFrameLayout
import org.telegram.ui.Components.CheckBox2
import org.telegram.ui.Components.LayoutHelper
import org.telegram.ui.Components.URLSpanNoUnderline

class RealNameVerificationActivity : BaseFragment(), NotificationCenter.NotificationCenterDelegate {

    companion object {
        /**
         * A null status, or one marked verifyNone, opens the editable form with that status
         * attached. A status under review only shows an alert, and any other status does nothing
         * at all.
         */
        fun open(fragment: BaseFragment, certificationStatus: TLRPC.TL_certificationStatus?) {
            if(certificationStatus == null || certificationStatus.verifyNone) {
                fragment.presentFragment(RealNameVerificationActivity().apply { this.certificationStatus = certificationStatus })
            } else if(certificationStatus.verifyReview) {
                fragment.showDialog(AlertDialog.Builder(fragment.context)
                        .setMessage(LocaleController.getString("YourVerificationUnderReview", R.string.YourVerificationUnderReview))
                        .setPositiveButton(LocaleController.getString("OK", R.string.OK), null)
                        .create())
            }
        }
    }

    /**
     * Latest certification status. Null or verifyNone keeps the form submittable, and an attached
     * idInfo switches updateInfo to read-only mode. It is replaced whenever
     * CertificationStatusDidLoaded arrives.
     */
    var certificationStatus: TLRPC.TL_certificationStatus? = null
    private var etName: EditText? = null
    private var etIdNumber: EditText? = null
    /**
     * Copies of the two text fields, kept current by their TextWatchers; canSubmit validates them
     * and the verify request sends them as typed.
     */
    private var name: String = ""
    private var idNumber: String = ""
    private var btnCommit: Button? = null
    private var ivIdCard1: BackupImageView? = null
    private var ivIdCard2: BackupImageView? = null
    private var tvErrMsg: TextView? = null
    private var checkBox: CheckBox2? = null
    /**
     * Slot (0 front, 1 back) that the pending camera or picker result is written into. It is set
     * before each external launch because the result callback does not carry the slot.
     */
    private var currentPhotoIndex = 0
    /**
     * Absolute path of the file the camera app was told to write. It is only read for request code
     * 13, and it is cleared once that result is consumed or a gallery flow starts.
     */
    private var currentPictureTmpPath: String? = null
    /**
     * Local file paths of the chosen front and back photos, indexed like currentPhotoIndex; both
     * must point to existing files before canSubmit passes.
     */
    private var photoPath = arrayOfNulls<String>(2)
    /**
     * Uploaded file handles, matched by index to the submitted paths. A slot is reset to null
     * whenever its photo changes, and all slots are reset when a new submission starts, so a stale
     * upload is never reused.
     */
    private var inputFiles: Array<TLRPC.InputFile?> = arrayOfNulls(2)
    private var imageLayout: FrameLayout? = null
    private var imageLayout2: FrameLayout? = null
    private var infoLayout: LinearLayout? = null
    private var verifiedTips: TextView? = null
    private var agreementLayout: LinearLayout? = null
    /**
     * Set once the face-verify request is sent for the current submission, so later fileUploaded
     * notifications cannot send a second request.
     */
    private var verifyRequestSent = false

    private var loadingDialog: LoadingDialog? = null
    /**
     * True from verify() until dismissLoading(). While set, it blocks a second submission, keeps
     * the button and photo frames disabled, and is the only state in which upload notifications
     * are acted on.
     */
    private var isVerifying = false
    /**
     * Posted with a 30000 ms delay by verify(). If the submission is still running by then, it
     * tears down the loading state and tells the user to retry. It is cancelled in dismissLoading
     * and onFragmentDestroy.
     */
    private val verifyTimeoutRunnable = Runnable {
        if (isVerifying) {
            dismissLoading()
            AlertsCreator.showSimpleAlert(
                this,
                LocaleController.getString("RequestTimedOutTryAgain", R.string.RequestTimedOutTryAgain)
            )
        }
    }
    /**
     * Upload results and status updates reach this screen only through these notifications, so the
     * observers must be registered before any upload starts; onFragmentDestroy removes the same
     * three.
     */
    override fun onFragmentCreate(): Boolean {
        notificationCenter.addObserver(this, NotificationCenter.CertificationStatusDidLoaded)
        notificationCenter.addObserver(this, NotificationCenter.fileUploaded)
        notificationCenter.addObserver(this, NotificationCenter.fileUploadFailed)
        return super.onFragmentCreate()
    }

    /**
     * Builds a vertical page: a top block with the action bar and hint, then a scroll area holding
     * the name and ID fields, the two photo frames, the agreement row, the tips, the error text
     * and the commit button. Views that later code toggles are kept in fields.
     */
    override fun createView(context: Context): View {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        hasOwnBackground = true
        actionBar.setAddToContainer(false)
        actionBar.setTitle(LocaleController.getString("Verified", R.string.Verified))
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                if (id == -1) {
                    finishFragment()
                }
            }
        })
        // A non-zero resource id means a custom top background is supplied. It then replaces the
        // action bar background and switches the hint colour key.
        val isCustomTopBg = CustomizationUtils.realNameVerificationTopBgResId != 0
        val pageBgResId = CustomizationUtils.realNameVerificationPageBgResId

        val pageBgLayout = LinearLayout(context).apply {
            isClickable = true
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CLIP_HORIZONTAL
            if (pageBgResId != 0) {
                setBackgroundResource(pageBgResId)
            } else {
                setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray))
            }
        }
        val topBg = BgFrameLayout(context).apply {
            if (isCustomTopBg) {
                clearActionBarBackground()
                setBackgroundResource(CustomizationUtils.realNameVerificationTopBgResId)
            }
        }
        val layout1 = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(actionBar)
        }
        val tvHint = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            setTextColor(Theme.getColor(if (isCustomTopBg) "verifiedHintText" else "day8E8E92_dark7D8B99"))
            text = LocaleController.getString("VerifiedHint", R.string.VerifiedHint)
        }
        layout1.addView(tvHint, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 16, 0, 16, 20))
        topBg.addView(layout1)
        pageBgLayout.addView(topBg)
        val scrollView = ScrollView(context)
        val scrollContentLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val linearLayout1 = LinearLayout(context).apply {
            setBackgroundColor(Theme.getColor("dayFFFFFF_dark1D2733"))
            orientation = LinearLayout.VERTICAL
        }
        val layoutName = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(AndroidUtilities.dp(16f), 0, AndroidUtilities.dp(16f), 0)
            gravity = Gravity.CLIP_VERTICAL
        }
        val tvRealName = TextView(context).apply {
            maxLines = 1
            setSingleLine(true)
            setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            setTypeface(Typeface.DEFAULT_BOLD)
            text = LocaleController.getString("RealName", R.string.RealName)
        }
        layoutName.addView(tvRealName, LayoutHelper.createLinear(70, 44))

        etName = EditText(context).apply {
            setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText))
            maxLines = 1
            setSingleLine(true)
            background = null
            setHint(LocaleController.getString("PleaseEnterRealName", R.string.PleaseEnterRealName))
            setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            setPadding(AndroidUtilities.dp(6f), AndroidUtilities.dp(6f), AndroidUtilities.dp(6f), AndroidUtilities.dp(6f))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Every edit refreshes the cached name and re-evaluates whether the commit button
                // may be enabled.
                override fun afterTextChanged(s: Editable?) {
                    name = s.toString()
                    checkButtonStatus()
                }
            })
        }
        layoutName.addView(etName, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44))
        linearLayout1.addView(layoutName, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44))

        val spaceLine = View(context).apply {
            setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray))
        }
        linearLayout1.addView(spaceLine, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 1, 76f, 0f, 0f, 0f))

        val layoutIdNumber = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(AndroidUtilities.dp(16f), 0, AndroidUtilities.dp(16f), 0)
            gravity = Gravity.CLIP_VERTICAL
        }
        val tvIdNumber = TextView(context).apply {
            maxLines = 1
            setSingleLine(true)
            setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            setTypeface(Typeface.DEFAULT_BOLD)
            text = LocaleController.getString("IDNumber", R.string.IDNumber)
        }
        layoutIdNumber.addView(tvIdNumber, LayoutHelper.createLinear(70, 44))

        etIdNumber = EditText(context).apply {
            setHintTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteHintText))
            maxLines = 1
            setSingleLine(true)
            setHint(LocaleController.getString("PleaseEnterIDNumber", R.string.PleaseEnterIDNumber))
            background = null
            setPadding(AndroidUtilities.dp(6f), AndroidUtilities.dp(6f), AndroidUtilities.dp(6f), AndroidUtilities.dp(6f))
            setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            // Each inserted chunk must be digits followed by X characters and is uppercased, so a
            // typed lowercase x is stored as X in idNumber.
            filters = arrayOf<InputFilter>(IdNumberInputFilter())

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    idNumber = s.toString()
                    checkButtonStatus()
                }
            })

        }
        layoutIdNumber.addView(etIdNumber, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44))
        linearLayout1.addView(layoutIdNumber, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44))
        infoLayout = linearLayout1
        scrollContentLayout.addView(linearLayout1, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT))

        val linearLayout2 = LinearLayout(context).apply {
            setBackgroundColor(Theme.getColor("dayFFFFFF_dark1D2733"))
            setPadding(AndroidUtilities.dp(16f), AndroidUtilities.dp(16f), AndroidUtilities.dp(16f), AndroidUtilities.dp(16f))
            orientation = LinearLayout.VERTICAL
        }
        val tvLinearLayout2 = TextView(context).apply {
            maxLines = 1
            setSingleLine(true)
            setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
            setTypeface(Typeface.DEFAULT_BOLD)
            text = LocaleController.getString("UploadIdCardPhoto", R.string.UploadIdCardPhoto)
        }
        linearLayout2.addView(tvLinearLayout2)
        imageLayout = FrameLayout(context).apply {
            setBackgroundResource(R.drawable.bg_certification_photo_front)
            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(R.drawable.icon_id_card_front)
            }
            val tv = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
                gravity = Gravity.CENTER
                text = LocaleController.getString("PleaseUploadIdCardPhoto1", R.string.PleaseUploadIdCardPhoto1)
            }
            addView(imageView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
            addView(tv, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT.toFloat(), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 16f, 0f, 16f, 12f))

            // Added after the placeholder icon and text and sized to fill the frame, so once an
            // image is set it covers the placeholder.
            ivIdCard1 = BackupImageView(context).apply {
                setRoundRadius(AndroidUtilities.dp(16f))
            }
            addView(ivIdCard1, LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT)
            // The index passed here decides which slot the chosen photo fills: 0 for the front
            // frame, 1 for the back.
            setOnClickListener {
                choosePhoto(0)
            }
        }
        linearLayout2.addView(imageLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 213, Gravity.CLIP_HORIZONTAL, 0, 20, 0, 0))
        imageLayout2 = FrameLayout(context).apply {
            setBackgroundResource(R.drawable.bg_certification_photo_back)
            val imageView = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setImageResource(R.drawable.icon_id_card_back)
            }
            val tv = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
                gravity = Gravity.CENTER
                text = LocaleController.getString("PleaseUploadIdCardPhoto2", R.string.PleaseUploadIdCardPhoto2)
            }
            addView(imageView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL))
            addView(tv, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT.toFloat(), Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, 16f, 0f, 16f, 12f))

            ivIdCard2 = BackupImageView(context).apply {
                setRoundRadius(AndroidUtilities.dp(16f))
            }
            addView(ivIdCard2, LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT)
            setOnClickListener {
                choosePhoto(1)
            }
        }
        linearLayout2.addView(imageLayout2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 213, Gravity.CLIP_HORIZONTAL, 0, 16, 0, 0))
        scrollContentLayout.addView(linearLayout2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0f, 10f, 0f, 0f))

        val checkBoxLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            checkBox = CheckBox2(context, 21).apply {
                setColor("key_theme", "chat_serviceBackground", "checkboxCheck")
                setDrawUnchecked(true)
                setDrawBackgroundAsArc(10)
                // Starts checked without animation, so the agreement is accepted by default; each
                // click toggles it with animation and re-runs the button check.
                setChecked(true, false)
                setOnClickListener {
                    setChecked(!isChecked, true)
                    checkButtonStatus()
                }
            }
            addView(checkBox, LayoutHelper.createLinear(20, 20, 0f, 0f, 6f, 0f))
            val textView = TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
                setLinkTextColor(0xFF009FE9.toInt())
                val spannableString = SpannableStringBuilder(LocaleController.getString("VerifiedAgreement1", R.string.VerifiedAgreement1))
                val pos = spannableString.length
                spannableString.append(LocaleController.getString("VerifiedAgreement2", R.string.VerifiedAgreement2))
                // The link span covers only the second string, from pos to the end, and is
                // attached only when the agreement asset is bundled. Otherwise the text stays
                // plain and no movement method is set, so nothing is clickable.
                if (AndroidUtilities.assetFileExists(context, "verified_agreement.html")) {
                    spannableString.setSpan(object : URLSpanNoUnderline("file:///android_asset/verified_agreement.html") {
                        override fun onClick(widget: View) {
                            this@RealNameVerificationActivity.presentFragment(WebviewActivity(0, url))
                        }
                    }, pos, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    movementMethod = LinkMovementMethod()
                }
                text = spannableString
            }
            addView(textView, -2, -2)
        }
        agreementLayout = checkBoxLayout
        scrollContentLayout.addView(checkBoxLayout, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.CENTER, 32, 20, 32, 0))
        verifiedTips = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            val spannableString = SpannableStringBuilder(LocaleController.getString("ChangeVerifiedTips", R.string.ChangeVerifiedTips))
            val pos = spannableString.length
            spannableString.append(LocaleController.getString("ConnectCustomService", R.string.ConnectCustomService))
            text = spannableString
        }
        scrollContentLayout.addView(verifiedTips, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 32f, 20f, 32f, 0f))
        tvErrMsg = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Theme.getColor("day009FE9_dark61AAE1"))
        }
        scrollContentLayout.addView(tvErrMsg, LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, 16f, 7f, 16f, 0f))
        btnCommit = Button(context).apply {
            setSingleLine(true)
            maxLines = 1
            // Corner radius is 44 dp for the two listed app numbers and 8 dp for all others.
            background = Theme.getBigButtonStateGradientDrawable(AndroidUtilities.dpf2(if (arrayOf("1043", "1001").contains(AppChannelController.appNumber)) 44f else 8f))
            setTextColor(Theme.getColor(Theme.key_wallet_whiteText))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            text = LocaleController.getString("AgreeAndStart", R.string.AgreeAndStart)
            // Starts disabled; checkButtonStatus sets the real state once the form is built.
            isEnabled = false
        }
        scrollContentLayout.addView(btnCommit, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44, 64f, 40f, 64f, 32f))
        scrollView.addView(scrollContentLayout)
        pageBgLayout.addView(scrollView)
        fragmentView = pageBgLayout
        // updateInfo reaches views only through nullable fields and does nothing for fields not
        // yet assigned, so it has to run after every view is created.
        updateInfo()
        checkButtonStatus()
        return fragmentView
    }

    /**
     * Checks storage before camera and requests only the first missing permission, then returns;
     * the user has to tap the frame again after granting. For example, if storage is granted but
     * camera is denied, reason is 2 and CAMERA is requested with code 3.
     */
    private fun choosePhoto(index: Int) {
        val reason: Int = if (parentActivity!!.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            3
        } else if (parentActivity!!.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            2
        } else {
            -1
        }
        if (reason != -1) {
            if (reason == 3) {
                parentActivity!!.requestPermissions(arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ), 4)
            } else if (reason == 2) {
                parentActivity!!.requestPermissions(arrayOf(
                        Manifest.permission.CAMERA
                ), 3)
            }
            return
        }
        // When the build allows gallery picking, a bottom sheet offers the camera (item 0) or the
        // gallery (item 1); otherwise the camera opens directly.
        if (BuildVars.verifySupportChoosePhotoFromGallery()) {
            val builder = BottomSheet.Builder(parentActivity)
            val items = arrayOf<CharSequence?>(LocaleController.getString("ChooseTakePhoto", R.string.ChooseTakePhoto), LocaleController.getString("ChooseFromGallery", R.string.ChooseFromGallery))
            val icons = intArrayOf(R.drawable.msg_camera, R.drawable.msg_photos)
            builder.setItems(items, icons) { _, which ->
                if (which == 0) {
                    takePhoto(index)
                } else if(which == 1) {
                    openGallery(index)
                }
            }
            showDialog(builder.create())
        } else {
            takePhoto(index)
        }
    }

    /**
     * Opens an in-app album picker limited to one photo with image search turned off. Its delegate
     * either hands back the selected photo or falls through to the system content picker.
     */
    private fun openGallery(index: Int) {
        val fragment = PhotoAlbumPickerActivity(PhotoAlbumPickerActivity.SELECT_TYPE_QR, false, false, null)
        fragment.setAllowSearchImages(false)
        fragment.setMaxSelectedPhotos(1, false)
        fragment.setDelegate(object : PhotoAlbumPickerActivity.PhotoAlbumPickerActivityDelegate {
            // Only the first selected photo is used. An empty list leaves the slot unchanged,
            // although the index and temp path are still reset.
            override fun didSelectPhotos(photos: ArrayList<SendMessagesHelper.SendingMediaInfo>, notify: Boolean, scheduleDate: Int) {
                currentPhotoIndex = index
                currentPictureTmpPath = null
                if(photos.isNotEmpty()) {
                    didSelectPhotos(photos[0])
                }
            }

            // Falls back to the system picker for any image type, and its result comes back
            // through onActivityResultFragment with request code 14. A failed launch is only
            // logged.
            override fun startPhotoSelectActivity() {
                currentPhotoIndex = index
                currentPictureTmpPath = null
                messagesController.ignoreSplashCheckTmp = true
                try {
                    val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                    photoPickerIntent.type = "image/*"
                    startActivityForResult(photoPickerIntent, 14)
                } catch (e: Exception) {
                    FileLog.e(e)
                }
            }
        })
        presentFragment(fragment)
    }

    /**
     * Accepts a picked file only if it exists on disk; a missing file leaves the slot, the preview
     * and the button state unchanged.
     */
    private fun didSelectPhotos(mediaInfo: SendMessagesHelper.SendingMediaInfo) {
        val photoPath = mediaInfo.path
        if(File(photoPath).exists()) {
            this.photoPath[currentPhotoIndex] = photoPath
            // Clearing the uploaded handle forces this photo to be uploaded again on the next
            // submission.
            inputFiles[currentPhotoIndex] = null
            if(currentPhotoIndex == 0) {
                ivIdCard1?.setImage(photoPath, "", null)
            } else {
                ivIdCard2?.setImage(photoPath, "", null)
            }
            checkButtonStatus()
        }
    }

    /**
     * Launches the camera to write into a freshly generated picture file, and the result arrives
     * with request code 13. If no path can be generated, nothing happens and no error is shown.
     */
    private fun takePhoto(index: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val image = AndroidUtilities.generatePicturePath()
        if(image != null) {
            // The camera app receives a FileProvider content URI with read and write grants rather
            // than a raw file path.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(parentActivity!!, ApplicationLoader.getApplicationId() + ".provider", image))
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            currentPhotoIndex = index
            currentPictureTmpPath = image.absolutePath
            messagesController.ignoreSplashCheckTmp = true
            startActivityForResult(takePictureIntent, 13)
        }
    }

    /**
     * Both branches rescale the image to the app's photo size at quality 80 and store the path of
     * that saved copy as the slot's photo, not the raw capture or source URI. If no path comes
     * back, the slot becomes null and canSubmit fails until another photo is chosen.
     */
    override fun onActivityResultFragment(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResultFragment(requestCode, resultCode, data)
        try {
            if (requestCode == 13) {
                if (resultCode == Activity.RESULT_OK) {
                    // A cancelled capture or a missing temp file leaves the slot as it was; the
                    // temp path is only cleared after a successful load.
                    if (File(currentPictureTmpPath).exists()) {
                        val size = ImageLoader.scaleAndSaveImage(ImageLoader.loadBitmap(currentPictureTmpPath, null, AndroidUtilities.getPhotoSize().toFloat(), AndroidUtilities.getPhotoSize().toFloat(), true), AndroidUtilities.getPhotoSize().toFloat(), AndroidUtilities.getPhotoSize().toFloat(), 80, true)
                        val photoPath = fileLoader.getPathToAttach(size)?.absolutePath
                        currentPictureTmpPath = null
                        this.photoPath[currentPhotoIndex] = photoPath
                        inputFiles[currentPhotoIndex] = null
                        if(currentPhotoIndex == 0) {
                            ivIdCard1?.setImage(photoPath, "", null)
                        } else {
                            ivIdCard2?.setImage(photoPath, "", null)
                        }
                        checkButtonStatus()
                    }
                }
            } else if(requestCode == 14) {
                // A cancelled pick, or a result without a URI, is ignored. The slot filled is the
                // one recorded in currentPhotoIndex when the picker was launched.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }
                val uri = data.data ?: return
                val size = ImageLoader.scaleAndSaveImage(ImageLoader.loadBitmap(null, uri, AndroidUtilities.getPhotoSize().toFloat(), AndroidUtilities.getPhotoSize().toFloat(), true), AndroidUtilities.getPhotoSize().toFloat(), AndroidUtilities.getPhotoSize().toFloat(), 80, true)
                val photoPath = fileLoader.getPathToAttach(size)?.absolutePath
                this.photoPath[currentPhotoIndex] = photoPath
                inputFiles[currentPhotoIndex] = null
                if(currentPhotoIndex == 0) {
                    ivIdCard1?.setImage(photoPath, "", null)
                } else {
                    ivIdCard2?.setImage(photoPath, "", null)
                }
                checkButtonStatus()
            }
        } catch (e: Throwable) {
            // errors while loading the picked photo are ignored
        }
    }

    /**
     * Switches the form between read-only and editable from certificationStatus. An attached
     * idInfo means data was already submitted; anything else keeps the form editable and shows any
     * server rejection message.
     */
    private fun updateInfo() {
        if(certificationStatus?.idInfo != null) {
            imageLayout?.isEnabled = false
            imageLayout2?.isEnabled = false
            verifiedTips?.visibility = View.GONE
            agreementLayout?.visibility = View.VISIBLE
            etName?.setEnabled(false)
            etIdNumber?.setEnabled(false)
            infoLayout?.setBackgroundColor(0xFFE4E4E4.toInt())
            agreementLayout?.visibility = View.GONE
            verifiedTips?.visibility = View.VISIBLE
            // setText fires the TextWatchers, so the cached name and idNumber follow the server's
            // values.
            etName?.setText(certificationStatus?.idInfo?.name)
            etIdNumber?.setText(certificationStatus?.idInfo?.idNumber)
            // The server photo is shown only in the front frame, and only when no local photo has
            // been chosen for either slot.
            if(photoPath[0] == null && photoPath[1] == null) {
                val photo = certificationStatus?.photo
                ivIdCard1?.setImage(ImageLocation.getForPhoto(FileLoader.getClosestPhotoSizeWithSize(photo?.sizes, 300, true), photo), null, null, null)
            }
            // Verified shows Confirm, and any other state shows the under-review label. When the
            // status is not verifyNone, checkButtonStatus makes the button simply close the page.
            if(certificationStatus != null && certificationStatus!!.verified) {
                btnCommit?.text = LocaleController.getString("Confirm", R.string.Confirm)
            } else btnCommit?.text = LocaleController.getString("UnderReview", R.string.UnderReview)
        } else {
            // Photo frames stay locked while a submission is running, so the slots being uploaded
            // cannot change.
            imageLayout?.isEnabled = !isVerifying
            imageLayout2?.isEnabled = !isVerifying
            verifiedTips?.visibility = View.GONE
            agreementLayout?.visibility = View.VISIBLE
            etName?.isEnabled = true
            etIdNumber?.isEnabled = true
            val errMsg = certificationStatus?.verifyMsg
            if(!errMsg.isNullOrEmpty()) {
                tvErrMsg?.visibility = View.VISIBLE
                // The localized failure text and the server message are joined with a comma; a
                // verifyMsg of "blurry" gives "<failure text>,blurry".
                tvErrMsg?.text = LocaleController.getString("VerifiedReviewFailed", R.string.VerifiedReviewFailed) + "," + errMsg
            } else tvErrMsg?.visibility = View.GONE
            infoLayout?.setBackgroundColor(Theme.getColor("dayFFFFFF_dark1D2733"))
        }
        checkButtonStatus()
    }

    /**
     * Copy of photoPath taken when a submission starts. Upload notifications are matched against
     * it by path to find which slot each uploaded file fills, and dismissLoading resets it to two
     * nulls.
     */
    private var submittingPhotoPath: Array<String?> = arrayOfNulls(2)

    /**
     * Starts a submission: locks the form, shows a loading dialog that outside touches cannot
     * dismiss, arms the timeout and starts one upload per snapshotted path. No request is sent
     * here; it goes out from didReceivedNotification once both uploads report back.
     */
    private fun verify() {
        if (isVerifying || !canSubmit()) return
        isVerifying = true
        verifyRequestSent = false
        // canSubmit has just confirmed that both paths exist, so the snapshot holds two non-empty
        // paths.
        submittingPhotoPath = photoPath.copyOf()
        setSubmittingEnabled(false)
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(context).apply { setCanceledOnTouchOutside(false) }
        }
        showDialog(loadingDialog)
        AndroidUtilities.runOnUIThread(verifyTimeoutRunnable, 30000)
        // Old handles are dropped so that only uploads from this submission can complete the set.
        for(i in inputFiles.indices) inputFiles[i] = null
        for(photoPath in submittingPhotoPath) {
            // Uploads start off the UI thread, and each one later reports through fileUploaded or
            // fileUploadFailed with its path as the first argument.
            Utilities.globalQueue.postRunnable {
                fileLoader.uploadFile(photoPath, false, false, ConnectionsManager.FileTypePhoto)
            }
        }
    }

    /**
     * Returns early when no submission is active, so the timeout, a status update, an upload
     * failure and the request callback can all call it without repeating the teardown.
     */
    private fun dismissLoading() {
        if (!isVerifying) return
        isVerifying = false
        AndroidUtilities.cancelRunOnUIThread(verifyTimeoutRunnable)
        verifyRequestSent = false
        submittingPhotoPath = arrayOfNulls(2)
        setSubmittingEnabled(true)
        dismissCurrentDialog()
    }

    /**
     * Cancelling the timeout keeps the runnable from touching this fragment after it is gone.
     */
    override fun onFragmentDestroy() {
        super.onFragmentDestroy()
        AndroidUtilities.cancelRunOnUIThread(verifyTimeoutRunnable)
        isVerifying = false
        notificationCenter.removeObserver(this, NotificationCenter.CertificationStatusDidLoaded)
        notificationCenter.removeObserver(this, NotificationCenter.fileUploaded)
        notificationCenter.removeObserver(this, NotificationCenter.fileUploadFailed)
    }

    /**
     * Returns false whenever a status exists that is not verifyNone. Otherwise it requires both
     * photo files to exist, a name and ID number accepted by IDCardUtil, and the agreement
     * checkbox checked.
     */
    private fun canSubmit(): Boolean {
        if(certificationStatus != null && !certificationStatus!!.verifyNone) return false
        var hasAllPhotos = true
        // return@forEach only skips to the next path; once any path is empty or its file is
        // missing, the flag stays false.
        photoPath.forEach { path ->
            if(path.isNullOrEmpty() || !File(path).exists()) {
                hasAllPhotos = false
                return@forEach
            }
        }
        return IDCardUtil.isChineseName(name) && IDCardUtil.isIDCardValid(idNumber)
                && hasAllPhotos && checkBox != null && checkBox!!.isChecked
    }

    /**
     * Enables or disables every input together. The button also needs canSubmit, so after
     * re-enabling it stays off if the form no longer validates.
     */
    private fun setSubmittingEnabled(enabled: Boolean) {
        etName?.isEnabled = enabled
        etIdNumber?.isEnabled = enabled
        imageLayout?.isEnabled = enabled
        imageLayout2?.isEnabled = enabled
        checkBox?.isEnabled = enabled
        btnCommit?.isEnabled = enabled && canSubmit()
    }

    /**
     * Rebinds the button on every call. With a non-verifyNone status it only closes the page and
     * its enabled state is left as it was; otherwise it submits, and it is enabled only when idle
     * and the form validates.
     */
    private fun checkButtonStatus() {
        if(certificationStatus != null && !certificationStatus!!.verifyNone) {
            btnCommit?.setOnClickListener {
                finishFragment()
            }
            return
        }
        btnCommit?.setOnClickListener { verify() }
        btnCommit?.isEnabled = !isVerifying && canSubmit()
    }

    override fun didReceivedNotification(id: Int, account: Int, vararg args: Any?) {
        if (id == NotificationCenter.CertificationStatusDidLoaded) {
            // A fresh status ends any pending submission before the form is redrawn for it.
            certificationStatus = args[0] as TLRPC.TL_certificationStatus?
            dismissLoading()
            updateInfo()
        } else if (id == NotificationCenter.fileUploaded) {
            // Ignored outside a submission or after the request has gone out, so late or unrelated
            // uploads change nothing. args[0] is the uploaded path and args[1] is its file handle.
            if (!isVerifying || verifyRequestSent) return
            val uploadedInputFile = args[1]
            for (i in submittingPhotoPath.indices) {
                // Every slot whose snapshot path equals the uploaded path takes the handle, so if
                // both slots share one path, a single upload fills both.
                if (submittingPhotoPath[i] != null && submittingPhotoPath[i] == args[0] && uploadedInputFile is TLRPC.InputFile) {
                    inputFiles[i] = uploadedInputFile
                }
            }
            var filesUploaded = true
            // The request waits until both slots have a handle; when only one upload has finished,
            // this simply returns.
            for (i in inputFiles.indices) {
                if (inputFiles[i] == null) {
                    filesUploaded = false
                    break
                }
            }
            if(!filesUploaded) return
            // Set before sending, so any later fileUploaded notification for this submission
            // cannot issue a second request.
            verifyRequestSent = true
            val req = TLRPC.TL_face_verify().apply {
                front = TLRPC.TL_inputMediaUploadedPhoto().apply {
                    file = inputFiles[0]
                }
                back = TLRPC.TL_inputMediaUploadedPhoto().apply {
                    file = inputFiles[1]
                }
                idCardInfo = TLRPC.TL_idCardInfo().apply {
                    name = this@RealNameVerificationActivity.name
                    idNumber = this@RealNameVerificationActivity.idNumber
                }
            }
            // The callback's handling is posted to the UI thread, and both outcomes end the
            // loading state first.
            connectionsManager.sendRequest(req) { response, error ->
                AndroidUtilities.runOnUIThread {
                    if (error != null) {
                        dismissLoading()
                        // ERR_FACE_REVIEWING triggers a status refresh instead of an error alert;
                        // any other error goes to AlertsCreator.processError and the form stays
                        // open.
                        if ("ERR_FACE_REVIEWING" == error.text) {
                            messagesController.checkVerifiedStatus()}
                        else{ AlertsCreator.processError(currentAccount, error,this, req)}
                    } else {
                        // On success the status is refreshed and the page closes.
                        dismissLoading()
                        messagesController.checkVerifiedStatus()
                        finishFragment()
                    }
                }
            }
        } else if (id == NotificationCenter.fileUploadFailed) {
            // Only a failure on one of this submission's paths aborts it. Because dismissLoading
            // clears isVerifying, a second failure for the other photo is ignored.
            if (!isVerifying) return
            val path = args[0] as? String
            if (path != null && submittingPhotoPath.contains(path)) {
                dismissLoading()
                AlertsCreator.showSimpleAlert(this, LocaleController.getString("ImportFailedToUpload", R.string.ImportFailedToUpload))
            }
        }
    }
}
