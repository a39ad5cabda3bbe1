/*
 * Looks up channel-specific theme resources and colours by calling static methods on
 * org.telegram.messenger.channel.ThemeAppend through reflection. Every lookup catches Exception
 * and falls back to 0, null or false, so the app still runs when that class or one of its methods
 * is absent. Errors such as NoClassDefFoundError are not caught. Members declared with `by lazy`
 * reflect once and cache their first result, including a fallback. Plain getters and functions
 * reflect again on every call. The two transparent-ActionBar flags are fixed when the object is
 * first initialized, from AppChannelController.appNumber.
 */
package org.telegram.messenger

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.util.HashMap

/**
 * 查询定制化资源
 */
object CustomizationUtils {

    /**
     * 我的钱包使用透明的 ActionBar
     */
    val myWalletTransparentActionBar: Boolean = arrayOf("1043", "1001", "1000", "1047").contains(AppChannelController.appNumber)

    /**
     * This flag is set once, at object initialization. It is true only when appNumber is "1047".
     * That value is also in the my-wallet list above, so any channel with this flag set also has
     * myWalletTransparentActionBar set.
     */
    val financialWalletTransparentActionBar: Boolean = arrayOf("1047").contains(AppChannelController.appNumber)

    /**
     * This is the cached day variant, read through getQrPageBgResId(false). A fallback 0 is cached
     * like any other value, so a failed first lookup is never retried.
     */
    private val qrPageBgResId: Int by lazy {
        loadQrPageBgResId(false)
    }

    /**
     * This is the cached night variant, kept separate so the two themes resolve independently.
     */
    private val qrPageBgNightResId: Int by lazy {
        loadQrPageBgResId(true)
    }

    /** 二维码页面的背景，按日间或夜间主题读取 */
    fun loadQrPageBgResId(night: Boolean): Int {
        @DrawableRes
        val drawableRes = try {
            // If the class is missing, Class.forName throws ClassNotFoundException, which the
            // catch below turns into 0.
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            // Boolean::class.java is the primitive boolean type, so the target method must declare
            // a primitive boolean parameter to be found.
            val getQrPageBgResIdMethod = clazz.getDeclaredMethod("getQrPageBgResId", Boolean::class.java)
            getQrPageBgResIdMethod.isAccessible = true
            // The receiver is null, so the target must be static. If it returns something other
            // than Int, the ClassCastException is caught and the result is 0.
            getQrPageBgResIdMethod.invoke(null, night) as Int
        } catch (e: Exception) {
            0
        }
        return drawableRes
    }

