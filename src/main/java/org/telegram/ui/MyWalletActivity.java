/*
 * Wallet screen fragment that inflates one of two layouts, picked by build style, then fetches the
 * wallet config with an RPM request whose header is "1" and uses it to fill in the balance and set
 * the look and state of the recharge and withdrawal buttons. The fetched config lives in
 * walletResultData, which stays null until the response arrives, and the handlers that read it
 * return early while it is null. Recharge and withdrawal either open a chat with the service
 * account, show a contact-service sheet first, or open a withdrawal sheet. That sheet checks the
 * amount against the configured min and max before sending an RPM request with header "2".
 * createView builds the action bar, then the views, then the listeners, and only then loads the
 * config.
 */
package org.telegram.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppChannelController;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.CustomizationUtils;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.RpmResponse;
import org.telegram.messenger.redpacket.WalletConfigData;
import org.telegram.messenger.redpacket.WithdrawApplyData;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.WalletContactServiceSheet;
import org.telegram.ui.Components.WalletWithdrawalSheet;

/**
 * 我的钱包页
 */
public class MyWalletActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Compared with BuildVars.getWalletStyle() in initViews; for any other value no child view is
     * created and the frame stays empty.
     */
    public static final int WALLET_STYLE_V1 = 0;//默认样式
    public static final int WALLET_STYLE_V2 = 1;

    /**
     * Assigned by whichever initStyle method runs; both methods fill the same set, so later code
     * works with either layout.
     */
    private TextView walletTitleBalance;
    private TextView walletBalance;
    private TextView walletRecharge;
    private TextView walletWithdrawal;
    private TextView btnBindCard;

    /**
     * Kept as fields so loadWalletConfig can recolor the existing button backgrounds once the
     * recharge and withdraw flags are known.
     */
    private GradientDrawable withDrawlDrawable;
    private GradientDrawable rechargeDrawable;

    /**
     * Null until the config request succeeds; on failure it stays null, and the bill menu item and
     * the service buttons then do nothing.
     */
    private WalletConfigData walletResultData;

    private FrameLayout frameLayout;
    /**
     * Taken from the inflated layout; it receives top padding when the action bar is overlaid on
     * the page.
     */
    private FrameLayout contentLayout;

    /**
     * Held so the success callback of withdrawApply can dismiss the sheet that submitted the
     * amount.
     */
    private WalletWithdrawalSheet bottomSheetDialog;

    /**
     * initViews has to run before initListener because the listeners are attached to the views it
     * assigns; loadWalletConfig comes last because its UI callback recolors drawables those views
     * own.
     */
    @Override
    public View createView(Context context) {
        initActionBar();
        initViews(context);
        initListener();
        loadWalletConfig();
        return fragmentView;
    }

    /**
     * The anonymous TypeToken keeps the generic type RpmResponse<WalletConfigData> so the reply
     * can be deserialized into the config. The error callback does nothing, so on failure the
     * layout keeps the default texts set by initStyle.
     */
    private void loadWalletConfig() {
        Type type = new TypeToken<RpmResponse<WalletConfigData>>() {
        }.getType();
        getRpmController().<WalletConfigData>sendRpmRequest("1", type, walletResultData -> {
            try {
                // The field is set on the callback's thread before the UI update is posted, so
                // click handlers can see the config slightly before the screen shows it.
                this.walletResultData = walletResultData;
                AndroidUtilities.runOnUIThread(() -> {
                    walletBalance.setText(this.walletResultData.getBalance());
                    // Precedence: a forced hide removes recharge and always shows withdrawal. App
                    // number "1024" hides each button whose flag is 0. Every other build shows
                    // both buttons even when disabled, greyed and with the disabled text.
                    if (BuildVars.forceHideWalletRecharge()) {
                        walletRecharge.setVisibility(View.GONE);
                        walletWithdrawal.setVisibility(View.VISIBLE);
                    } else if ("1024".equals(AppChannelController.INSTANCE.getAppNumber())) {
                        walletRecharge.setVisibility(this.walletResultData.getRecharge() == 0 ? View.GONE : View.VISIBLE);
                        walletWithdrawal.setVisibility(this.walletResultData.getWithdraw() == 0 ? View.GONE : View.VISIBLE);
                    } else {
                        walletRecharge.setVisibility(View.VISIBLE);
                        walletWithdrawal.setVisibility(View.VISIBLE);
                    }
                    // A flag of 0 selects the grey color and the disabled text, but a button is
                    // enabled only when its flag is exactly 1. So a flag of 2 gets the active
                    // color and normal text while staying disabled.
                    rechargeDrawable.setColor(this.walletResultData.getRecharge() == 0 ? Color.parseColor("#8D8E93") : Theme.getColor("key_theme"));
                    withDrawlDrawable.setColor(this.walletResultData.getWithdraw() == 0 ? Color.parseColor("#8D8E93") : Theme.getColor("wallet_withdraw_bg"));
                    walletRecharge.setText(this.walletResultData.getRecharge() == 0 ? BuildVars.getWalletRechargeDisableText() : LocaleController.getString("WalletRecharge", R.string.WalletRecharge));
                    walletWithdrawal.setText(this.walletResultData.getWithdraw() == 0 ? BuildVars.getWalletWithdrawDisableText() : LocaleController.getString("WalletWithdrawal", R.string.WalletWithdrawal));
                    walletRecharge.setEnabled(this.walletResultData.getRecharge() == 1);
                    walletWithdrawal.setEnabled(this.walletResultData.getWithdraw() == 1);
                    // When the service account is not in the user cache, it is fetched and cached.
                    // The access hash arrives as a string; if it is not numeric, parseLong throws,
                    // the exception is printed, and no fetch happens.
                    if (getMessagesController().getUser(this.walletResultData.getService_uid()) == null) {
                        try {
                            getFullUser(this.walletResultData.getService_uid(), Long.parseLong(this.walletResultData.getAccess_hash()));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }, (code, resultMessage) -> null);
    }

    private void initListener() {
        // With the customer prompt disabled, a tap opens the service chat directly, or does
        // nothing when the uid is 0. Otherwise a contact-service sheet is shown first.
        walletRecharge.setOnClickListener(view -> {
            if (BuildVars.disableWalletCustomerPrompt()) {
                if (walletResultData == null) {
                    return;
                }
                if (walletResultData.getService_uid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("user_id", walletResultData.getService_uid());
                    presentFragment(new ChatActivity(bundle));
                }
            } else {
                WalletContactServiceSheet walletContactServiceSheet = new WalletContactServiceSheet(getContext(), R.style.BottomDialogStyle);
                // Runs when the sheet's action is chosen. Uid 0 shows the dropped-service dialog
                // instead of a chat. The sheet is dismissed on both of those paths, but left open
                // when the config is still null.
                walletContactServiceSheet.setDelegate(() -> {
                    if (walletResultData == null) {
                        return;
                    }
                    if (walletResultData.getService_uid() == 0) {
                        showDroppedService();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("user_id", walletResultData.getService_uid());
                        presentFragment(new ChatActivity(bundle));
                    }
                    walletContactServiceSheet.dismiss();
                });
                walletContactServiceSheet.show();
            }
        });
        // Three paths: a direct chat when the customer prompt is disabled, a contact-service sheet
        // with the withdrawal message unless direct withdrawal is enabled, and otherwise the
        // in-app withdrawal sheet.
        walletWithdrawal.setOnClickListener(view -> {
            if (BuildVars.disableWalletCustomerPrompt()) {
                if (walletResultData == null) return;
                if (walletResultData.getService_uid() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("user_id", walletResultData.getService_uid());
                    presentFragment(new ChatActivity(bundle));
                }
            } else if (!BuildVars.walletWithdrawDirect()) {
                WalletContactServiceSheet walletContactServiceSheet = new WalletContactServiceSheet(getContext(), R.style.BottomDialogStyle);
                walletContactServiceSheet.setMessage(LocaleController.getString(R.string.WalletServiceInfoWithdrawal));
                walletContactServiceSheet.setDelegate(() -> {
                    if (walletResultData == null) {
                        return;
                    }
                    if (walletResultData.getService_uid() == 0) {
                        showDroppedService();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putLong("user_id", walletResultData.getService_uid());
                        presentFragment(new ChatActivity(bundle));
                    }
                    walletContactServiceSheet.dismiss();
                });
                walletContactServiceSheet.show();
            } else {
                if (walletResultData == null) {
                    return;
                }
                // The sheet is given the balance string from the loaded config; a new sheet
                // replaces the field on each tap.
                bottomSheetDialog = new WalletWithdrawalSheet(getContext(), R.style.BottomDialogStyle, walletResultData.getBalance());
                bottomSheetDialog.setDelegate(new WalletWithdrawalSheet.ServiceDelegate() {
                    @Override
                    public void onWithdrawal(String amount) {
                        if (walletResultData == null) {
                            return;
                        }

                        // The amount and limits are compared as BigDecimal, so scale does not
                        // matter: "100.00" equals "100". An empty amount counts as 0. With min
                        // "100" and max "5000", an amount of "50" shows the min error, "100"
                        // passes because compareTo returns 0, and "5000.01" shows the max error.
                        BigDecimal n1 = new BigDecimal(TextUtils.isEmpty(amount) ? "0" : amount);
                        BigDecimal n2 = new BigDecimal(walletResultData.getWithdraw_data().getWithdraw_max());
                        BigDecimal n3 = new BigDecimal(walletResultData.getWithdraw_data().getWithdraw_min());

                        if (n1.compareTo(n2) > 0) { //超过最大限额
                            showWithdrawalError(LocaleController.getString("wallet_withdrawal_max", R.string.wallet_withdrawal_max));
                        } else if (n1.compareTo(n3) < 0) { //低于最小限额
                            showWithdrawalError(LocaleController.getString("wallet_withdrawal_min", R.string.wallet_withdrawal_min));
                        } else {
                            withdrawApply(amount);
                        }
                    }

                    @Override
                    public void onRecordClick() {
                        presentFragment(new WalletWithdrawalRecordActivity());
                    }
                });
                bottomSheetDialog.show();
            }
        });
        // Opens the bind-card page without needing the wallet config; the button is shown only
        // when enableBindBankCard is true.
        btnBindCard.setOnClickListener(v -> presentFragment(new BindCardActivity()));
    }

    /**
     * Requests the full profile of a user given id and access hash. On success, the returned users
     * and chats go into the controller caches and the UserFull is written to storage. Errors are
     * ignored.
     */
    private void getFullUser(long user_id, long access_hash) {
        TLRPC.TL_users_getFullUser request = new TLRPC.TL_users_getFullUser();
        TLRPC.TL_inputUser inputUser = new TLRPC.TL_inputUser();
        inputUser.user_id = user_id;
        inputUser.access_hash = access_hash;
        request.id = inputUser;
        int reqId = getConnectionsManager().sendRequest(request, (response, error) -> {
            if (error == null) {
                TLRPC.TL_users_userFull res = (TLRPC.TL_users_userFull) response;
                TLRPC.UserFull userFull = res.full_user;
                getMessagesController().putUsers(res.users, false);
                getMessagesController().putChats(res.chats, false);
                // Runs after putUsers, so getUser returns the user object just cached for this
                // profile.
                res.full_user.user = getMessagesController().getUser(res.full_user.id);
                getMessagesStorage().updateUserInfo(userFull, false);
            }
        });
        // Ties the request to this fragment's classGuid.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }

    /**
     * Sends the amount as the JSON of WithdrawApplyData under header "2". The raw RpmResponse type
     * is enough because the success callback never reads the body.
     */
    private void withdrawApply(String amount) {
        TLRPC2.TL_payments_rpm withdrawApplyTL = new TLRPC2.TL_payments_rpm();
        withdrawApplyTL.header = "2";
        WithdrawApplyData withdrawApplyData = new WithdrawApplyData(amount);
        withdrawApplyTL.data = withdrawApplyData.toJson();
        Type type = new TypeToken<RpmResponse>() {
        }.getType();
        getRpmController().sendRpmRequest(withdrawApplyTL, type, response -> {
            try {
                AndroidUtilities.runOnUIThread(() -> {
                    // The success message reuses the error dialog helper; the withdrawal sheet is
                    // then closed if one exists.
                    showWithdrawalError(LocaleController.getString("wallet_withdrawal_commit", R.string.wallet_withdrawal_commit));
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }, (code, resultMessage) -> {
            // code is boxed, so it is null-checked before the unboxing comparison. Code 20 shows
            // the localized existing-withdrawal text, and any other code shows the server's
            // message as is.
            AndroidUtilities.runOnUIThread(() -> showWithdrawalError(code != null && code == 20 ? LocaleController.getString("WithdrawalExsits", R.string.WithdrawalExsits) : resultMessage));
            return null;
        });
    }


    /**
     * Shows the configured dropped-service text with one confirm button whose listener is empty,
     * so tapping it only closes the dialog.
     */
    private void showDroppedService() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity())
                .setMessage(BuildVars.getWalletDroppedServiceText())
                .setPositiveButton(LocaleController.getString("WalletConfirm", R.string.WalletConfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        AlertDialog dialog = builder.create();
        showDialog(dialog);
        // The positive button is looked up only after create(); the null check leaves the default
        // color if no button is found.
        TextView button = (TextView) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(Color.parseColor("#009FE9"));
        }
        builder.show();
    }

    /**
     * Used for limit errors, server failures and the submit confirmation alike; only the message
     * differs.
     */
    private void showWithdrawalError(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity())
                .setMessage(msg)
                .setPositiveButton(LocaleController.getString("WalletConfirm", R.string.WalletConfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        AlertDialog dialog = builder.create();
        showDialog(dialog);
        TextView button = (TextView) dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(Color.parseColor("#009FE9"));
        }
        builder.show();
    }

    /**
     * Empty: nothing in this class registers for notifications, so no events reach it.
     */
    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
    }

    /**
     * The chosen style's view goes into a wrapping FrameLayout so the action bar can be layered on
     * top of it when the transparent mode is on.
     */
    private void initViews(Context context) {
        frameLayout = new FrameLayout(context);
        View childView = null;
        switch (BuildVars.getWalletStyle()) {
            case WALLET_STYLE_V1:
                childView = initStyle1(context);
                break;
            case WALLET_STYLE_V2:
                childView = initStyle2(context);
                break;
        }
        if (childView != null) {
            frameLayout.addView(childView);
        }
        // In transparent mode the action bar is added into this frame at the top instead of its
        // usual container. Content is padded down by bar height plus status bar height: with a 150
        // px bar and a 63 px status bar, the padding is 213 px.
        if (CustomizationUtils.INSTANCE.getMyWalletTransparentActionBar()) {
            actionBar.setAddToContainer(false);
            clearActionBarBackground();
            frameLayout.addView(actionBar, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP));
            int actionBarStatusHeight = ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight;
            if (contentLayout != null) {
                contentLayout.setPadding(0, actionBarStatusHeight, 0, 0);
            }
        }
        fragmentView = frameLayout;
    }

    /**
     * Differs from style 1 in its top_layout background from customization, its white-text balance
     * colors, its 40 dp button corners, and having no tinted wallet icon.
     */
    private View initStyle2(Context context) {
        View childView = LayoutInflater.from(context).inflate(R.layout.activity_mywallet_v2_layout, null, false);
        contentLayout = childView.findViewById(R.id.content_layout);
        childView.findViewById(R.id.top_layout).setBackground(CustomizationUtils.INSTANCE.getMyWalletPageV2TopBg());
        walletTitleBalance = childView.findViewById(R.id.wallet_title_balance);
        walletBalance = childView.findViewById(R.id.wallet_balance);
        walletRecharge = childView.findViewById(R.id.wallet_recharge);
        walletWithdrawal = childView.findViewById(R.id.wallet_withdrawal);
        btnBindCard = childView.findViewById(R.id.btn_bind_card);
        ImageView bgView = childView.findViewById(R.id.bg_view);
        // A resource id of 0 means no background image is configured, so a solid theme color is
        // used instead.
        if (CustomizationUtils.INSTANCE.getMyWalletPageBgResId() != 0) {
            bgView.setImageResource(CustomizationUtils.INSTANCE.getMyWalletPageBgResId());
        } else {
            bgView.setBackgroundColor(Theme.getColor("chat_messagePanelBackground"));
        }
        walletTitleBalance.setTextColor(Theme.getColor("wallet_whiteText"));
        walletBalance.setTextColor(Theme.getColor("wallet_whiteText"));
        // The bind-card text uses a fixed ARGB color, not a theme key, so it does not change with
        // the theme.
        btnBindCard.setTextColor(0xff3478f5);
        walletTitleBalance.setText(LocaleController.getString("WalletBalance", R.string.WalletBalance));
        walletRecharge.setText(LocaleController.getString("WalletRecharge", R.string.WalletRecharge));
        rechargeDrawable = new GradientDrawable();
        rechargeDrawable.setColor(Theme.getColor("key_theme"));
        rechargeDrawable.setCornerRadius(AndroidUtilities.dp(40));
        walletRecharge.setBackground(rechargeDrawable);
        withDrawlDrawable = new GradientDrawable();
        withDrawlDrawable.setColor(Theme.getColor("wallet_withdraw_bg"));
        withDrawlDrawable.setCornerRadius(AndroidUtilities.dp(40));
        walletWithdrawal.setText(LocaleController.getString("WalletWithdrawal", R.string.WalletWithdrawal));
        walletWithdrawal.setBackground(withDrawlDrawable);
        btnBindCard.setText(LocaleController.getString("BindCard", R.string.BindCard));
        // Texts and colors set here are defaults; loadWalletConfig overwrites the button texts,
        // colors and enabled state once the config arrives.
        btnBindCard.setVisibility(BuildVars.enableBindBankCard() ? View.VISIBLE : View.GONE);
        return childView;
    }

    /**
     * The default layout: dark theme text on the page background, a wallet icon tinted with the
     * theme color, and 10 dp button corners.
     */
    private View initStyle1(Context context) {
        View childView = LayoutInflater.from(context).inflate(R.layout.activity_mywallet_layout, null, false);
        contentLayout = childView.findViewById(R.id.content_layout);
        walletTitleBalance = childView.findViewById(R.id.wallet_title_balance);
        walletBalance = childView.findViewById(R.id.wallet_balance);
        walletRecharge = childView.findViewById(R.id.wallet_recharge);
        walletWithdrawal = childView.findViewById(R.id.wallet_withdrawal);
        btnBindCard = childView.findViewById(R.id.btn_bind_card);
        ImageView bgView = childView.findViewById(R.id.bg_view);
        if (CustomizationUtils.INSTANCE.getMyWalletPageBgResId() != 0) {
            bgView.setImageResource(CustomizationUtils.INSTANCE.getMyWalletPageBgResId());
        } else {
            bgView.setBackgroundColor(Theme.getColor("chat_messagePanelBackground"));
        }
        ImageView walletIcon = childView.findViewById(R.id.walletIcon);
        walletIcon.setColorFilter(Theme.getColor("key_theme"));
        walletTitleBalance.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        walletBalance.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        btnBindCard.setTextColor(0xff3478f5);
        walletTitleBalance.setText(LocaleController.getString("WalletBalance", R.string.WalletBalance));
        walletRecharge.setText(LocaleController.getString("WalletRecharge", R.string.WalletRecharge));
        rechargeDrawable = new GradientDrawable();
        rechargeDrawable.setColor(Theme.getColor("key_theme"));
        rechargeDrawable.setCornerRadius(AndroidUtilities.dp(10));
        walletRecharge.setBackground(rechargeDrawable);
        withDrawlDrawable = new GradientDrawable();
        withDrawlDrawable.setColor(Theme.getColor("wallet_withdraw_bg"));
        withDrawlDrawable.setCornerRadius(AndroidUtilities.dp(10));
        walletWithdrawal.setText(LocaleController.getString("WalletWithdrawal", R.string.WalletWithdrawal));
        walletWithdrawal.setBackground(withDrawlDrawable);
        btnBindCard.setText(LocaleController.getString("BindCard", R.string.BindCard));
        btnBindCard.setVisibility(BuildVars.enableBindBankCard() ? View.VISIBLE : View.GONE);
        return childView;
    }

    /**
     * Menu id 0 opens the bill page and -1 is the back button. The bill item does nothing until
     * the config has loaded.
     */
    private void initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("MyWallet", R.string.MyWallet));
        actionBar.createMenu().addItem(0, LocaleController.getString("MyWalletDetail", R.string.MyWalletDetail));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                } else if (id == 0) {
                    if (walletResultData == null) return;
                    // The bill URL template's placeholders are filled in: {uid} with the client
                    // user id, {lang} with the locale's plural language code, {mode} with day or
                    // night. For user 42 in a night theme, "{uid}&{mode}" becomes "42&night".
                    String theme = Theme.isCurrentThemeDay() ? "day" : "night";
                    presentFragment(new WalletListActivity(walletResultData.getBill_url()
                            .replace("{uid}", getUserConfig().getClientUserId() + "")
                            .replace("{lang}", LocaleController.getInstance().getCurrentLocaleInfo().pluralLangCode)
                            .replace("{mode}", theme)
                    ));
                }
            }
        });
    }
}
