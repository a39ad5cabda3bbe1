/*
 * Serializable pair that names an app by id and package name.
 */
package org.telegram.ui.Miniprogram

import java.io.Serializable

data class LaunchAppData(
    val appId: String,
    val packageName: String,
): Serializable
