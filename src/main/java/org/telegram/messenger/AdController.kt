/*
 * Keeps a per-account list of ads, split into chat-list ads and login popup ads, and remembers
 * which ones have already been displayed. loadAdsLocal rebuilds the lists from the Base64 blob
 * cached in SharedPreferences. processAdsLoaded then filters them by time window and display
 * status and, for cached data, calls loadAds to fetch fresh ads with the stored hash. A network
 * TL_ads is filtered the same way and its hash and bytes are cached; then the UI thread runs
 * refreshDisplayStatus and posts adLoaded. List and preference work is posted to
 * Utilities.globalQueue.
 */
package org.telegram.messenger

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import org.telegram.tgnet.NativeByteBuffer
import org.telegram.tgnet.TLRPC2

class AdController private constructor(currentAccount: Int) : BaseController(currentAccount) {

    /**
     * Set when a network reply arrives, whether it succeeded or failed, so later loadAdsLocal
     * calls return early; cleared by cleanup and by refreshDisplayStatus(true).
     */
    private var loaded = false
    companion object {
        private val gson = Gson()

        /**
         * Each array has one slot, so getInstance accepts only num 0; the second null check inside
         * the lock stops two threads from both creating an instance.
         */
        private val instance: Array<AdController?> = arrayOfNulls(1)
        private val lockObjects = Array(1) { Any() }

        fun getInstance(num: Int): AdController {
            return instance[num] ?: synchronized(lockObjects[num]) {
                instance[num] ?: AdController(num).also {
                    instance[num] = it
                }
            }
        }
    }

    /**
     * Account 0 uses the file ads_config and any other account appends its number, e.g. account 2
     * reads ads_config2.
     */
    private val config: SharedPreferences by
        lazy {

            if (currentAccount == 0) {
                ApplicationLoader.applicationContext.getSharedPreferences("ads_config", Context.MODE_PRIVATE)
            } else {
                ApplicationLoader.applicationContext.getSharedPreferences("ads_config${currentAccount}", Context.MODE_PRIVATE)

            }

        }
    /**
     * Sent with TL_getAds; it reads 0 until a network response has been cached, and it is written
     * with a synchronous commit.
     */
    private var hash: Long
        get() = config.getLong("hash", 0)
        set(value) {
            config.edit().putLong("hash", value).commit()
        }

