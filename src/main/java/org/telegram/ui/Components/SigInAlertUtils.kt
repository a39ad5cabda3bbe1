/*
 * Builds two check-in dialogs: a seven-day sign-in calendar bound from a CheckInConfRes, and a
 * success dialog that shows the award. showSignIn inflates its layout and looks up one set of
 * views per day. It then works out the award name for the button, binds each checkin_data entry to
 * its day slot, and wires the close, submit and customer-service actions. setCheckInButton and
 * setBackupImg are its helpers, and setBackupImg is shared with showSignInSuccess. The response
 * object is the only shared state: the submit handler changes one entry's state and hands that
 * same object to the caller's callback.
 */
package org.telegram.ui.Components

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.gson.reflect.TypeToken
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CheckInConfRes
import org.telegram.messenger.R
import org.telegram.messenger.RpmController
import org.telegram.messenger.UserConfig
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment

object SigInAlertUtils {

    /**
     * Returns the dialog without showing it. rep may be null, which leaves the days unbound and
     * takes the non-type-1 layout branch. clickSignIn receives rep after the submit handler has
     * marked the entry it signs. openChat receives rep.service_uid, and only when that id is
     * non-null.
     */
    fun showSignIn(
        parentFragment: BaseFragment,
        rep: CheckInConfRes?,
        clickSignIn: (CheckInConfRes?) -> Unit,
        openChat: (Long) -> Unit
    ): AlertDialog {
        val activity = parentFragment.parentActivity
        val view = LayoutInflater
            .from(activity)
            .inflate(R.layout.dialog_sign_in, null)
        val alertDialog = AlertDialog.Builder(activity).setView(view).create()
        val imgClose = view.findViewById<AppCompatImageView>(R.id.img_close)
        imgClose.setOnClickListener { alertDialog.dismiss() }
        val tvSigninDay = view.findViewById<TextView>(R.id.tv_signin_day)
        val tvSubmit = view.findViewById<TextView>(R.id.tv_submit)
        val tvConnectCustomerService =
            view.findViewById<TextView>(R.id.tv_connect_customer_service)
        // 7天 bg
        val backImgDay1 = view.findViewById<BackupImageView>(R.id.backImg_day1)
        val backImgDay2 = view.findViewById<BackupImageView>(R.id.backImg_day2)
        val backImgDay3 = view.findViewById<BackupImageView>(R.id.backImg_day3)
        val backImgDay4 = view.findViewById<BackupImageView>(R.id.backImg_day4)
        val backImgDay5 = view.findViewById<BackupImageView>(R.id.backImg_day5)
        val backImgDay6 = view.findViewById<BackupImageView>(R.id.backImg_day6)
        val backImgDay7 = view.findViewById<BackupImageView>(R.id.backImg_day7)
        val llDay1 = view.findViewById<LinearLayout>(R.id.ll_day1)
        val tvNameDay1 = view.findViewById<TextView>(R.id.tv_name_day1)
        val imgCheckinOkDay1 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day1)
        val llDay2 = view.findViewById<LinearLayout>(R.id.ll_day2)
        val tvNameDay2 = view.findViewById<TextView>(R.id.tv_name_day2)
        val imgCheckinOkDay2 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day2)
        val llDay3 = view.findViewById<LinearLayout>(R.id.ll_day3)
        val tvNameDay3 = view.findViewById<TextView>(R.id.tv_name_day3)
        val imgCheckinOkDay3 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day3)
        val llDay4 = view.findViewById<LinearLayout>(R.id.ll_day4)
        val tvNameDay4 = view.findViewById<TextView>(R.id.tv_name_day4)
        val imgCheckinOkDay4 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day4)
        val llDay5 = view.findViewById<LinearLayout>(R.id.ll_day5)
        val tvNameDay5 = view.findViewById<TextView>(R.id.tv_name_day5)
        val imgCheckinOkDay5 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day5)
        val llDay6 = view.findViewById<LinearLayout>(R.id.ll_day6)
        val tvNameDay6 = view.findViewById<TextView>(R.id.tv_name_day6)
        val imgCheckinOkDay6 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day6)
        val llDay7 = view.findViewById<LinearLayout>(R.id.ll_day7)
        val tvNameDay7 = view.findViewById<TextView>(R.id.tv_name_day7)
        val imgCheckinOkDay7 = view.findViewById<AppCompatImageView>(R.id.img_checkin_ok_day7)

        // Picks the award name shown on the submit button from the slot at accdays - 1, with a
        // missing accdays treated as 0. When curr_status is 0 (the enabled-button case), any
        // accdays of 7 or more caps at index 6; for example, accdays 3 gives index 2 and accdays 9
        // gives index 6. In the other branch, accdays above 7 wraps to index 0 and accdays 7 still
        // gives 6. A null rep, list, reward or name yields an empty string.
        val checkInAward = if (rep?.curr_status == 0) {
            rep.checkin_data
                ?.get(if ((rep.accdays ?: 0) >= 7) 6 else rep.accdays?.minus(1) ?: 0)
                ?.reward
                ?.name ?: ""
        } else {
            rep?.checkin_data
                ?.get(if ((rep?.accdays ?: 0) > 7) 0 else rep?.accdays?.minus(1) ?: 0)
                ?.reward
                ?.name ?: ""
        }

        // Binding of the day slots is handed to runOnUIThread rather than done inline. Only
        // indices 0 to 6 map to a slot, so any further checkin_data entries are ignored.
        AndroidUtilities.runOnUIThread {
            rep?.checkin_data?.forEachIndexed { index, it ->
                if (index == 0) {
                    tvNameDay1.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay1.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay1.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay1.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay1.visibility = View.GONE
                        // Elvis binds tighter than ==, so this compares (accdays - 1, or 0 when
                        // accdays is null) with index. For example, accdays 1 highlights the first
                        // slot.
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay1.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay1.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    // For type 1 the slot shows the bundled day icon; any other type loads the
                    // entry's reward url.
                    setBackupImg(
                        rep.type == 1,
                        backImgDay1,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_01)
                    )
                }
                if (index == 1) {
                    tvNameDay2.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay2.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay2.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay2.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay2.visibility = View.GONE
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay2.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay2.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    setBackupImg(
                        rep.type == 1,
                        backImgDay2,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_02)
                    )
                }
                if (index == 2) {
                    tvNameDay3.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay3.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay3.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay3.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay3.visibility = View.GONE
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay3.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay3.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    setBackupImg(
                        rep.type == 1,
                        backImgDay3,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_03)
                    )
                }
                if (index == 3) {
                    tvNameDay4.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay4.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay4.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay4.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay4.visibility = View.GONE
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay4.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay4.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    setBackupImg(
                        rep.type == 1,
                        backImgDay4,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_04)
                    )
                }
                if (index == 4) {
                    tvNameDay5.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay5.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay5.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay5.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay5.visibility = View.GONE
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay5.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay5.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    setBackupImg(
                        rep.type == 1,
                        backImgDay5,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_05)
                    )
                }
                if (index == 5) {
                    tvNameDay6.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay6.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay6.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay6.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay6.visibility = View.GONE
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay6.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay6.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    setBackupImg(
                        rep.type == 1,
                        backImgDay6,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_06)
                    )
                }
                if (index == 6) {
                    tvNameDay7.text = getNameInfo(rep.type, it.reward.name)
                    if (it.state == null || it.state != 0) {
                        llDay7.background = activity.getDrawable(R.drawable.signin_day_bg)
                        llDay7.foreground = activity.getDrawable(R.drawable.signin_day_in_bg)
                        imgCheckinOkDay7.visibility = View.VISIBLE
                    } else {
                        imgCheckinOkDay7.visibility = View.GONE
                        if (rep.accdays?.minus(1) ?: 0 == index) {
                            if (rep.curr_status == 0) {
                                llDay7.background = activity.getDrawable(R.drawable.signin_day_bg)
                            } else {
                                llDay7.background =
                                    activity.getDrawable(R.drawable.sign_in_btn_not_bg)
                            }
                        }
                    }
                    setBackupImg(
                        rep.type == 1,
                        backImgDay7,
                        it.reward.url,
                        activity.getDrawable(R.drawable.icon_signin_07)
                    )
                }
            }
        }

        // Applies to every type except 1, including a null rep. It widens the submit button's
        // margins and reveals the customer-service link, which otherwise keeps its layout
        // visibility.
        if (rep?.type != 1) {
            val layoutParams = tvSubmit.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = AndroidUtilities.dp(20f)
            layoutParams.bottomMargin = AndroidUtilities.dp(14f)
            tvConnectCustomerService.visibility = View.VISIBLE
        }

        // Button text and enabled state depend only on the derived award name and these three
        // response fields.
        setCheckInButton(tvSubmit, checkInAward, rep?.curr_status, rep?.curr_day, rep?.type)

        // Builds the day label as prefix, day number, suffix. For example, curr_day 3 makes the
        // builder "第3" (length 2), so both spans cover [1, 2), just the number. The .length
        // argument is read after append returns, so it includes the appended number.
        val spannableStringBuilder = SpannableStringBuilder("第")
        spannableStringBuilder.append(rep?.curr_day.toString())
            .setSpan(
                ForegroundColorSpan(Color.parseColor("#FF7E46")),
                1,
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        // The true flag makes the size 20dp rather than pixels. Because the span is exclusive at
        // its end, the suffix appended next keeps the default colour and size.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(20, true),
            1,
            spannableStringBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.append("天")
        tvSigninDay.text = spannableStringBuilder
        tvSubmit.setOnClickListener {

            // When this build requires verification and the selected account is not verified, the
            // dialog closes and the verification guide opens. Nothing is sent and clickSignIn is
            // not called.
            if (BuildVars.needVerifiedBeforeCheckhIn() && !UserConfig.getInstance(UserConfig.selectedAccount)
                    .hasVerified()
            ) {
                alertDialog.dismiss()
                AlertsCreator.showGuideVerifyAlert(parentFragment)

                return@setOnClickListener
            }

            // The request result is discarded: both the success and failure lambdas are empty, so
            // sign-in continues whatever the outcome.
            RpmController
                .getInstance(UserConfig.selectedAccount).sendRpmRequest<Any>(
                    "5",
                    object : TypeToken<Any>() {}.type,
                    { },
                    { _, _ -> }
                )

            // Uses the same index rule as the status-0 branch of checkInAward, so the entry marked
            // here is the one whose award name the button showed. A null rep gives a null list, so
            // nothing is marked.
            val curr_day = rep?.checkin_data?.get(
                if (rep == null) 0 else if ((rep.accdays ?: 0) >= 7) 6
                else rep.accdays?.minus(1) ?: 0
            )
            // Mutates rep in place before the callback, so clickSignIn sees this day as already
            // done.
            curr_day?.state = 1
            clickSignIn(rep)
            alertDialog.dismiss()
        }
        // The dialog closes even when service_uid is null and no chat opens.
        tvConnectCustomerService.setOnClickListener {
            alertDialog.dismiss()
            rep?.service_uid?.let(openChat)
        }
        // Back presses and outside taps don't close the dialog. The close image, submit, the
        // customer-service link and the verification gate are its only exits.
        alertDialog.setBackgroundColor(Color.TRANSPARENT)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        return alertDialog
    }


    /**
     * Shows the award text. When monetaryRewards is true, it shows the bundled icon used for the
     * third day and ignores imgUrl; otherwise it loads imgUrl. Like showSignIn, it returns the
     * dialog without showing it and without any way to cancel it by back or outside tap.
     */
    fun showSignInSuccess(
        activity: Activity,
        award: String,
        monetaryRewards: Boolean,
        imgUrl: String?
    ): AlertDialog {
        val view = LayoutInflater
            .from(activity)
            .inflate(R.layout.dialog_sign_in_success, null)
        val alertDialog = AlertDialog.Builder(activity).setView(view).create()
        val tvAward = view.findViewById<TextView>(R.id.tv_award)
        val imgRewards = view.findViewById<BackupImageView>(R.id.img_rewards)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.setOnClickListener { alertDialog.dismiss() }
        tvAward.text = award
        setBackupImg(
            monetaryRewards,
            imgRewards,
            imgUrl,
            activity.getDrawable(R.drawable.icon_signin_03)
        )
        alertDialog.setBackgroundColor(Color.TRANSPARENT)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        return alertDialog
    }

    /**
     * For type 1 the name gets a currency prefix. For any other type, including null, the name is
     * returned as is, or an empty string when it is null.
     */
    fun getNameInfo(type: Int?, name: String?) = if (type != null && type == 1) "￥$name" else name
        ?: ""

    /**
     * needLocalPictures picks the bundled drawable over the url, and only one of the two is used.
     * The image is always set through runOnUIThread.
     */
    private fun setBackupImg(
        needLocalPictures: Boolean,
        backImgDay: BackupImageView,
        imgUrl: String?,
        drawable: Drawable?
    ) {
        AndroidUtilities.runOnUIThread {
            if (needLocalPictures) {
                backImgDay.setImageDrawable(drawable)
            } else {
                backImgDay.setImage(imgUrl, null, null)
            }
        }
    }

    /**
     * When currStatus is null or non-zero, the button is disabled. Day 7 or type 2 then shows a
     * plain done label; otherwise it shows a next-time label with the award, plus a unit suffix
     * for type 1. For example, status 1, day 3, type 1 and award "5" gives "下次签到 领5元奖励".
     */
    private fun setCheckInButton(
        tvSubmit: TextView?,
        checkInAward: String?,
        currStatus: Int?,
        currDay: Int?,
        type: Int?
    ) {
        if (currStatus == null || currStatus != 0) {
            tvSubmit?.isEnabled = false
            if (currDay == 7 || type == 2) {
                tvSubmit?.text = "已签到"
            } else {
                tvSubmit?.text = "下次签到 领$checkInAward${
                    if (type != null && type == 1) {
                        "元"
                    } else ""
                }奖励"
            }
        } else {
            // With status 0 the button is enabled. Type 2 gets a bare label; any other type names
            // the award, with the unit suffix only for type 1. For example, type null and award
            // "A" gives "签到 领A奖励".
            tvSubmit?.isEnabled = true
            tvSubmit?.text = if (type == null || type != 2) "签到 领$checkInAward${
                if (type == null || type != 1) {
                    ""
                } else "元"
            }奖励" else "签到"
        }
    }
}
