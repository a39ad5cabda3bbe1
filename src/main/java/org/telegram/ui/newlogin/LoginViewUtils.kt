/*
 * Stateless helpers for the login screens. loginPageActivity picks which login fragment to build
 * from BuildVars flags. The other members style and read username, password and phone inputs, turn
 * a date string into epoch seconds, decode a Base64 image held in JSON and make random salt bytes.
 * getViewScreenBottomDistance waits for the first global layout before calling
 * getDistanceToBottom, so the view has a real on-screen position when it is measured.
 */
package org.telegram.ui.newlogin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.text.InputType
import android.util.Base64
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.regex.Pattern
import org.json.JSONObject
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.CustomizationUtils
import org.telegram.messenger.R
import org.telegram.messenger.Utilities
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.ActionBar.Theme

object LoginViewUtils {


    @JvmOverloads
    fun loginPageActivity(type: Int = -1): BaseFragment {
        // The flags are checked in this order and the first true one wins, so free login V3 takes
        // priority over the V3 style when both are on.
        return if (BuildVars.isEnableFreeLoginV3()) {
            FreeLoginActivityV3()
        } else if (BuildVars.loginStyleV3()) {
            LoginActivityV3()
        } else if (BuildVars.newLoginStyle()) {
            if (BuildVars.isChannelSS()) {
                ChannelSSLoginActivity()
            } else {
                NewPageLoginActivity()
            }
        } else if (BuildVars.isEnableFreeLogin()) {
            PasswordFreeLoginActivity()
        } else {
            NewLoginActivity()
        }
    }

    fun setUserNameErrorTip(tip: String, tvUserNameTip: TextView?) {
        // The colour is set on every call, even when the tip is empty: the theme's "key_theme"
        // colour if the theme key is overridden, otherwise a fixed ARGB colour.
        tvUserNameTip?.setTextColor(
                if (CustomizationUtils.isThemeKeyOverridden) {
                    Theme.getColor("key_theme")
                } else {
                    Color.parseColor("#FFEA4E3D")
                }
        )
        // An empty tip clears the label, and a null TextView makes the call do nothing.
        if (tip.isNotEmpty()) {
            tvUserNameTip?.text = tip
        } else {
            tvUserNameTip?.text = ""
        }
    }

    fun changeEditViewBottomLine(needBlue: Boolean, editText: View?) {
        if (editText != null) {
            if (needBlue) {
                editText.background = editText.context.getDrawable(R.drawable.bottom_line_blue_ss)
            } else {
                editText.background = editText.context.getDrawable(R.drawable.bottom_line_ss)
            }
        }
    }

    fun setPwdErrorTip(tip: String, tvPwdTip: TextView?) {
        if (tip.isNotEmpty()) {
            tvPwdTip?.text = tip
        } else {
            tvPwdTip?.text = ""
        }
    }

    fun togglePasswordEditTextVisibility(editText: EditText?) {
        editText?.inputType =
                if (editText?.inputType == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
        // After the type changes, focus returns to a non-empty field and the cursor moves to the
        // end of its text.
        if (editText?.text.toString().isNotEmpty()) {
            editText?.requestFocus()
            editText?.setSelection(editText.text.toString().length)
        }
    }
    fun getDistanceToBottom(view: TextView): Int {
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        val screenHeight = AndroidUtilities.displayMetrics.heightPixels
        // For example, a screen 2400 pixels tall and a visible bottom edge at 1800 give 600.
        return screenHeight - rect.bottom
    }

    fun isPhoneNumber(phoneNumber: String?): Boolean {
        // An 11-character string starting with "222" passes without a digit check, for example
        // "22212345678". Everything else must be 1, then 3 to 9, then nine more digits.
        if (phoneNumber != null && phoneNumber.startsWith("222") && phoneNumber.length == 11) {
            return true
        }
        return Pattern.matches("^1[3-9]\\d{9}$", phoneNumber)
    }

    fun YMD2Long(time: String): Int {
        if (time.isEmpty()) {
            return 0
        }
        // The string is parsed in the device's default time zone, at midnight of that day.
        val format = SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = format.parse(time)
        } catch (e: ParseException) {
            e.printStackTrace()
            return 0
        }
        //返回时间戳要求单位是秒   故需要转换为s
        return (date!!.time / 1000).toInt()
    }


    fun generatePasswordNewSalt(): ByteArray? {
        // Each call returns a new 256-byte array filled from Utilities.random.
        val new_salt = ByteArray(256)
        Utilities.random.nextBytes(new_salt);
        System.arraycopy(new_salt, 0, new_salt, 0, 256)
        return new_salt
    }

    //获取view 距离底部的高度
    fun getViewScreenBottomDistance(
            view: TextView,
            activity: Activity,
            result: (height: Int) -> Unit
    ) {
        val viewTreeObserver = view.viewTreeObserver
        if (viewTreeObserver != null) {
            // The listener removes itself after its first callback, so result runs once per call.
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val distance = getDistanceToBottom(view)
                    result(distance)
                    val viewTreeObserver = view.viewTreeObserver
                    if (viewTreeObserver != null) {
                        viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    }
                }
            })
        }
    }

    fun decodeBase64Image(imgData: String?): Bitmap? {
        var decodedByteArray: ByteArray? = null
        var bitmap: Bitmap? = null
        try {
            val jsnObject = JSONObject(imgData)
            // img_data must hold a comma-separated value, and only the text after the first comma
            // is decoded. A missing key, bad JSON or no comma throws, and the method then returns
            // null.
            val base64Data = jsnObject.getString("img_data").split(",")[1]
            decodedByteArray = Base64.decode(base64Data, Base64.DEFAULT);
            // 将Base64编码的图片数据解码为字节数组
            bitmap = BitmapFactory.decodeByteArray(decodedByteArray, 0, decodedByteArray.size);
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return bitmap;
    }

    /**
     * 只能存在正数
     */
    fun isNumber(text: String?): Boolean {
        if (text == null || text.isEmpty()) {
            return false;
        }
        // "007" passes, but "-1", "1.5" and " 1" fail.
        return Pattern.matches("^\\d+$", text)
    }

}