    private var loginPopupAds = arrayListOf<TLRPC2.TL_ad>()
    private var dialogsAds = arrayListOf<TLRPC2.TL_ad>()
    /**
     * Builds the per-day marker for daily ads; currentTime is in seconds, so it is multiplied by
     * 1000 before formatting.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")

    fun loadAdsLocal(afterSignUpOrSignIn: Boolean) {
        Utilities.globalQueue.postRunnable {
            if(loaded){
                return@postRunnable
            }
            // Empty when nothing has been cached yet, and then the binary decode is skipped.
            val adsStr = config.getString("ads", "") ?: ""
            var ads: TLRPC2.TL_ads? = null

            if (adsStr.isNotEmpty()) {
                val blob = Base64.decode(adsStr, Base64.DEFAULT)
                // read byte[] from sp
                try {
                    val buffer = NativeByteBuffer(blob.size)
                    buffer.writeBytes(blob)
                    buffer.position(0)

                    // Only a blob whose first int equals this constructor value is read as TL_ads;
                    // anything else leaves ads null unless the JSON parse below succeeds.
                    val constructor = buffer.readInt32(false)

                    if (constructor == 0xD6FCAA4B.toInt()) {
                        ads = TLRPC2.TL_ads()
                        ads.readParams(buffer, true);
                    }

                } catch (e: Throwable) {
                }
            }
            // JSON form of the cache; replaces the result whenever it parses
            try {

                ads = gson.fromJson(adsStr, TLRPC2.TL_ads::class.java)
            } catch (e: Throwable) {
            }
            // fromCache=true makes processAdsLoaded follow up with the network request, even when
            // ads is null.
            processAdsLoaded(true,afterSignUpOrSignIn, ads)
        }
    }

    private fun loadAds(afterSignUpOrSignIn: Boolean) {
        val ads = TLRPC2.TL_getAds()
        ads.hash = hash

        // The reply callback moves its handling onto globalQueue, where the cached lists are also
        // built.
        connectionsManager.sendRequest(ads) { request, error ->
            Utilities.globalQueue.postRunnable {
                loaded = true
                if (request is TLRPC2.TL_ads) {
                    processAdsLoaded(false,afterSignUpOrSignIn, request)
                } else {
                    AndroidUtilities.runOnUIThread{
                        refreshDisplayStatus()
                        notificationCenter.postNotificationName(NotificationCenter.adLoaded)
                    }
                }
            }
        }
    }

    private fun processAdsLoaded(fromCache:Boolean,afterSignUpOrSignIn: Boolean, ads: TLRPC2.TL_ads?) {
        Utilities.globalQueue.postRunnable {
            val popup = arrayListOf<TLRPC2.TL_ad>()
            val dialog = arrayListOf<TLRPC2.TL_ad>()
            val editor = config.edit()
            if (ads != null) {
                if (ads.ads != null) {
                    for (i in 0 until ads.ads.size) {
                        val ad = ads.ads[i]
                        // Ads outside [startTime, endTime] are dropped and their status key
                        // removed; e.g. with start 100, end 200 and now 250 the ad is removed.
                        if(ad.startTime > connectionsManager.currentTime || ad.endTime < connectionsManager.currentTime){
                            editor.remove(ad.id.toString())
                            continue
                        }
                        // True when the stored marker differs from the one this ad would get now,
                        // so the ad still qualifies; e.g. a one-time ad with id 42 is skipped once
                        // its key holds one_time_42.
                        var alreadyShow: Boolean
                        val displayStatus = config.getString(ad.id.toString(), "")
                        if (ad.isDailyDisplay) {
                            alreadyShow = (displayStatus != "daily_${dateFormat.format(Date(connectionsManager.currentTime * 1000L))}")
                        } else if (ad.isLoginDisplay) {
                            alreadyShow = (displayStatus != "login_${ad.id}")

                        } else {
                            alreadyShow = (displayStatus != "one_time_${ad.id}")
                        }

                        if (alreadyShow) {
                            // Chat-list ads go to the dialog list; other ads are kept only when
                            // flagged as login popup, and the rest are discarded.
                            val isChatList = ad.isChatList
                            if (isChatList) {
                                dialog.add(ad)
                            } else {
                                // 添加到弹出广告列表中
                                if(ad.isLoginPopup){
                                    popup.add(ad)
                                }
                            }
                        }
                    }
                }

                // The lists are replaced only when ads is non-null; a null result keeps the
                // previous lists.
                dialogsAds = dialog
                loginPopupAds = popup

                if(!fromCache) {
                    // The stored hash is sent with the next TL_getAds request.
                    hash = ads.hash

                    // The ads are serialized into a buffer of their exact size and stored
                    // Base64-encoded, the form loadAdsLocal decodes; this commit also writes the
                    // expired-key removals staged on the same editor.
                    val size = ads.objectSize
                    val data = NativeByteBuffer(size)
                    ads.serializeToStream(data)
                    data.position(0)
                    val array = ByteArray(size)
                    data.readBytes(array,false)
                    editor.putString("ads", Base64.encodeToString(array,Base64.DEFAULT)).commit()
                }
            }

            // The cache pass chains into the network fetch, and only the network pass notifies the
            // UI.
            if(fromCache){
                loadAds(afterSignUpOrSignIn)
            }else{
                AndroidUtilities.runOnUIThread{
                    refreshDisplayStatus()
                    notificationCenter.postNotificationName(NotificationCenter.adLoaded)

                }
            }

        }
    }

    /**
     * Returns a copy, so callers cannot change the controller's list.
     */
    fun getPopupAds(): ArrayList<TLRPC2.TL_ad> {
        return arrayListOf<TLRPC2.TL_ad>().apply { addAll(loginPopupAds) }
    }

    /**
     * For every ad in both lists, stores the marker that processAdsLoaded compares against, so a
     * later load skips these ads while the stored marker still matches.
     */
    fun refreshDisplayStatus(onDestory: Boolean = false) {
        Utilities.globalQueue.postRunnable {
            val edit = config.edit()
            for (dialogAd in dialogsAds) {
                edit.putString(dialogAd.id.toString(),
                    if (dialogAd.isLoginDisplay) {
                        "login_${dialogAd.id}"
                    } else if (dialogAd.isDailyDisplay) {
                        "daily_${dateFormat.format(Date(connectionsManager.currentTime * 1000L))}"
                    } else {
                        "one_time_${dialogAd.id}"
                    })
            }
            for (ad in loginPopupAds) {
                edit.putString(ad.id.toString(),
                    if (ad.isLoginDisplay) {
                        "login_${ad.id}"
                    } else if (ad.isDailyDisplay) {
                        "daily_${dateFormat.format(Date(connectionsManager.currentTime * 1000L))}"
                    } else {
                        "one_time_${ad.id}"
                    })
            }
            edit.commit()
            // onDestory=true lets the next loadAdsLocal run again.
            if (onDestory) {
                loaded = false
            }
        }
    }

    /**
     * Clears both in-memory lists and the whole preference file, including the hash, the cached
     * blob and the display markers, so the next load starts from nothing.
     */
    fun cleanup() {
        loaded = false
        dialogsAds.clear()
        loginPopupAds.clear()
        config.edit().clear().commit()
    }

    /**
     * Wraps each chat-list ad in a new TL_AdDialog, keeping list order.
     */
    fun getDialogListAds(): ArrayList<TLRPC2.TL_AdDialog> {
        val dialogs = arrayListOf<TLRPC2.TL_AdDialog>()
        for (i in dialogsAds.indices) {
            val ad = dialogsAds[i]

            val dialog = TLRPC2.TL_AdDialog()
            dialog.ad = ad
            dialogs.add(dialog)

        }
        return dialogs
    }

}
