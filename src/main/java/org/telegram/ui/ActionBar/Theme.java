/*
 * A static colour table and drawable factory. Colours come from one map that the static block
 * fills once. getColor looks keys up there and falls back to opaque black, so an unknown or
 * misspelt key gives black instead of failing. The key_ constants name some of those keys for
 * callers. Shared drawables are built at class load from fixed colours and the system density,
 * while the factory methods build a fresh drawable on each call.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;

import java.util.HashMap;

/**
 * The app's colours, one per key, from one map (the day theme), and the drawables built from them.
 */
public class Theme {

    /**
     * Lets a caller supply a colour for each key in place of the global map.
     */
    public interface ResourcesProvider {
        int getColor(String key);
    }

    public static final String key_windowBackgroundWhite = "windowBackgroundWhite";
    public static final String key_windowBackgroundGray = "windowBackgroundGray";
    public static final String key_windowBackgroundWhiteBlackText = "windowBackgroundWhiteBlackText";
    public static final String key_windowBackgroundWhiteHintText = "windowBackgroundWhiteHintText";
    public static final String key_windowBackgroundWhiteGrayText4 = "windowBackgroundWhiteGrayText4";
    public static final String key_divider = "divider";
    public static final String key_dialogTextRed = "dialogTextRed";
    public static final String key_dialogTextGray3 = "dialogTextGray3";
    public static final String key_dialogTopBackground = "dialogTopBackground";
    public static final String key_actionBarDefault = "actionBarDefault";
    public static final String key_actionBarDefaultIcon = "actionBarDefaultIcon";
    public static final String key_actionBarDefaultTitle = "actionBarDefaultTitle";
    public static final String key_actionBarDefaultSelector = "actionBarDefaultSelector";
    public static final String key_actionBarDefaultSubmenuBackground = "actionBarDefaultSubmenuBackground";
    public static final String key_actionBarDefaultSubmenuItem = "actionBarDefaultSubmenuItem";
    public static final String key_actionBarDefaultSubmenuItemIcon = "actionBarDefaultSubmenuItemIcon";
    public static final String key_actionBarActionModeDefault = "actionBarActionModeDefault";
    public static final String key_actionBarActionModeDefaultIcon = "actionBarActionModeDefaultIcon";
    public static final String key_actionBarActionModeDefaultSelector = "actionBarActionModeDefaultSelector";
    public static final String key_player_actionBar = "player_actionBar";
    public static final String key_player_actionBarItems = "player_actionBarItems";
    public static final String key_player_actionBarTitle = "player_actionBarTitle";
    public static final String key_player_actionBarSelector = "player_actionBarSelector";
    public static final String key_wallet_whiteText = "wallet_whiteText";

    /**
     * What getColor returns for any key that is missing from the map.
     */
    private static final int DEFAULT_COLOR = 0xff000000;
    /**
     * Written only in the static block and never changed afterwards, so getColor gives the same
     * answer for a key for the life of the process.
     */
    private static final HashMap<String, Integer> colors = new HashMap<>();

