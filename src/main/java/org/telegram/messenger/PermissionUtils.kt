/*
 * Holds the location permission names and request code; checkLocationPermission is true when
 * either coarse or fine location is granted, and requestPermission asks for any given permissions
 * under code 2.
 */
package org.telegram.messenger

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager

object PermissionUtils {

    val REQUEST_CODE_LOCATION = 2

    val LOCATION_PERMISSION =
        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

    var hasLocationPermission = false

    fun checkLocationPermission(activity: Activity): Boolean {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    fun requestPermission(activity: Activity, permissions: Array<String>) {
        activity.requestPermissions(permissions, REQUEST_CODE_LOCATION)
    }
}
