/*
 * Builds a wallet screen from an inflated layout and fills it with wallet configuration fetched by
 * an RPM request. The latest WalletConfigData is kept in walletResultData and shared by every
 * click handler, and the handlers do nothing while it is still null. The exchange and withdrawal
 * buttons start disabled, and each load enables them according to the recharge and withdraw flags.
 * The config is reloaded on resume, on the updateWalletConfig notification, and after a successful
 * exchange or withdrawal. BuildVars flags choose the withdrawal flow: a chat with the service
 * account, a contact-service sheet, an amount sheet with min/max checks, or binding an address
 * first.
 */
package org.telegram.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AppChannelController;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.CustomizationUtils;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.messenger.RpmController;
import org.telegram.messenger.RpmResponse;
import org.telegram.messenger.ScoreExchangeRequest;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.browser.Browser;
import org.telegram.messenger.redpacket.WalletConfigData;
import org.telegram.messenger.redpacket.WithdrawApplyData;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.TLRPC2;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.WalletContactServiceSheet;
import org.telegram.ui.Components.WalletWithdrawalSheet;
import org.telegram.ui.Components.ZXWalletSheet;

/**
 * Registers as a NotificationCenter delegate only for updateWalletConfig. It adds itself in
 * onFragmentCreate and removes itself in onFragmentDestroy, so notifications reach it only while
 * the fragment exists.
 */