    static {
        // A single value reused for several keys below, so all of them read back the same colour.
        int theme = 0xff3478f5;
        colors.put("key_theme", theme);
        colors.put("3478f5_007aff", 0xff3478f5);
        colors.put("windowBackgroundWhite", 0xffffffff);
        colors.put("windowBackgroundGray", 0xfff2f2f2);
        colors.put("windowBackgroundGrayShadow", 0xffd8d8d8);
        colors.put("windowBackgroundWhiteBlackText", 0xff222222);
        colors.put("windowBackgroundWhiteGrayText", 0xff8a8a8a);
        colors.put("windowBackgroundWhiteGrayText4", 0xff808080);
        colors.put("windowBackgroundWhiteHintText", 0xffa8a8a8);
        colors.put("divider", 0xffe6e6e6);
        colors.put("graySection", 0xfff2f2f2);
        colors.put("dialogBackground", 0xffffffff);
        colors.put("dialogTopBackground", theme);
        colors.put("dialogTextBlue", theme);
        colors.put("dialogTextRed", 0xffea4e3d);
        colors.put("dialogTextGray3", 0xff8e8e92);
        colors.put("actionBarDefault", 0xffffffff);
        colors.put("actionBarDefaultIcon", 0xff2b2b2b);
        colors.put("actionBarDefaultTitle", 0xff2b2b2b);
        colors.put("actionBarDefaultSelector", 0x1a000000);
        colors.put("actionBarDefaultSubmenuBackground", 0xffffffff);
        colors.put("actionBarDefaultSubmenuItem", 0xff222222);
        colors.put("actionBarDefaultSubmenuItemIcon", 0xff676b70);
        colors.put("actionBarActionModeDefault", 0xffffffff);
        colors.put("actionBarActionModeDefaultIcon", 0xff676b70);
        colors.put("actionBarActionModeDefaultSelector", 0x1a000000);
        colors.put("actionbar_title_white", 0xffffffff);
        colors.put("avatar_actionBarSelectorBlue", 0x1affffff);
        colors.put("player_actionBar", 0xffffffff);
        colors.put("player_actionBarItems", 0xff8a8a8a);
        colors.put("player_actionBarTitle", 0xff2f3438);
        colors.put("player_actionBarSelector", 0x1a000000);
        colors.put("chats_actionIcon", 0xffffffff);
        colors.put("chats_actionPressedBackground", 0xff2a62c9);
        colors.put("key_floatingButtonBg", theme);
        colors.put("chat_messagePanelBackground", 0xffffffff);
        colors.put("chat_serviceBackground", 0xffcacace);
        colors.put("chat_media_disable", 0xffb6b6ba);
        colors.put("checkboxCheck", 0xffffffff);
        colors.put("attachViewBg", 0xffffffff);
        colors.put("attachViewIconBg", 0xfff2f2f2);
        colors.put("login_register_button1", theme);
        colors.put("login_register_code_refresh", theme);
        colors.put("share_post_title", 0xff2b2b2b);
        colors.put("share_post_invite_code", theme);
        colors.put("verifiedHintText", 0xffffffff);
        colors.put("wallet_whiteText", 0xffffffff);
        colors.put("wallet_withdraw_bg", 0xfff6f6f6);
        colors.put("rpm_detail_button_background", 0xffea4e3d);
        colors.put("rpm_detail_divider", 0xffe6e6e6);
        colors.put("rpm_detail_main_text", 0xff2b2b2b);
        colors.put("rpm_detail_sub_text", 0xff8e8e92);
        colors.put("key_nav_tab_bg", 0xffffffff);
        colors.put("key_nav_tab_checked", theme);
        colors.put("key_nav_tab_unchecked", 0xff8e8e92);
        colors.put("key_nav_tab_home_bg_checked", theme);
        colors.put("key_nav_tab_home_bg_unchecked", 0xffcacace);
        colors.put("key_nav_tab_home_icon_checked", 0xffffffff);
        colors.put("key_nav_tab_home_icon_unchecked", 0xffffffff);
        // keys that name their day colour first
        colors.put("day009FE9_dark61AAE1", 0xff009fe9);
        colors.put("day009FE9_dark79C4FC", 0xff009fe9);
        colors.put("day009FE9_dark7D8B99", 0xff009fe9);
        colors.put("day009FE9_darkffffff", 0xff009fe9);
        colors.put("day2B2B2B_darkFFFFFF", 0xff2b2b2b);
        colors.put("day8E8E92_dark7D8B99", 0xff8e8e92);
        colors.put("dayB6B6BA_dark7D8B99", 0xffb6b6ba);
        colors.put("dayFFFFFF_dark162127", 0xffffffff);
        colors.put("dayFFFFFF_dark1D2733", 0xffffffff);
        colors.put("dayffffff_dark61AAE1", 0xffffffff);
        colors.put("f2f2f2_000000", 0xfff2f2f2);
        colors.put("f6f6f6_000000", 0xfff6f6f6);
        colors.put("ffffff_222e34", 0xffffffff);
        colors.put("key_222222_ffffff", 0xff222222);
        colors.put("key_8e8e92_8d8e93", 0xff8e8e92);
        colors.put("key_8e8e92_9aa7b0", 0xff8e8e92);
        colors.put("key_959595_9aa7b0", 0xff959595);
        colors.put("key_cacace_000000", 0xffcacace);
        colors.put("key_cacace_545458", 0xffcacace);
        colors.put("key_day959595", 0xff959595);
        colors.put("key_eeeeee_3b464c", 0xffeeeeee);
    }

    /**
     * Left null; nothing here assigns it.
     */
    public static Drawable dialogs_holidayDrawable;
    /**
     * Built once when the class loads: each attach icon is a 30dp circle of a fixed colour, one
     * instance per field.
     */
    public static Drawable chat_attachPhotosDrawable = createAttachDrawable(0xff3478f5);
    public static Drawable chat_attachPhotosDrawableBanned = createAttachDrawable(0xffb6b6ba);
    public static Drawable chat_attachCameraDrawable = createAttachDrawable(0xff4cb050);
    public static Drawable chat_attachCameraDrawableBanned = createAttachDrawable(0xffb6b6ba);
    public static Drawable chat_attachFileDrawable = createAttachDrawable(0xff26a69a);
    public static Drawable chat_attachFileDrawableBanned = createAttachDrawable(0xffb6b6ba);
    public static Drawable chat_attachVoteDrawable = createAttachDrawable(0xffff9800);
    public static Drawable chat_attachVoteDrawableBanned = createAttachDrawable(0xffb6b6ba);
    public static Drawable chat_attachContactCardDrawable = createAttachDrawable(0xff8e6bd8);
    public static Drawable chat_attachLocationDrawable = createAttachDrawable(0xff5cb85c);
    public static Drawable chat_attachSaveDrawable = createAttachDrawable(0xfff5a623);
    public static Drawable chat_attachRedRpm = createAttachDrawable(0xffea4e3d);
    /**
     * These badges are 12dp circles.
     */
    public static Drawable signChannelDrawable = createCircleDrawable(dp(12), 0xff3478f5);
    public static Drawable signGroupDrawable = createCircleDrawable(dp(12), 0xff4cb050);

