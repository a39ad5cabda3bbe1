/*
 * Shows a screen that edits either the current user's birth date or sex, picked by the
 * "changeType" argument, and sends the choice to the server. onFragmentCreate copies the arguments
 * into the fields changeType, sex, birthDate and dateSelect. createView reads those fields to
 * choose the title and the visible section and to mark the current choice, so the arguments must
 * be read before it runs. Tapping a sex row or picking a date in the dialog rewrites the same
 * fields, and the done item calls requestSetting, which builds the matching request from them. The
 * reply closes a spinner; on success it reloads the full user and closes the screen, and on error
 * it shows the error.
 */
package org.telegram.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.UserConfig
import org.telegram.messenger.databinding.ActivityChangeBirthSexBinding
import org.telegram.tgnet.ConnectionsManager
import org.telegram.tgnet.TLObject
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.ActionBar
import org.telegram.ui.ActionBar.AlertDialog
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme
import org.telegram.ui.Components.AlertsCreator

class ChangeBirthOrSexActivity(args: Bundle) : BaseFragment(args) {

    /**
     * Menu item id for the done button; the click handler compares incoming ids against it.
     */
    private val done_button = 1
    private var binding: ActivityChangeBirthSexBinding? = null
    private var progressDialog: AlertDialog? = null
    private var doneButton: View? = null
    private var changeType = 1
    /**
     * -1 means nothing chosen; the row click handlers set 1, 2 or 3, and requestSetting sends that
     * number unchanged.
     */
    private var sex = -1
    /**
     * Birth date in seconds since the epoch, as produced by YMD2Long; requestSetting sends 0 when
     * it is null.
     */
    private var birthDate: Int? = null
    /**
     * Seconds value used to open the date picker; 0 means no date, and the picker then opens at
     * the current time.
     */
    private var dateSelect: Long = 0

    override fun createView(context: Context): View {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back)
        actionBar.setAllowOverlayTitle(true)
        actionBar.setTitle(
            LocaleController.getString(
                if (changeType == 1) "Birthday" else "PassportGender",
                if (changeType == 1) R.string.Birthday else R.string.PassportGender
            )
        )
        actionBar.setActionBarMenuOnItemClick(object : ActionBar.ActionBarMenuOnItemClick() {
            override fun onItemClick(id: Int) {
                // An id of -1 closes the screen without sending anything.
                if (id == -1) {
                    finishFragment()
                } else if (id == done_button) {
                    requestSetting()
                }
            }
        })

        doneButton = actionBar.createMenu().addItemWithWidth(
            done_button,
            R.drawable.ic_ab_done,
            AndroidUtilities.dp(56f),
            LocaleController.getString("Done", R.string.Done)
        )