public class FinancialWalletActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    private TextView walletTitleBalance;

    private TextView safeTextView;

    private TextView unitTextView;

    private TextView walletBalance;

    private ImageView hideView;

    private ImageView ivSymbolView;

    private TextView pointsView;

    private TextView pointsDetailView;

    private TextView addressBindView;

    private TextView pointExchangeView;

    private TextView walletWithdrawal;

    private TextView tipsTitleTextView;

    private TextView tipsTextView;

    private ImageView bindIconView;

    /**
     * Passed on unchanged to AddressBindActivity from both address-binding paths. It stays null
     * unless setCurrentPassword is called before the fragment is presented.
     */
    private TLRPC.account_Password currentPassword;

    /**
     * Null until the first config response arrives, then replaced on every reload. Handlers read
     * the field at click time, so they always see the latest response and never a copy taken when
     * the listener was set.
     */
    private WalletConfigData walletResultData;

    private TextView tvTutorial;
    /**
     * Mirrors the persisted "amount hidden" flag from the messages controller. It is read at
     * creation and written back on every toggle, so the choice survives leaving the screen.
     */
    private boolean hide;
    private ActionBarMenuItem walletDetailItem;
    /**
     * Menu id of the bill-detail item. It is 0, which keeps it distinct from the back button id -1
     * checked in onItemClick.
     */
    private int wallet_detail_item =0;
    /**
     * Holds the sheet shown most recently, whichever button opened it. Success callbacks and
     * onRecordClick dismiss this reference, not the sheet that issued the request.
     */
    private BottomSheetDialog bottomSheetDialog;

    private boolean onLine = false;

    @Override
    public boolean onFragmentCreate() {
        // Read before createView runs, so the checkHide call inside initViews already shows the
        // right icon and mask.
        hide = getMessagesController().getWalletAmountHide();
        getNotificationCenter().addObserver(this, NotificationCenter.updateWalletConfig);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        getNotificationCenter().removeObserver(this, NotificationCenter.updateWalletConfig);
    }

    @Override
    public View createView(Context context) {
        // The action bar is configured before the layout is inflated. The transparent branch below
        // then needs both actionBar and fragmentView to exist.
        initActionBar();
        initViews(context);
        // In transparent mode the content is wrapped in a new FrameLayout, stacked from bottom to
        // top as optional background image, content, then action bar. The bar therefore overlays
        // the content.
        if (CustomizationUtils.INSTANCE.getFinancialWalletTransparentActionBar()) {
            FrameLayout root = new FrameLayout(context);
            int bgResId = CustomizationUtils.INSTANCE.getMyWalletPageBgResId();
            // A resource id of 0 means no background image is configured, so only the content and
            // bar are added.
            if (bgResId != 0) {
                ImageView bgImageView = new ImageView(context);
                bgImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgImageView.setImageResource(bgResId);
                root.addView(bgImageView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, -1.0f));
            }
            // The inflated layout's own background is removed so the image added underneath shows
            // through.
            fragmentView.setBackground(null);
            root.addView(fragmentView);
            // The action bar is placed inside root by hand, so it is marked not to be added to the
            // container separately.
            actionBar.setAddToContainer(false);
            clearActionBarBackground();
            root.addView(actionBar, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.TOP));
            // The content is padded by action-bar height plus status-bar height so its top is not
            // drawn under the overlaid bar.
            int height = ActionBar.getCurrentActionBarHeight() + AndroidUtilities.statusBarHeight;
            fragmentView.setPadding(0, height, 0, 0);
            // From here on fragmentView is the wrapper, and that wrapper is what createView
            // returns.
            fragmentView = root;
        }
        // Listeners are attached after any wrapping. The views they use come from the inflated
        // layout, which stays the same inside root.
        initListener();
        // The request is asynchronous: the screen first shows the disabled, pre-load state set in
        // initViews.
        loadWalletConfig();
        return fragmentView;
    }

    /**
     * Sends an RPM request with header "1" whose reply is parsed as RpmResponse<WalletConfigData>.
     * On success the data is stored and every dependent view is refreshed on the UI thread. The
     * error callback ignores its code and message, so a failed load leaves the previous values and
     * button states in place.
     */
    private void loadWalletConfig() {
        // The anonymous TypeToken subclass keeps the full generic type
        // RpmResponse<WalletConfigData>, so Gson can build the nested payload class rather than a
        // raw map.
        Type walletType = new TypeToken<RpmResponse<WalletConfigData>>() {
        }.getType();
        getRpmController().<WalletConfigData>sendRpmRequest("1", walletType, walletResultData -> {
            try {
                // The field is stored before the UI runnable is posted, so handlers see the new
                // data even before the views refresh.
                this.walletResultData = walletResultData;
                AndroidUtilities.runOnUIThread(()->{
                    unitTextView.setText("￥");
                    // Re-run now that a balance exists. When not hidden it replaces the
                    // placeholder with the loaded balance.
                    checkHide();
                    // The button is enabled only when recharge equals 1. The grey background is
                    // used only when it equals 0.
                    pointExchangeView.setBackground(this.walletResultData.getRecharge() == 0 ? getWalletButtonMaintenanceBg() : getWalletButtonActiveBg());
                    // The label depends only on the app-number string comparison. The enabled
                    // state still comes from the recharge flag.
                    boolean showRecharge = AppChannelController.INSTANCE.getAppNumber().equals("1044");
                    pointExchangeView.setText(showRecharge ? LocaleController.getString("WalletRecharge", R.string.WalletRecharge) : LocaleController.getString("WalletExchange", R.string.WalletExchange));
                    pointExchangeView.setEnabled(this.walletResultData.getRecharge() == 1);
                    walletWithdrawal.setBackground(this.walletResultData.getWithdraw() == 0 ? getWalletButtonMaintenanceBg() : getWalletButtonActiveBg());
                    // Withdraw 0 swaps both the background and the text to the maintenance
                    // variant. Only withdraw 1 enables the button.
                    walletWithdrawal.setText(this.walletResultData.getWithdraw() == 0 ? LocaleController.getString("WalletWithdrawalMaintenance", R.string.WalletWithdrawalMaintenance) : LocaleController.getString("WalletWithdrawal", R.string.WalletWithdrawal));
                    walletWithdrawal.setEnabled(this.walletResultData.getWithdraw() == 1);
                    pointsView.setText(this.walletResultData.getScore());
                    String pointsText = this.walletResultData.getToken_name();
                    // An empty token name falls back to the generic points-balance label.
                    pointsDetailView.setText(TextUtils.isEmpty(pointsText) ? LocaleController.getString("PointsBalance", R.string.PointsBalance) : pointsText);
                    ivSymbolView.setImageResource(Theme.getTokenIconWhite(this.walletResultData.getToken_name()));
                    // A bound address is shown masked by formatAddress, and the icon becomes a
                    // copy button. With no address, the row invites binding and the icon is an
                    // arrow.
                    if (!this.walletResultData.getBind_address().isEmpty()) {
                        addressBindView.setText(formatAddress(this.walletResultData.getBind_address()));
                        bindIconView.setImageResource(R.drawable.icon_wallet_copy);
                        bindIconView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClipboardManager clipboard = (ClipboardManager) ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // The full, unmasked address is copied, read from walletResultData
                                // at the moment of the click.
                                ClipData clip = ClipData.newPlainText(null, FinancialWalletActivity.this.walletResultData.getBind_address());
                                clipboard.setPrimaryClip(clip);
                                Toast.makeText(ApplicationLoader.applicationContext, LocaleController.getString(R.string.CopySuccess), Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        addressBindView.setText(LocaleController.getString("BindAddress", R.string.BindAddress));
                        bindIconView.setImageResource(R.drawable.attach_arrow_right);
                    }
                    // Short tips replace the caption entirely. Otherwise the caption is formatted
                    // with the minimum withdrawal amount from the config.
                    if (BuildVars.showShortFinancialTips()) {
                        tipsTextView.setText(LocaleController.getString("WithdrawalShortTips", R.string.WithdrawalShortTips));
                    } else {
                        tipsTextView.setText(LocaleController.formatString(R.string.WalletCaptions, this.walletResultData.getWithdraw_data().getWithdraw_min()));
                    }
                    // The listener is replaced on every load. Tapping opens binding only while no
                    // address is bound; with an address bound the tap does nothing here.
                    addressBindView.setOnClickListener(view->{
                        if (TextUtils.isEmpty(this.walletResultData.getBind_address())) {
                            AddressBindActivity addressBindActivity = new AddressBindActivity();
                            addressBindActivity.setCurrentPassword(currentPassword);
                            addressBindActivity.setWalletConfig(this.walletResultData);
                            presentFragment(addressBindActivity);
                        }
                    });
                    // If the service account is not cached yet, its full user is fetched so a
                    // later ChatActivity for that id has user data. A non-numeric access hash
                    // makes Long.parseLong throw, which is caught and logged, and no fetch is
                    // sent.
                    boolean isCustomerExist = getMessagesController().getUser(this.walletResultData.getService_uid())!=null;
                    if (!isCustomerExist) {
                        try {
                            getFullUser(this.walletResultData.getService_uid(), Long.parseLong(this.walletResultData.getAccess_hash()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The tutorial link appears only when the config carries a non-empty tutorial
                    // URL, and it opens that URL in the browser helper.
                    if (this.walletResultData != null && !TextUtils.isEmpty(this.walletResultData.getTutorial())) {
                        tvTutorial.setVisibility(View.VISIBLE);
                        tvTutorial.setText(LocaleController.getString("ZXWalletTutorial",R.string.ZXWalletTutorial));
                        tvTutorial.setOnClickListener(view -> {
                            Browser.openUrl(getContext(), this.walletResultData.getTutorial());
                        });
                    } else {
                        tvTutorial.setVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;

        }, (integer, s) -> null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so an address bound in AddressBindActivity or a
        // finished withdrawal shows up.
        loadWalletConfig();
    }

    private void initListener() {
        // Opens the exchange sheet in mode 2 with the current config. A null config means the tap
        // is ignored.
        pointExchangeView.setOnClickListener(view -> {
            if (walletResultData == null) {
                return;
            }

            ZXWalletSheet walletSheet = new ZXWalletSheet(getContext(), 2, R.style.BottomDialogStyle, walletResultData);
            walletSheet.setDelegate(new ZXWalletSheet.ServiceDelegate() {
                                        @Override
                                        public void onConfirm(String point) {
                                            if (walletResultData == null) {
                                                return;
                                            }
                                            // Either conversion yielding null ends the confirm
                                            // without any message or request.
                                            BigDecimal exchangePoint = RpmController.Companion.toBigDecimal(point);
                                            BigDecimal cnyRate = RpmController.Companion.toBigDecimal(walletResultData.getCnyrate());

                                            if (cnyRate == null || exchangePoint == null) {
                                                return;
                                            }

                                            try {
                                                // The amount sent equals points times cnyrate. For
                                                // example, "100" × "0.5" gives 50.0, sent as "50.0";
                                                // toPlainString keeps exponent notation out of the
                                                // JSON.
                                                BigDecimal balance = exchangePoint.multiply(cnyRate);
                                                //扣除积分
                                                TLRPC2.TL_payments_rpm rpm = new TLRPC2.TL_payments_rpm();
                                                // This request uses header "15", while the config
                                                // load and withdrawal use "1" and "2".
                                                rpm.header = "15";
                                                // A new random string is generated for every
                                                // confirm, so two confirms of the same amount still
                                                // carry different request values.
                                                ScoreExchangeRequest scoreExchange = new ScoreExchangeRequest(point, balance.toPlainString(), Utilities.generateRandomString());
                                                rpm.data = scoreExchange.toJson();
                                                Type coiningobj = new TypeToken<RpmResponse<String>>() {
                                                }.getType();
                                                getRpmController().sendRpmRequest(rpm, coiningobj, response -> {
                                                    AndroidUtilities.runOnUIThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // On success the order is toast, reload so the new
                                                            // balance and points appear, then dismiss the last
                                                            // shown sheet.
                                                            Toast.makeText(getContext(), LocaleController.getString("ExchangeSuccess", R.string.ExchangeSuccess), Toast.LENGTH_SHORT).show();
                                                            loadWalletConfig();
                                                            bottomSheetDialog.dismiss();
                                                        }
                                                    });
                                                    return null;
                                                }, (code, msg) -> {
                                                    // Every failure shows the same generic toast; the
                                                    // code and message are not shown.
                                                    AndroidUtilities.runOnUIThread(() -> Toast.makeText(getContext(), LocaleController.getString("ExchangeFailed", R.string.ExchangeFailed), Toast.LENGTH_SHORT).show());
                                                    return null;
                                                });
                                            } catch (Exception e) {

                                            }
                                        }

                                        @Override
                                        public void onRecordClick() {

                                        }
                                    }
            );
            bottomSheetDialog= walletSheet;
            walletSheet.show();

        });

        // All withdrawal flows start from the same click. Which one runs depends on three
        // BuildVars flags, checked in a fixed order.
        walletWithdrawal.setOnClickListener(view -> {
            if (walletResultData == null) {
                return;
            }
            // With address binding disabled, no bound address is needed. The sub-flow is then
            // chosen by the customer-prompt flag first and the direct-withdraw flag second.
            if (BuildVars.disableBindWithdrawAddress()) {
                if (BuildVars.disableWalletCustomerPrompt()) {
                    // Goes straight to a chat with the service account. A service uid of 0 makes
                    // the tap do nothing.
                    if (walletResultData.getService_uid() != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putLong("user_id", walletResultData.getService_uid());
                        presentFragment(new ChatActivity(bundle));
                    }
                } else if (!BuildVars.walletWithdrawDirect()) {
                    // Shows a contact-service sheet. Its confirm opens the service chat, or a
                    // "dropped service" dialog when the uid is 0, and then closes the sheet.
                    WalletContactServiceSheet contactServiceSheet = new WalletContactServiceSheet(getContext(), R.style.BottomDialogStyle);
                    contactServiceSheet.setMessage(LocaleController.getString(R.string.WalletServiceInfoWithdrawal));
                    contactServiceSheet.setDelegate(() -> {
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
                        contactServiceSheet.dismiss();
                    });
                    bottomSheetDialog = contactServiceSheet;
                    contactServiceSheet.show();
                } else {
                    if (walletResultData == null) {
                        return;
                    }
                    // Direct withdrawal: the sheet receives the current balance string and reports
                    // the entered amount back through onWithdrawal.
                    WalletWithdrawalSheet walletWithdrawalSheet = new WalletWithdrawalSheet(getContext(), R.style.BottomDialogStyle, walletResultData.getBalance());
                    walletWithdrawalSheet.setDelegate(new WalletWithdrawalSheet.ServiceDelegate() {
                        @Override
                        public void onWithdrawal(String content) {
                            if (walletResultData == null) {
                                return;
                            }
                            // Empty input is treated as 0, so it fails the minimum check whenever
                            // the minimum is above 0.
                            BigDecimal withdraw = new BigDecimal(TextUtils.isEmpty(content) ? "0" : content);
                            BigDecimal max_withdraw = new BigDecimal(walletResultData.getWithdraw_data().getWithdraw_max());
                            BigDecimal min_withdraw = new BigDecimal(walletResultData.getWithdraw_data().getWithdraw_min());
                            // Both bounds are inclusive and the maximum is checked first. With min
                            // 100 and max 5000, the amounts 100 and 5000 pass, while 99.99 gets
                            // the minimum message.
                            if (withdraw.compareTo(max_withdraw) > 0) {
                                showWithdrawalError(LocaleController.getString("wallet_withdrawal_max", R.string.wallet_withdrawal_max));
                                return;
                            }
                            if (withdraw.compareTo(min_withdraw) < 0) {
                                showWithdrawalError(LocaleController.getString("wallet_withdrawal_min", R.string.wallet_withdrawal_min));
                                return;
                            }
                            //发送提现申请
                            withdrawApply(content);
                        }

                        @Override
                        public void onRecordClick() {
                            // This sheet stays open when the record screen is pushed, unlike the
                            // address-bound flow below, which dismisses first.
                            presentFragment(new WalletWithdrawalRecordActivity());
                        }
                    });
                    bottomSheetDialog = walletWithdrawalSheet;
                    walletWithdrawalSheet.show();
                }
            } else {
                // When binding is required and no address is bound, a dialog offers
                // AddressBindActivity instead of a withdrawal sheet. Cancel just closes the
                // dialog.
                if (walletResultData.getBind_address().isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setMessage(LocaleController.getString(R.string.NeedWalletAddress));
                    builder.setPositiveButton(LocaleController.getString(R.string.SetWalletAddress), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            AddressBindActivity addressBindActivity = new AddressBindActivity();
                            addressBindActivity.setCurrentPassword(currentPassword);
                            addressBindActivity.setWalletConfig(walletResultData);
                            presentFragment(addressBindActivity);
                        }
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                    showDialog(builder.create());
                } else {
                    // Mode 1 of the shared sheet is used for withdrawal, while mode 2 is used for
                    // exchange.
                    ZXWalletSheet walletSheet = new ZXWalletSheet(getContext(), 1, R.style.BottomDialogStyle, walletResultData);
                    walletSheet.setDelegate(new ZXWalletSheet.ServiceDelegate() {
                        @Override
                        public void onConfirm(String content) {
                            if (walletResultData == null) {
                                return;
                            }
                            // Same bounds as the direct flow, written as one if-else chain. Only
                            // an amount inside [min, max] reaches withdrawAApply.
                            BigDecimal withdraw = new BigDecimal(TextUtils.isEmpty(content) ? "0" : content);
                            BigDecimal max_withdraw = new BigDecimal(walletResultData.getWithdraw_data().getWithdraw_max());
                            BigDecimal min_withdraw = new BigDecimal(walletResultData.getWithdraw_data().getWithdraw_min());
                            if (withdraw.compareTo(max_withdraw) > 0) {
                                showWithdrawalError(LocaleController.getString("wallet_withdrawal_max", R.string.wallet_withdrawal_max));
                            } else if (withdraw.compareTo(min_withdraw) < 0) {
                                showWithdrawalError(LocaleController.getString("wallet_withdrawal_min", R.string.wallet_withdrawal_min));
                            } else {
                                //发送提现申请
                                withdrawApply(content);
                            }
                        }

                        @Override
                        public void onRecordClick() {
                            // The current sheet is dismissed before the withdrawal record screen
                            // is pushed.
                            bottomSheetDialog.dismiss();
                            presentFragment(new WalletWithdrawalRecordActivity());
                        }
                    });
                    bottomSheetDialog = walletSheet;
                    walletSheet.show();
                }
            }

        });

        // Points detail opens only after a config has loaded, and it receives that config object.
        pointsDetailView.setOnClickListener(view -> {
            if (walletResultData != null) {
                WalletPointDetailActivity walletPointDetailActivity = new WalletPointDetailActivity();
                walletPointDetailActivity.setWalletConfigData(walletResultData);
                presentFragment(walletPointDetailActivity);
            }
        });

        hideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggled state is persisted first, then checkHide redraws the icon and the
                // balance text.
                hide = !hide;
                getMessagesController().setWalletAmountHide(hide);
                checkHide();
            }
        });
    }

    /**
     * Hidden shows a fixed "****" mask. Unhidden shows the loaded balance, but with no data yet
     * the balance text is left as it was.
     */
    private void checkHide() {
        if (hide) {
            hideView.setImageResource(R.drawable.icon_wallet_hide);
            walletBalance.setText("****");
        } else {
            hideView.setImageResource(R.drawable.icon_wallet_display);
            if (walletResultData!=null) {
                walletBalance.setText(walletResultData.getBalance());
            }
        }

    }

    //获取IM客服信息
    private void getFullUser(long customerId, long access_hash) {
        // Builds an input user from the service uid and the access hash from the config. Both must
        // match for the server to return the full user.
        TLRPC.TL_users_getFullUser req = new TLRPC.TL_users_getFullUser();
        TLRPC.TL_inputUser inputUser = new TLRPC.TL_inputUser();
        inputUser.user_id = customerId;
        inputUser.access_hash = access_hash;
        req.id = inputUser;
        int reqId = getConnectionsManager().sendRequest(req, (response, error) -> {
            if (error == null) {
                TLRPC.TL_users_userFull res = (TLRPC.TL_users_userFull) response;
                TLRPC.UserFull userFull = res.full_user;
                // Users and chats from the reply are cached first, so the following getUser lookup
                // finds the service account.
                getMessagesController().putUsers(((TLRPC.TL_users_userFull) response).users, false);
                getMessagesController().putChats(((TLRPC.TL_users_userFull) response).chats, false);
                res.full_user.user = getMessagesController().getUser(res.full_user.id);
                // Errors are ignored, and nothing is cached when the request fails.
                getMessagesStorage().updateUserInfo(userFull, false);
            }
        });
        // The request is tied to this fragment's classGuid, so its lifetime follows the fragment.
        getConnectionsManager().bindRequestToGuid(reqId, classGuid);
    }


    /**
     * Sends a withdrawal application with header "2", using the amount as a JSON body. On success
     * it reloads the config, shows the waiting notice and closes the sheet. On failure it shows
     * the mapped or server message in an alert.
     */
    private void withdrawApply(String point) {
        TLRPC2.TL_payments_rpm rpm = new TLRPC2.TL_payments_rpm();
        rpm.header = "2";
        WithdrawApplyData withdrawApplyData = new WithdrawApplyData(point);
        rpm.data = withdrawApplyData.toJson();
        // The raw RpmResponse type is used because the success reply's payload is not read.
        Type coiningobj = new TypeToken<RpmResponse>() {
        }.getType();
        getRpmController().sendRpmRequest(rpm, coiningobj, response -> {
            // response为RpmResponse类型
            try {
                AndroidUtilities.runOnUIThread(()->{
                    loadWalletConfig();
                    // The error-dialog helper is reused here only to show the "withdrawal pending"
                    // notice after a success.
                    showWithdrawalError(LocaleController.getString("WithdrawWait", R.string.WithdrawWait));
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }, (integer, s) -> {
            // 错误处理
            String message = s;
            // Code 20 maps to the "withdrawal exists" text and code 25 to the need-address text.
            // Any other code shows the server message s as it is.
            if (integer == 20) {
                message = LocaleController.getString("WithdrawalExsits",R.string.WithdrawalExsits);
            }else if (integer == 25){
                message = LocaleController.getString(R.string.NeedWalletAddress);
            }
            // The reassigned message is copied into an effectively final local so the lambda can
            // capture it.
            String text = message;
            AndroidUtilities.runOnUIThread(() -> showWithdrawalError(text));
            return null;
        });
    }

    /**
     * Tells the user the service account is unavailable. It has a single confirm button that only
     * closes the dialog.
     */
    private void showDroppedService() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity()).setMessage(LocaleController.getString("WalletDroppedService", R.string.WalletDroppedService)).setPositiveButton(LocaleController.getString("WalletConfirm", R.string.WalletConfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        showDialog(dialog);
        // The confirm button is tinted only when the dialog exposes it as a TextView. A null
        // result leaves the default color.
        TextView button = (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(Color.parseColor("#009FE9"));
        }
        builder.show();
    }

    /**
     * Shows any message in a one-button alert. It serves amount-range errors, server errors and
     * the pending notice, with the same tinted confirm button.
     */
    private void showWithdrawalError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity()).setMessage(message).setPositiveButton(LocaleController.getString("WalletConfirm", R.string.WalletConfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog dialog = builder.create();
        showDialog(dialog);
        TextView button = (TextView) dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button != null) {
            button.setTextColor(Color.parseColor("#009FE9"));
        }
        builder.show();
    }

    private void initViews(Context context) {
        // The layout is inflated without a parent. createView may wrap it later or return it as it
        // is.
        fragmentView = LayoutInflater.from(context).inflate(R.layout.activity_zxwallet_layout, null, false);
        walletTitleBalance = fragmentView.findViewById(R.id.balanceTitleTextView);
        safeTextView = fragmentView.findViewById(R.id.safeTextView);
        unitTextView = fragmentView.findViewById(R.id.unitTextView);
        walletBalance = fragmentView.findViewById(R.id.balanceTextView);
        hideView = fragmentView.findViewById(R.id.hideView);
        ivSymbolView = fragmentView.findViewById(R.id.ivSymbol);
        pointsView = fragmentView.findViewById(R.id.pointsView);
        // Points views are made INVISIBLE rather than GONE when disabled, so they keep their
        // layout space. The exchange button below is removed with GONE instead.
        pointsView.setVisibility(BuildVars.disableFinancialPoints() ? View.INVISIBLE : View.VISIBLE);
        pointsDetailView = fragmentView.findViewById(R.id.pointsDetailView);
        pointsDetailView.setVisibility(BuildVars.disableFinancialPoints() ? View.INVISIBLE : View.VISIBLE);
        addressBindView = fragmentView.findViewById(R.id.addressBindView);
        pointExchangeView = fragmentView.findViewById(R.id.pointExchangeView);
        pointExchangeView.setVisibility(BuildVars.hideFinancialExchange()?View.GONE:View.VISIBLE);
        walletWithdrawal = fragmentView.findViewById(R.id.withdrawalView);
        tipsTitleTextView = fragmentView.findViewById(R.id.tipsTitleTextView);
        tipsTextView = fragmentView.findViewById(R.id.tipsTextView);
        bindIconView = fragmentView.findViewById(R.id.bindIcon);
        tvTutorial = fragmentView.findViewById(R.id.tvTutorial);
        tvTutorial.setTextColor(0xff3478f5);

        walletTitleBalance.setText(LocaleController.getString("WalletBalance1", R.string.WalletBalance1));

        safeTextView.setText(LocaleController.getString("SafeTips", R.string.SafeTips));

        addressBindView.setText(LocaleController.getString("BindAddress", R.string.BindAddress));

        pointExchangeView.setText(LocaleController.getString("WalletExchange", R.string.WalletExchange));

        walletWithdrawal.setText(LocaleController.getString("WalletWithdrawal", R.string.WalletWithdrawal));

        tipsTitleTextView.setText(LocaleController.getString("Caption", R.string.Caption) + ":");

        // On first creation walletResultData is null, so the tutorial starts hidden and
        // loadWalletConfig reveals it later. If the view is rebuilt after a load, the cached
        // config restores the link at once.
        if (walletResultData != null && !TextUtils.isEmpty(walletResultData.getTutorial())) {
            tvTutorial.setVisibility(View.VISIBLE);
            tvTutorial.setText(LocaleController.getString("ZXWalletTutorial",R.string.ZXWalletTutorial));
            tvTutorial.setOnClickListener(view -> {
                Browser.openUrl(context,walletResultData.getTutorial());
            });
        }else{
            tvTutorial.setVisibility(View.GONE);
        }

        checkHide();

        // Hiding the address row and icon with INVISIBLE keeps their space in the layout.
        addressBindView.setVisibility(BuildVars.disableBindWithdrawAddress() ? View.INVISIBLE : View.VISIBLE);
        bindIconView.setVisibility(BuildVars.disableBindWithdrawAddress() ? View.INVISIBLE : View.VISIBLE);
        // buttons stay disabled until the wallet config is loaded
        pointExchangeView.setBackground(getWalletButtonMaintenanceBg());
        pointExchangeView.setEnabled(false);

        walletWithdrawal.setBackground(getWalletButtonMaintenanceBg());
        walletWithdrawal.setEnabled(false);
    }

    private void initActionBar() {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        // Transparent mode uses the theme's title color for the title and items. The default mode
        // uses fixed colors.
        if (CustomizationUtils.INSTANCE.getFinancialWalletTransparentActionBar()) {
            actionBar.setBackgroundColor(0);
            actionBar.setTitleColor(Theme.getColor(Theme.key_actionBarDefaultTitle));
            actionBar.setItemsColor(Theme.getColor(Theme.key_actionBarDefaultTitle), false);
        } else {
            actionBar.setBackgroundColor(0xfff2f2f2);
            actionBar.setTitleColor(0xff2b2b2b);
            actionBar.setItemsColor(0xff3478f5, false);
        }
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(LocaleController.getString("Wallet", R.string.Wallet));
        ActionBarMenu menu = actionBar.createMenu();
        // The detail item uses id 0, the value matched in onItemClick below.
        walletDetailItem = menu.addItem(wallet_detail_item, LocaleController.getString("MyWalletDetail", R.string.MyWalletDetail));

        walletDetailItem.getTextView().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // The back button reports id -1 and simply closes the fragment.
                if (id == -1) {
                    finishFragment();
                }else if (id == wallet_detail_item){
                    if (walletResultData == null) return;
                    String theme_mode = Theme.isCurrentThemeDay() ? "day" : "night";
                    // The bill URL is a template with {uid}, {lang} and {mode}. For example,
                    // "u={uid}&l={lang}&m={mode}" with uid 42, language "en" and a night theme
                    // becomes "u=42&l=en&m=night".
                    String bill_url = walletResultData.getBill_url().replace("{uid}",""+getUserConfig().getClientUserId())
                            .replace("{lang}", LocaleController.getInstance().getCurrentLocaleInfo().pluralLangCode)
                            .replace("{mode}", theme_mode);
                    presentFragment(new WalletListActivity(bill_url));
                }

            }
        });
    }

    /**
     * Returns this so the password can be set in the same expression that creates the fragment.
     */
    public FinancialWalletActivity setCurrentPassword(TLRPC.account_Password password) {
        currentPassword = password;
        return this;
    }

    /**
     * Uses the customized button color, or the fixed fallback when it is 0. It builds a new 10dp
     * rounded rectangle on every call, so each button gets its own drawable.
     */
    private GradientDrawable getWalletButtonActiveBg(){
        int color = CustomizationUtils.INSTANCE.getFinancialWalletButtonColor();
        if (color == 0) {
            color = 0xff3478f5;
        }
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(color);
        gd.setCornerRadius(AndroidUtilities.dp(10));
        return gd;
    }

    /**
     * The fixed grey is used both for maintenance and for the disabled state before the first
     * load.
     */
    private GradientDrawable getWalletButtonMaintenanceBg(){
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(0xff8d8e93);
        gd.setCornerRadius(AndroidUtilities.dp(10));
        return gd;
    }

    /**
     * Addresses under 12 characters are returned unchanged. Longer ones keep the first and last 6
     * characters around "***": "abcdef123456" becomes "abcdef***123456", and a 34-character
     * address shrinks to 15.
     */
    private String formatAddress(String address) {
        if (address.length() < 12) {
            return address;
        } else {
            return address.substring(0, 6)
                    + "***" + address.substring(address.length() - 6, address.length());
        }
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Only updateWalletConfig is handled, by reloading the config; the account and args values
        // are ignored.
        if (id == NotificationCenter.updateWalletConfig) {
            loadWalletConfig();
        }
    }
}
