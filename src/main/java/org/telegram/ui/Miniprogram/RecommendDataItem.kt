/*
 * One recommended app's id, name, images and introduction text; serializable so it can be passed
 * whole.
 */
package org.telegram.ui.Miniprogram

import java.io.Serializable

data class RecommendDataItem(
    val app_id: String,
    val name: String,
    val logo: String,
    val appIcon: String,
    val introduction_pro: String
) : Serializable
