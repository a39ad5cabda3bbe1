/*
 * Shows a full-width dialog that lets the user open an item named by rpmId, with the sender's
 * avatar and name and a title that switches between open, expired, finished, exclusive and error
 * states. setRpmData sets the first state from media or check data. Tapping open starts an endless
 * Y-axis spin and calls onOpenClick. The caller then answers with setRobData or setRobErr, and the
 * spin's repeat callback picks a final state or plays a split-open animation that ends in dismiss.
 * dismiss clears the result state so the same instance can be shown again.
 */
package org.telegram.ui.rpm

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import java.text.SimpleDateFormat
import java.util.Date
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.LocaleController
import org.telegram.messenger.MessagesController
import org.telegram.messenger.R
import org.telegram.messenger.RpmCheckData
import org.telegram.messenger.RpmQueryData
import org.telegram.messenger.UserConfig
import org.telegram.messenger.UserObject
import org.telegram.messenger.databinding.LayoutRpmDialogBinding
import org.telegram.tgnet.TLRPC2
import org.telegram.ui.Components.AvatarDrawable

class RpmDialog(
    context: Context,
    val currentAccount: Int,
) : Dialog(context) {

    private val binding: LayoutRpmDialogBinding
    /**
     * Set from media and then from checkData, so checkData's value wins when both are passed.
     */
    private var dedupId = 0L

    lateinit var avatarDrawable: AvatarDrawable
    // 红包id
    private var rpmId: String = ""

    /**
     * Result passed to setRobData, or null until then and after dismiss. When it is set, it takes
     * priority over any error in the repeat handler.
     */
    private var robdata: RpmQueryData? = null
    private var spinAnimator: ObjectAnimator? = null
    private var robErr = 0 //rob接口错误
    private var robErrMsg = ""
    /**
     * True only when an expired state found that the sender is the current user. dismiss does not
     * reset it, so it carries into later results on this instance.
     */
    private var sender = false

    var opened = false
    var delegate: RpmDialogDelegate? = null


    init {
        // A transparent window background leaves only the layout's own drawing visible.
        window?.setBackgroundDrawableResource(R.color.transparent)
        binding = LayoutRpmDialogBinding.inflate(LayoutInflater.from(context))
        binding.avatarView.setRoundRadius(AndroidUtilities.dp(15f))

        // Simplified and traditional Chinese locales get 32dip text and all other locales get
        // 22dip.
        binding.openTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP,
            if (LocaleController.getInstance().getCurrentLocaleInfo().langCode == "zh-cn" ||
                LocaleController.getInstance().getCurrentLocaleInfo().langCode == "zh-tw"
            ){
                32f
            } else {
                22f
            }
        )
        binding.openTextView.text = LocaleController.getString(R.string.rpmDialogOpen)
        binding.openTextView.paint.setFakeBoldText(true)
        binding.viewDetailView.text = LocaleController.getString(R.string.rpmDialogViewDetail)
        // The link dismisses first and passes null, so onOpenDetail must accept a call without
        // query data.
        binding.viewDetailView.setOnClickListener {
            dismiss()
            delegate?.onOpenDetail(null)
        }

        binding.closeImageView.setColorFilter(Color.parseColor("#FFE0B1"))
        binding.closeImageView.setOnClickListener {
            dismiss()
        }
        binding.openLayout.setOnClickListener {
            // Taps are ignored while the spin runs, so onOpenClick fires once per wait.
            if (spinAnimator?.isRunning == true) return@setOnClickListener
            openButtonAnimation()
            delegate?.onOpenClick()
        }

        setContentView(binding.root)
        avatarDrawable = AvatarDrawable()

        // Runs after setContentView. The window spans the full width and the display height minus
        // the status bar, for example 2400 - 80 = 2320 px.
        val params=window!!.attributes
        val displayHeight: Int = AndroidUtilities.displaySize.y - AndroidUtilities.statusBarHeight

        params.width=ViewGroup.LayoutParams.MATCH_PARENT
        params.height = displayHeight
        window!!.attributes=params
    }

    /**
     * Takes effect at the next spin repeat, up to 600 ms later. If no spin is running, it resolves
     * on the first repeat after the next tap.
     */
    fun setRobData(data: RpmQueryData) {
        robdata = data
        opened = true
    }

    /**
     * Ignored by the repeat handler while robdata is non-null, because the query-data branch is
     * checked first.
     */
    fun setRobErr(code: Int, msg: String) {
        robErr = code
        robErrMsg = msg
        opened = true
    }

    private fun openButtonAnimation() {
        val relativeLayout = binding.openLayout
        // repeatCount -1 spins forever. Only the repeat callback or dismiss stops it, so results
        // are checked only on full turns.
        ObjectAnimator.ofFloat(relativeLayout, "rotationY", 0f, 360f).apply {
            spinAnimator = this
            duration = 600
            repeatCount = -1
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }
                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                // Each repeat polls opened. It is set by setRobData or setRobErr and cleared by
                // dismiss or a shown error, so a spin started after either waits for a fresh result.
                override fun onAnimationRepeat(animation: Animator) {
                    // 结果到达前保持旋转
                    if (opened) {
                        // Cancelling first stops further repeats from running this branch again.
                        animation.cancel()
                        robdata?.let {
                            // Checks run in order: result code 7, then had_robed, finished and
                            // expired. Data with both had_robed and finished set to 1 takes the
                            // detail path. If none match, the spin stops and the layout stays as
                            // it was.
                            if (it.resultCode == 7) {
                                updateToAlreadyFinish()
                            } else if (it.had_robed == 1) {
                                // 关闭弹框，显示详情
                                openDialogAnimation()
                                // Called as the split animation starts, so the dialog is dismissed
                                // 250 ms after the delegate receives the data.
                                delegate?.onOpenDetail(it)
                            } else if (it.finished == 1) {
                                // 红包已领完
                                updateToFinish()
                            } else if (it.expired == 1) {
                                // 红包已过期
                                updateToExpire(it.expired_time, sender || it.RPMType == 3)
                            }
                        } ?: run {
                            // No query data means setRobErr supplied the result. An error shows its
                            // message over the open button, whose next tap waits for a fresh result;
                            // no error shows the finished state.
                            if (robErr != 0) {
                                opened = false
                                updateToDefault(robErrMsg)
                            } else {
                                updateToFinish()
                            }
                        }
                    }
                }

            })
        }.start()
    }

    /**
     * Differs from updateToAlreadyFinish only in the title string.
     */
    private fun updateToFinish() {
        binding.openLayout.visibility = View.GONE
        binding.rpmTitleView.text = LocaleController.getString(R.string.rpmDialogFinish)
        binding.viewDetailView.visibility = View.VISIBLE
    }

    private fun updateToAlreadyFinish() {
        binding.openLayout.visibility = View.GONE
        binding.rpmTitleView.text = LocaleController.getString(R.string.rpmDialogAlreadyFinish)
        binding.viewDetailView.visibility = View.VISIBLE
    }

    /**
     * Brings back the open button and hides the detail link, so the user can retry under the given
     * message.
     */
    private fun updateToDefault(message: String) {
        binding.openLayout.visibility = View.VISIBLE
        binding.viewDetailView.visibility = View.GONE
        binding.rpmTitleView.text = message
    }

    /**
     * time is in seconds and formatted as month-day. The detail link appears only when showDetail
     * is true.
     */
    private fun updateToExpire(time: Long, showDetail: Boolean = false) {
        binding.openLayout.visibility = View.GONE
        binding.viewDetailView.visibility = if (showDetail) View.VISIBLE else View.GONE
        binding.rpmTitleView.text = String.format(LocaleController.getString(R.string.rpmDialogExpire),formatExpireTime(time))
    }

    /**
     * The last line decides the link's visibility: it shows only when sender is true.
     */
    private fun updateToExclusive(uid: Long, sender: Boolean = false) {
        binding.openLayout.visibility = View.GONE
        binding.viewDetailView.visibility = View.GONE
        binding.rpmTitleView.text = String.format(LocaleController.getString(R.string.rpmDialogExclusive),
            UserObject.getUserName(MessagesController.getInstance(UserConfig.selectedAccount).getUser(uid)))
        binding.viewDetailView.visibility = if (sender) View.VISIBLE else View.GONE
    }

    private fun openDialogAnimation() {
        // The top half moves up by half of the display height plus 380dp and widens by 1.5x. For
        // example, a 2400 px display at density 3 gives -(2400 + 1140) / 2 = -1770 px. The bottom
        // half moves down by the full display height.
        val openAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.topContainer,
            PropertyValuesHolder.ofFloat(
                "translationY",
                - (AndroidUtilities.displaySize.y + AndroidUtilities.dpf2(380f)) / 2),
            PropertyValuesHolder.ofFloat("scaleX", 1.5f)
        )
        val closeAnimator = ObjectAnimator.ofPropertyValuesHolder(
            binding.bottomContainer,
            PropertyValuesHolder.ofFloat("translationY", AndroidUtilities.displaySize.y.toFloat()),
            PropertyValuesHolder.ofFloat("scaleX", 1.5f)
        )
        AnimatorSet().apply {
            duration = 250
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // restoreAnimate runs after dismiss, so the next show starts from the normal
                // layout.
                override fun onAnimationEnd(animation: Animator) {
                    // 退出
                    dismiss()
                    // 恢复所有动画
                    restoreAnimate()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            playTogether(openAnimator, closeAnimator)
        }.start()
        // Hidden while the halves move apart. restoreAnimate shows it again.
        binding.closeImageView.visibility = View.GONE
    }

    private fun restoreAnimate() {
        binding.topContainer.translationY = 0f
        binding.topContainer.scaleX = 1f
        binding.bottomContainer.translationY = 0f
        binding.bottomContainer.scaleX = 1f
        binding.closeImageView.visibility = View.VISIBLE
    }

    override fun show() {
        super.show()
        showAni()
    }

    /**
     * Scales the root from 0 to 1 over 300 ms with overshoot. This matches dismiss, which leaves
     * the root at scale 0.
     */
    private fun showAni() {
        ObjectAnimator
            .ofPropertyValuesHolder(
                binding.root,
                PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
            )
            .apply {
                interpolator = OvershootInterpolator()
                duration = 300
            }.start()
    }

    /**
     * Resets the scale, result state and rotation so a reused dialog starts fresh. opened is
     * cleared before the spin is cancelled, so no stale result is applied.
     */
    override fun dismiss() {
        // 恢复缩放比例
        binding.root.scaleX = 0f
        binding.root.scaleY = 0f
        opened = false
        spinAnimator?.cancel()
        // 恢复旋转角度
        binding.openLayout.rotationY = 0f
        robdata = null
        robErr = 0
        robErrMsg = ""
        super.dismiss()
    }

    /**
     * Both sources are optional. checkData is applied after media, so its header and state
     * override media's when both are given.
     */
    fun setRpmData(media: TLRPC2.TL_messageMediaRpm?, checkData: RpmCheckData?, id: String) {
        rpmId = id
        media?.let {
            dedupId = it.dedupId
            val user = MessagesController.getInstance(UserConfig.selectedAccount).getUser(it.fromUid)
            user?.let {
                avatarDrawable.setInfo(user)
                binding.avatarView.setForUserOrChat(user, avatarDrawable)
                binding.nameTextView.text = String.format(LocaleController.getString(R.string.rpmFromUser), UserObject.getUserNameLimitLength(user, 5))
            }
            // An expired media item shows the expired state at once, before any check data is
            // applied.
            if (it.expired) {
                // 已过期
                if (user != null) {
                    sender = user.self
                }
                updateToExpire(it.rpmExpireTime, sender || it.rpmType == 3)
            }
        }


        checkData?.let {
            dedupId = it.dedupId
            val user = MessagesController.getInstance(UserConfig.selectedAccount).getUser(it.fromUid)
            user?.let {
                avatarDrawable.setInfo(user)
                binding.avatarView.setForUserOrChat(user, avatarDrawable)
                binding.nameTextView.text = String.format(LocaleController.getString(R.string.rpmFromUser),
                    UserObject.getUserNameLimitLength(user, 5))
            }
            // Codes other than 1, 3, 4 and 5 leave the layout as media or the inflated defaults
            // set it.
            when (it.resultCode) {
                // A null message shows as an empty title.
                1 -> updateToDefault(it.message ?: "")
                3 -> {
                    if (user != null) {
                        sender = user.self
                    }
                    updateToExpire(it.expired_time, sender || it.RPMType == 3)
                }
                4 -> {
                    updateToFinish()
                }
                5 -> {
                    // 专属接收人
                    user?.let { u -> updateToExclusive(it.recvuid, u.self) } ?: updateToExclusive(it.recvuid)
                }
            }
        }

    }

    private fun formatExpireTime(time: Long): String {
        // SimpleDateFormat uses the device's default locale and time zone, so the day shown
        // depends on the device zone, and no year is included.
        val date = Date(time.times(1000)) // 秒转毫秒

        // 使用 SimpleDateFormat 将日期对象格式化为 MM-dd 格式的字符串
        val sdf = SimpleDateFormat("MM-dd")
        return sdf.format(date)
    }

    /**
     * onOpenClick fires when the spin starts, and the dialog waits for setRobData or setRobErr to
     * end it. onOpenDetail gets query data after a successful open, or null from the detail link.
     */
    interface RpmDialogDelegate {
        // 红包打开回调
        fun onOpenClick()
        // 红包展开才详情回调
        fun onOpenDetail(data: RpmQueryData?)
    }
}