    private static int dp(float value) {
        // Rounds up, so a fraction of a pixel becomes a full pixel: 12dp at density 2.625 is 31.5,
        // which gives 32. BackDrawable's dp keeps the fraction instead.
        return (int) Math.ceil(value * Resources.getSystem().getDisplayMetrics().density);
    }

    private static Drawable createAttachDrawable(int color) {
        return createCircleDrawable(dp(30), color);
    }

    public static int getColor(String key) {
        Integer color = colors.get(key);
        // A missing key, null included, yields DEFAULT_COLOR.
        return color != null ? color : DEFAULT_COLOR;
    }

    public static boolean isCurrentThemeDark() {
        // Always false, so isCurrentThemeDay is always true.
        return false;
    }

    public static boolean isCurrentThemeDay() {
        return !isCurrentThemeDark();
    }

    public static void createCommonDialogResources(Context context) {

    }

    public static Drawable getThemedDrawable(Context context, int resId, String key) {
        // mutate gives this drawable its own state, so the colour filter does not tint other
        // drawables loaded from the same resource.
        Drawable drawable = context.getResources().getDrawable(resId, null).mutate();
        // MULTIPLY scales the icon's colours by the key's colour: white parts take that colour,
        // and transparent parts stay transparent.
        drawable.setColorFilter(new PorterDuffColorFilter(getColor(key), PorterDuff.Mode.MULTIPLY));
        return drawable;
    }

    public static Drawable createRoundRectDrawable(int rad, int defaultColor) {
        // Eight values give an x and a y radius for each of the four corners, all equal; with no
        // inset the whole shape is filled.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{rad, rad, rad, rad, rad, rad, rad, rad}, null, null));
        drawable.getPaint().setColor(defaultColor);
        return drawable;
    }

    public static Drawable createCircleDrawable(int size, int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        // The intrinsic size makes the circle measure size × size pixels wherever it is placed
        // without explicit bounds.
        drawable.setIntrinsicWidth(size);
        drawable.setIntrinsicHeight(size);
        drawable.getPaint().setColor(color);
        return drawable;
    }

    public static Drawable createSimpleSelectorCircleDrawable(int size, int defaultColor, int pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches. The empty set matches
        // everything, so it must come last or the pressed circle would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createCircleDrawable(size, pressedColor));
        drawable.addState(new int[]{}, createCircleDrawable(size, defaultColor));
        return drawable;
    }

    /** A ripple of the given colour: mask type 1 and 5 are round, the others fill the bounds. */
    public static Drawable createSelectorDrawable(int color, int maskType) {
        Drawable mask = maskType == 1 || maskType == 5 ? new ShapeDrawable(new OvalShape()) : new ColorDrawable(Color.WHITE);
        // With no content drawable only the ripple is drawn, and the mask decides only where it
        // appears.
        return new RippleDrawable(ColorStateList.valueOf(color), null, mask);
    }

    /** The big buttons: theme colour, darker while pressed, grey while disabled. */
    public static Drawable getBigButtonStateGradientDrawable(float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // Order matters: disabled is checked first so a disabled button stays grey even while
        // pressed, then pressed, then the default.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createRounded(radius, 0xffcacace));
        drawable.addState(new int[]{android.R.attr.state_pressed}, createRounded(radius, 0xff2a62c9));
        // key_theme is read each time a drawable is built.
        drawable.addState(new int[]{}, createRounded(radius, getColor("key_theme")));
        return drawable;
    }

    /** The white icon of a wallet token: drawable token_<name>_white, or the plain wallet icon. */
    public static int getTokenIconWhite(String tokenName) {
        if (tokenName != null && ApplicationLoader.applicationContext != null) {
            Context context = ApplicationLoader.applicationContext;
            // The name is lower-cased, so "ABC" looks up token_abc_white; getIdentifier returns 0
            // when no such drawable exists.
            int resId = context.getResources().getIdentifier("token_" + tokenName.toLowerCase() + "_white", "drawable", context.getPackageName());
            if (resId != 0) {
                return resId;
            }
        }
        // Used when the name is null, there is no application context, or no drawable matches.
        return R.drawable.icon_wallet_display;
    }

    public static Drawable createLoginButtonBackgroundDrawable() {
        // An 8dp corner radius converted with ceil, for example 21 px at density 2.625.
        return getBigButtonStateGradientDrawable(dp(8));
    }

    private static GradientDrawable createRounded(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // One corner radius in pixels, applied to all four corners.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }
}