        binding = ActivityChangeBirthSexBinding.bind(
            View.inflate(
                context,
                R.layout.activity_change_birth_sex,
                null
            )
        )
        fragmentView = binding?.root
        binding?.apply {
            // mutate() gives this screen its own drawable state, so the color filter stays off
            // other places that load the same resource.
            val selDrawable = ContextCompat.getDrawable(context, R.drawable.msg_text_check)?.mutate()
            selDrawable?.colorFilter = PorterDuffColorFilter(
                Color.parseColor("#009FE9"),
                PorterDuff.Mode.SRC_IN
            )
            birthDate?.toInt()?.let {
                tvShowBirth.text = LocaleController.getBirthday(it)
            }
            // Exactly one of the two sections is shown: the birthday section when changeType is 1,
            // the sex section for any other value.
            llBirth.visibility = if (changeType != 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
            llSex.visibility = if (changeType != 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            llBirth.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
            llSex.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite))
            divider1.setBackgroundColor(Theme.getColor(Theme.key_divider))
            divider2.setBackgroundColor(Theme.getColor(Theme.key_divider))
            divider3.setBackgroundColor(Theme.getColor(Theme.key_divider))

            tvSetMale.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            tvShowBirth.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            tvSetOther.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))
            tvSetFemale.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText))

            tvSetMale.text = LocaleController.getString("PassportMale", R.string.PassportMale)
            // The male check is hidden for -1, 2 and 3, so with sex 1 it shows; the female and
            // other rows follow the same pattern for 2 and 3.
            setRightDrawable(
                tvSetMale,
                if (sex == -1 || (sex == 2|| sex == 3)) {
                    null
                } else {
                    selDrawable
                }
            )
            // Each row's handler marks itself and clears the other two, so at most one row carries
            // the check, then stores that row's code.
            tvSetMale.setOnClickListener {
                setRightDrawable(tvSetMale, selDrawable)
                setRightDrawable(tvSetFemale, null)
                setRightDrawable(tvSetOther, null)
                sex = 1
            }
            tvSetFemale.text = LocaleController.getString("PassportFemale", R.string.PassportFemale)
            setRightDrawable(
                tvSetFemale,
                if (sex == -1 || (sex == 1|| sex == 3)) {
                    null
                } else {
                    selDrawable
                }
            )
            tvSetFemale.setOnClickListener {
                setRightDrawable(tvSetFemale, selDrawable)
                setRightDrawable(tvSetMale, null)
                setRightDrawable(tvSetOther, null)
                sex = 2 //女
            }
            tvSetOther.text = LocaleController.getString("PassportOther", R.string.PassportOther)
            setRightDrawable(
                tvSetOther,
                if (sex == -1 || (sex == 1|| sex == 2)) {
                    null
                } else {
                    selDrawable
                }
            )
            tvSetOther.setOnClickListener {
                setRightDrawable(tvSetOther, selDrawable)
                setRightDrawable(tvSetFemale, null)
                setRightDrawable(tvSetMale, null)
                sex = 3
            }
            val calendarDrawable = ContextCompat.getDrawable(context, R.drawable.msg_calendar3)?.mutate()
            calendarDrawable?.colorFilter = PorterDuffColorFilter(
                Color.parseColor("#B6B6BA"),
                PorterDuff.Mode.SRC_IN
            )
            tvShowBirth.setCompoundDrawablesWithIntrinsicBounds(null, null, calendarDrawable, null)
            // Starting date for the picker: dateSelect (or the current time when it is 0) is
            // formatted as "yyyy-MM-dd" and split back into [year, month, day].
            tvShowBirth.setOnClickListener {
                showDateDialog(
                    getDateForString(
                        formatData(if (dateSelect == 0L) System.currentTimeMillis() / 1000 else dateSelect)
                    )
                )
            }
        }
        fragmentView.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray))
        return fragmentView
    }

    override fun onFragmentCreate(): Boolean {
        // A missing type falls back to the birthday screen; any value other than 1 selects the sex
        // screen.
        changeType = arguments?.getInt("changeType", 1) ?: 1
        // A sex of 0 is treated the same as "not chosen".
        sex = arguments?.getInt("sex", -1) ?: -1
        if (sex == 0){
            sex = -1
        }
        // Bundle.getInt returns 0 for a missing key, so birthDate is null only when there are no
        // arguments; a 0 leaves dateSelect at 0, and the picker then opens at today.
        birthDate = arguments?.getInt("birthDate")
        birthDate?.let {
            dateSelect = it.toLong()
        }
        return super.onFragmentCreate()
    }

    /**
     * Sets only the end (right) compound drawable and clears the start, top and bottom ones;
     * passing null removes the check.
     */
    private fun setRightDrawable(view: TextView, hookDrawable: Drawable?) {
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, hookDrawable, null)
    }

    private fun showDateDialog(date: List<Int>) {
        // date holds [year, 1-based month, day]; the picker takes a 0-based month, hence date[1] -
        // 1.
        val datePickerDialog = AlertsCreator.createDatePickerDialog(
            context,
            -120,
            0,
            -18,
            date[2],
            date[1] - 1,
            date[0],
            LocaleController.getString("Birthday", R.string.Birthday),
            false
        ) { year, monthOfYear, dayOfMonth ->
            val time = "${year}-${
                monthOfYear.plus(1).let { if (it > 9) "$it" else "0$it" }
            }-${
                dayOfMonth.let { if (it > 9) "$it" else "0$it" }
            }"
            // The picked date is shown zero-padded, e.g. year 1990, monthOfYear 2, dayOfMonth 5
            // gives "1990-03-05".
            binding?.tvShowBirth?.text = time
            // Converts the same string back to seconds, so a later tap reopens the picker on the
            // chosen day.
            birthDate = YMD2Long(time)
            birthDate?.let {
                dateSelect = it.toLong()
            }
        }.create()
        showDialog(datePickerDialog)
    }

    /**
     * Parses "yyyy-MM-dd" as midnight in the default time zone and returns epoch seconds as Int;
     * null, empty or unparseable input returns 0. Example: "1970-01-02" in UTC gives 86400.
     */
    fun YMD2Long(time: String?): Int {
        if (time != null && time != "") {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            var date: Date? = null
            date = try {
                sdf.parse(time)
            } catch (e: ParseException) {
                e.printStackTrace()
                return 0
            }
            val timestamp = date!!.time
            return (timestamp / 1000).toInt()
        }
        return 0
    }

    // expects "yyyy-MM-dd"
    fun getDateForString(date: String): List<Int> {
        // Empty input yields an empty list; the click handler never passes an empty string, since
        // it replaces a zero dateSelect with the current time.
        if (TextUtils.isEmpty(date)) {
            return ArrayList()
        }
        val spiltArray =
            date.split("-".toRegex()).toTypedArray()
        val newArr = arrayListOf<Int>()
        // Example: "1990-03-05" gives [1990, 3, 5]; the month stays 1-based here.
        newArr.add(spiltArray[0].toInt())
        newArr.add(spiltArray[1].toInt())
        newArr.add(spiltArray[2].toInt())
        return newArr
    }

    // timeStamp in seconds
    fun formatData(timeStamp: Long): String {
        // Zero maps to an empty string, matching "no date" elsewhere.
        if (timeStamp == 0L) {
            return ""
        }
        val format = SimpleDateFormat("yyyy-MM-dd")
        // Seconds are scaled to milliseconds for Date.
        val d = Date(timeStamp * 1000)
        return format.format(d)
    }

    private fun requestSetting(){
        // The spinner is created once and reused on later taps of done.
        if (progressDialog == null){
            progressDialog = AlertDialog(parentActivity, AlertDialog.ALERT_TYPE_SPINNER)
        }
        val userId = UserConfig.getInstance(currentAccount).currentUser.id
        // changeType 1 sends the birth date and any other value sends sex, mirroring the section
        // shown in createView.
        val req: TLObject = if (changeType == 1){
            TLRPC.TL_account_updateBirthDate().apply {
                this.birth_date = birthDate ?: 0
            }
        } else {
            TLRPC.TL_account_updateSex().apply {
                this.sex = this@ChangeBirthOrSexActivity.sex
            }
        }
        // Both callback branches post their work to the UI thread before touching the dialog or
        // the fragment.
        val reqId = ConnectionsManager.getInstance(currentAccount).sendRequest(
            req,
            { response, error ->
                if (error == null) {
                    AndroidUtilities.runOnUIThread {
                        try {
                            // Dismiss is wrapped so that a failure is logged instead of skipping
                            // the reload and the close that follow.
                            progressDialog?.dismiss()
                        } catch (e: Exception) {
                            FileLog.e(e)
                        }

                        // Asks for the current user's full info again, so the updated value is
                        // loaded after the change.
                        messagesController.loadFullUser(
                            UserConfig.getInstance(currentAccount).currentUser,
                            false,
                            classGuid,
                            true
                        )

                        finishFragment()
                    }
                } else {
                    AndroidUtilities.runOnUIThread {
                        try {
                            progressDialog?.dismiss()
                        } catch (e: Exception) {
                            FileLog.e(e)
                        }
                        // The error is shown for this request, and the screen stays open so the
                        // user can try again.
                        AlertsCreator.processError(currentAccount, error, this@ChangeBirthOrSexActivity, req)
                    }
                }
            },
            ConnectionsManager.RequestFlagFailOnServerErrors
        )
        // Ties the request to this fragment's classGuid.
        ConnectionsManager.getInstance(currentAccount).bindRequestToGuid(reqId, classGuid)
        // Cancelling the spinner also cancels the pending request, so no callback follows.
        progressDialog?.setOnCancelListener {
            ConnectionsManager.getInstance(
                currentAccount
            ).cancelRequest(reqId, true)
        }
        progressDialog?.show()
    }
}
