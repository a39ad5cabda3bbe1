package org.telegram.messenger.utils

import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import org.telegram.messenger.AndroidUtilities
import org.telegram.messenger.BuildVars
import org.telegram.messenger.FileLog
import org.telegram.messenger.LocaleController
import org.telegram.messenger.R
import org.telegram.messenger.browser.Browser
import org.telegram.tgnet.TLRPC
import org.telegram.ui.ActionBar.BaseFragment
import org.telegram.ui.Components.AlertsCreator
import org.telegram.ui.Components.UndoView

object QrUtils {
    fun processQrText(fragment: BaseFragment, undoView: UndoView?, text: String?) {
        //检测登录
        if (text.isNullOrEmpty()) return
        // Only the exact scheme tg2 with host login counts as a login request; every other
        // non-empty text is opened as a URL.
        val url = Uri.parse(text)
        if (url.scheme == "tg2" && url.host == "login") {
            if (BuildVars.isEnableFreeLogin()) {
                AlertsCreator.showSimpleAlert(fragment, LocaleController.getString("AuthAnotherClient", R.string.AuthAnotherClient), LocaleController.getString("Unablecomputer", R.string.Unablecomputer))
            } else
                processLogin(fragment, undoView, text)
        } else {
            Browser.openUrl(fragment.context, Uri.parse(text), true, false, true)
        }
    }

    private fun processLogin(fragment: BaseFragment, undoView: UndoView?, link: String) {
        try {
            val code = link.substring("tg2://login?token=".length)
            // Maps standard Base64 characters to URL-safe ones so either alphabet decodes under
            // URL_SAFE, for example a+b/ becomes a-b_.
            val finalCode = code.replace(Regex("\\/"), "_").replace(Regex("\\+"), "-")
            val base64Options = Base64.URL_SAFE
            val bytes = Base64.decode(finalCode, base64Options)
            val req = TLRPC.TL_auth_acceptLoginToken()
            req.token = bytes
            fragment.connectionsManager.sendRequest(req) { response, error ->
                AndroidUtilities.runOnUIThread {
                    if (response is TLRPC.TL_authorization) {
                        // When the undo action fires, it sends TL_account_resetAuthorization with
                        // the hash of the just-accepted authorization to reset it.
                        undoView?.showWithAction(0, 11, response, null) {
                            val req2 = TLRPC.TL_account_resetAuthorization()
                            req2.hash = response.hash
                            val connectionsManager = fragment.connectionsManager
                            connectionsManager.sendRequest(req2) { response1, error ->

                            }
                        }
                        //TLRPC登录成功
                    } else if (error != null) {
                        //登录错误提示
                        AndroidUtilities.runOnUIThread {
                            val title = LocaleController.getString("AuthAnotherClient", R.string.AuthAnotherClient)
                            // Only the AUTH_TOKEN_EXCEPTION text selects the already-logged-in
                            // message; any other error shows the generic message followed by the
                            // raw error text.
                            val text = if (error.text != null && error.text == "AUTH_TOKEN_EXCEPTION") {
                                LocaleController.getString("AccountAlreadyLoggedIn", R.string.AccountAlreadyLoggedIn)
                            } else {
                                LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred) + "\n" + error.text
                            }
                            AlertsCreator.showSimpleAlert(fragment, title, text)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Reached for failures before the request is sent, such as a link shorter than the
            // prefix or invalid Base64.
            FileLog.e("Failed to pass qr code auth", e)
            //登录错误提示
            AndroidUtilities.runOnUIThread {
                AlertsCreator.showSimpleAlert(fragment, LocaleController.getString("AuthAnotherClient", R.string.AuthAnotherClient), LocaleController.getString("ErrorOccurred", R.string.ErrorOccurred))
            }
        }
    }

    fun createQRCode(url: String, size: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val hints = HashMap<EncodeHintType, Any>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            // A zero margin removes the quiet zone, so the modules reach the bitmap edges.
            hints[EncodeHintType.MARGIN] = 0
            val qrcWriter = QRCodeWriter()
            val matrix = qrcWriter.encode(url, BarcodeFormat.QR_CODE, size, size, hints)
            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    if (matrix[x, y]) {
                        // -0x1000000 is opaque black (0xFF000000) and -0x1 is opaque white
                        // (0xFFFFFFFF) in ARGB.
                        pixels[y * height + x] = -0x1000000
                    } else {
                        pixels[y * height + x] = -0x1
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals the width, matching the row-by-row layout of the pixels array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        } catch (ignore: Throwable) {
        }
        // Stays null when encoding or bitmap creation threw.
        return bitmap
    }
}