    /** 我的钱包页面的背景 */
    val myWalletPageBgResId: Int by lazy {
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val myWalletPageBgMethod = clazz.getDeclaredMethod("getMyWalletPageBgResId")
            myWalletPageBgMethod.isAccessible = true
            myWalletPageBgMethod.invoke(null) as Int
        } catch (e: Exception) {
            0
        }
        drawableRes
    }

    /** 我的钱包 V2 页面的顶部背景 */
    val myWalletPageV2TopBg: Drawable? by lazy {
        // The safe cast as? yields null for a non-Drawable result instead of throwing, so both a
        // failed lookup and a wrong type end as null.
        val drawable = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val myWalletPageBgMethod = clazz.getDeclaredMethod("getMyWalletPageV2TopBg")
            myWalletPageBgMethod.isAccessible = true
            myWalletPageBgMethod.invoke(null) as? Drawable
        } catch (e: Exception) {
            null
        }
        drawable
    }

    /** 发现页面的背景 */
    val discoverPageBgResId: Int
        get() {
            // This is a getter, not lazy, so the reflective lookup runs on every read. A changing
            // result from the target is seen each time.
            @DrawableRes
            val drawableRes = try {
                val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
                val myWalletPageBgMethod = clazz.getDeclaredMethod("getDiscoverPageBgResId")
                myWalletPageBgMethod.isAccessible = true
                myWalletPageBgMethod.invoke(null) as Int
            } catch (e: Exception) {
                0
            }
            return drawableRes
        }

    /** 我的群组页面的背景 */
    val myGroupPageBgResId: Int
        get() {
            @DrawableRes
            val drawableRes = try {
                val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
                val myWalletPageBgMethod = clazz.getDeclaredMethod("getMyGroupPageBgResId")
                myWalletPageBgMethod.isAccessible = true
                myWalletPageBgMethod.invoke(null) as Int
            } catch (e: Exception) {
                0
            }
            return drawableRes
        }

    /** 用户页面顶部背景 */
    val profileTopBg: Int by lazy {
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val myWalletPageBgMethod = clazz.getDeclaredMethod("getProfileTopBgResId")
            myWalletPageBgMethod.isAccessible = true
            myWalletPageBgMethod.invoke(null) as Int
        } catch (e: Exception) {
            0
        }
        drawableRes
    }

    /** 主题页面的背景 */
    val themePageBgResId: Int by lazy {
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("getThemePageBgResId")
            method.isAccessible = true
            method.invoke(null) as Int
        } catch (e: Exception) {
            0
        }
        drawableRes
    }

    /** 分享海报的按钮背景 */
    val sharePosterPageShareBtnBgResId: Int by lazy {
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("getSharePosterPageShareBtnBgResId")
            method.isAccessible = true
            method.invoke(null) as Int
        } catch (e: Exception) {
            0
        }
        drawableRes
    }

    /** 自己在线状态的文字颜色 */
    val selfOnlineTextColor: Int
        get() {
            // The fallback 0 as a @ColorInt is fully transparent ARGB.
            @ColorInt
            val color = try {
                val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
                val method = clazz.getDeclaredMethod("getSelfOnlineTextColor")
                method.isAccessible = true
                method.invoke(null) as Int
            } catch (e: Exception) {
                0
            }
            return color
        }

    val financialWalletButtonColor: Int
        get() {
        // This getter follows the same pattern as selfOnlineTextColor: it is evaluated on every
        // read and returns 0 on failure.
        @ColorInt
            val color = try {
                val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
                val method = clazz.getDeclaredMethod("getFinancialWalletButtonColor")
                method.isAccessible = true
                method.invoke(null) as Int
            } catch (e: Exception) {
                0
            }
            return color
        }

    /** 实名认证页面顶部背景 */
    val realNameVerificationTopBgResId: Int by lazy {
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("getRealNameVerificationTopBgResId")
            method.isAccessible = true
            method.invoke(null) as Int
        } catch (e: Exception) {
            0
        }
        drawableRes
    }

    /** 实名认证页面背景 */
    val realNameVerificationPageBgResId: Int by lazy {
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("getRealNameVerificationPageBgResId")
            method.isAccessible = true
            method.invoke(null) as Int
        } catch (e: Exception) {
            0
        }
        drawableRes
    }

    /** 设置聊天窗口的背景 */
    fun getChatBgResId(night: Boolean): Int {
        // Unlike the QR background, the chat background is not cached, so each call reflects again
        // with the given night flag.
        @DrawableRes
        val drawableRes = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("getChatBgResId", Boolean::class.java)
            method.isAccessible = true
            method.invoke(null, night) as Int
        } catch (e: Exception) {
            0
        }
        return drawableRes
    }
    /** 使用自己的聊天窗口背景 */
    fun useCustomerChatBg(): Boolean {
        // The result is false when the class or method is missing, or when the target returns a
        // non-Boolean.
        val value = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("useCustomerChatBg")
            method.isAccessible = true
            method.invoke(null) as Boolean
        } catch (e: Exception) {
            false
        }
        return value
    }

    /**
     * 追加样式
     */
    fun appendTheme(themeDescriptions: HashMap<String, Int>) {
        // The target fills the caller's map in place and returns nothing used here. On failure the
        // map is left however the target left it.
        try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("appendTheme", HashMap::class.java)
            method.isAccessible = true
            method.invoke(null, themeDescriptions)
        } catch (e: Exception) {
            // ignore
        }
    }

    /**
     * This is re-evaluated on each call. It returns null when the lookup fails or the result is
     * not a Drawable.
     */
    fun getActionBarBackground(): Drawable? {
        var actionBarBackground: Drawable? = null
        try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("getActionBarBackground")
            method.isAccessible = true
            actionBarBackground = method.invoke(null) as? Drawable
        } catch (e: Exception) {
            // ignore
        }
        return actionBarBackground
    }

    /**
     * This chooses between the two lazy caches. For example, a first call with night=true runs
     * only loadQrPageBgResId(true); the day value stays unresolved until a day request.
     */
    fun getQrPageBgResId(night: Boolean): Int {
        return if (night) {
            qrPageBgNightResId
        } else {
            qrPageBgResId
        }
    }

    /** 定制主题是否追加了 key_theme */
    val isThemeKeyOverridden: Boolean by lazy {
        // This probes the target by running appendTheme on a fresh empty map and checking whether
        // it added "key_theme". For example, if the target puts "key_theme" into the map, the
        // result is true; if the class is missing, it is false. The probe, with any side effects
        // of appendTheme, runs once, and the answer is cached.
        val value = try {
            val clazz = Class.forName("org.telegram.messenger.channel.ThemeAppend")
            val method = clazz.getDeclaredMethod("appendTheme", HashMap::class.java)
            method.isAccessible = true
            val map = HashMap<String, Int>()
            method.invoke(null, map)
            map.containsKey("key_theme")
        } catch (e: Exception) {
            // ignore
            false
        }
        value
    }
}
