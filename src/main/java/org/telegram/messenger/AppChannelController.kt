/*
 * Holds the app number and source id, persists them in the app_channel_info preferences and starts
 * the three imported appchannel SDKs. init must run first: until then sp is null and the setters
 * keep values only in memory. Setting appNumber to a new value runs initThirdPart again.
 */
package org.telegram.messenger

import android.content.Context
import android.content.SharedPreferences
import org.telegram.appchannel.CLink
import org.telegram.appchannel.Kiwi
import org.telegram.appchannel.OpenInstall

object AppChannelController {
    private const val APP_NUMBER_NAME = "app_number"
    private const val SOURCE_ID_NAME = "source_id"
    private const val APP_CHANNEL_INFO_NAME = "app_channel_info"

    var appNumber:String = "1038"
        set(value) {
            sp?.edit()?.putString(APP_NUMBER_NAME, value)?.commit()
            // Compared before field is updated, so only a real change triggers re-initialization.
            val execInit = value != field
            field = value
            if(execInit){
                initThirdPart()
            }
        }
    var sourceId:String = "C6F45USKFHOGXGTO"
        set(value) {
            sp?.edit()?.putString(SOURCE_ID_NAME, value)?.commit()
            field = value
        }

    private var sp:SharedPreferences? = null

    fun init(context: Context) {
        sp = context.getSharedPreferences(APP_CHANNEL_INFO_NAME, Context.MODE_PRIVATE)
        sp?.getString(SOURCE_ID_NAME, null)?.let { sourceId = it }
        val savedNumber = sp?.getString(APP_NUMBER_NAME, null)
        // Either branch runs initThirdPart once; assigning a different saved number does it
        // through the setter.
        if (savedNumber != null && savedNumber != appNumber) appNumber = savedNumber else initThirdPart()
    }

    private fun initThirdPart() {
        OpenInstall.preInit(ApplicationLoader.applicationContext)
        OpenInstall.init(ApplicationLoader.applicationContext)
        Kiwi.init()
        CLink.init()
    }


    fun cleanup(currenAccount: Int){

    }
}
