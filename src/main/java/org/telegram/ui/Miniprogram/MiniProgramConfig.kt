/*
 * Saves and reads one string of mini-program icon data in a private SharedPreferences file.
 */
package org.telegram.ui.Miniprogram

import android.content.Context
import android.content.SharedPreferences

import org.telegram.messenger.ApplicationLoader

object MiniProgramConfig {
	private val config: SharedPreferences? =
		ApplicationLoader.applicationContext?.getSharedPreferences(
			"MiniProgramConfig",
			Context.MODE_PRIVATE
		)
	
	fun getMiniProgramIconsData(): String {
		// Returns an empty string when the preferences are unavailable or nothing has been saved.
		return config?.getString("miniProgramIconMapDataKey", "") ?: ""
	}
	
	fun setMiniProgramIconsData(value: String) {
		config?.edit()?.putString("miniProgramIconMapDataKey", value)?.apply()!!
	}
}
