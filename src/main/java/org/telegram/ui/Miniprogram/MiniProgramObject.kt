/*
 * Holds one mini program's identity and display fields; serializable so it can be passed whole.
 */
package org.telegram.ui.Miniprogram

import java.io.Serializable

data class MiniProgramObject(
    val app_id: String,
    val name: String,
    val logo: String,
    val appIcon: String,
    var chatId: String = "",
    var bateType: String = "",
    var needRelaunch: Boolean = false
) : Serializable
