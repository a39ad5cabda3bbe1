/*
 * Returns a device identifier string. It uses the Android ID from secure settings unless that ID
 * is empty or equals the single rejected constant. In those cases it returns a SHA-256 hex digest
 * of concatenated build properties instead, which stays the same across calls on the same build.
 */
package org.telegram.messenger.utils

import android.os.Build
import android.provider.Settings
import java.security.MessageDigest
import org.telegram.messenger.ApplicationLoader

object DeviceUtils {

    fun getDeviceId(): String {
        var androidID = Settings.Secure.getString(ApplicationLoader.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        if (androidID.isNullOrEmpty() || "9774d56d682e549c" == androidID) {
            // Fall back to a hash of the build properties when no usable Android ID exists
            val serial = if (Build.SERIAL.isBlank() || "unknown" == Build.SERIAL) "" else Build.SERIAL
            val model = if (Build.MODEL.isBlank()) "" else Build.MODEL
            val manufacturer = if (Build.MANUFACTURER.isBlank()) "" else Build.MANUFACTURER
            val board = if (Build.BOARD.isBlank()) "" else Build.BOARD
            val device = if (Build.DEVICE.isBlank()) "" else Build.DEVICE
            val hardware = if (Build.HARDWARE.isBlank()) "" else Build.HARDWARE
            val id = if (Build.ID.isBlank()) "" else Build.ID
            val fingerprint = if (Build.FINGERPRINT.isBlank()) "" else Build.FINGERPRINT
            // Fields are joined with no separator, so for example model "Pixel" with an empty
            // serial contributes just "Pixel".
            androidID = serial + model + manufacturer + board + device + hardware + id + fingerprint
            return androidID.sha256()
        }
        return androidID
    }

    private fun String.sha256(): String {
        return MessageDigest
            .getInstance("SHA-256")
            .digest(this.toByteArray())
            .fold("", { str, it -> str + "%02x".format(it) })
    }
}
