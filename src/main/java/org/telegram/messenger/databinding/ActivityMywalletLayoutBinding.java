/*
 * Binds the wallet screen: a FrameLayout root over a scrolling content area with balance,
 * recharge, withdrawal and bind-card text views, a wallet icon and a background image. inflate
 * loads activity_mywallet_layout and calls bind, which checks ten ids in order and throws, naming
 * the first missing one. One field, redLayout, is never looked up: it is the root itself, so
 * redLayout and getRoot() refer to the same FrameLayout.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityMywalletLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final TextView btnBindCard;

  /**
   * Views inside this ScrollView are still resolved from rootView, since each lookup searches all
   * descendants of the root.
   */
  @NonNull
  public final ScrollView contentLayout;

  /**
   * The same object as rootView, so properties set through it act on the whole screen root.
   */
  @NonNull
  public final FrameLayout redLayout;

  @NonNull
  public final FrameLayout rpmContent;

  @NonNull
  public final LinearLayout sendRekpkgLayout;

  @NonNull
  public final TextView walletBalance;

  @NonNull
  public final ImageView walletIcon;

  @NonNull
  public final TextView walletRecharge;

  @NonNull
  public final TextView walletTitleBalance;

  @NonNull
  public final TextView walletWithdrawal;

  private ActivityMywalletLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgView,
      @NonNull TextView btnBindCard, @NonNull ScrollView contentLayout,
      @NonNull FrameLayout redLayout, @NonNull FrameLayout rpmContent,
      @NonNull LinearLayout sendRekpkgLayout, @NonNull TextView walletBalance,
      @NonNull ImageView walletIcon, @NonNull TextView walletRecharge,
      @NonNull TextView walletTitleBalance, @NonNull TextView walletWithdrawal) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnBindCard = btnBindCard;
    this.contentLayout = contentLayout;
    this.redLayout = redLayout;
    this.rpmContent = rpmContent;
    this.sendRekpkgLayout = sendRekpkgLayout;
    this.walletBalance = walletBalance;
    this.walletIcon = walletIcon;
    this.walletRecharge = walletRecharge;
    this.walletTitleBalance = walletTitleBalance;
    this.walletWithdrawal = walletWithdrawal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMywalletLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends only layout parameters during inflation; the root is added to it afterward
   * when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static ActivityMywalletLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mywallet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMywalletLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Ten ids are checked in this order; for example, if wallet_balance and wallet_withdrawal are
    // both absent, the break happens at wallet_balance.
    missingId: {
      id = R.id.bg_view;
      ImageView bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.btn_bind_card;
      TextView btnBindCard = ViewBindings.findChildViewById(rootView, id);
      if (btnBindCard == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ScrollView contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // There is no id check or lookup here: the root view is reused directly, so id keeps its
      // previous value. A non-FrameLayout root throws ClassCastException at this point, before
      // rpm_content and the later ids are checked.
      FrameLayout redLayout = (FrameLayout) rootView;

      id = R.id.rpm_content;
      FrameLayout rpmContent = ViewBindings.findChildViewById(rootView, id);
      if (rpmContent == null) {
        break missingId;
      }

      id = R.id.sendRekpkgLayout;
      LinearLayout sendRekpkgLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendRekpkgLayout == null) {
        break missingId;
      }

      id = R.id.wallet_balance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
        break missingId;
      }

      id = R.id.walletIcon;
      ImageView walletIcon = ViewBindings.findChildViewById(rootView, id);
      if (walletIcon == null) {
        break missingId;
      }

      id = R.id.wallet_recharge;
      TextView walletRecharge = ViewBindings.findChildViewById(rootView, id);
      if (walletRecharge == null) {
        break missingId;
      }

      id = R.id.wallet_title_balance;
      TextView walletTitleBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletTitleBalance == null) {
        break missingId;
      }

      id = R.id.wallet_withdrawal;
      TextView walletWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (walletWithdrawal == null) {
        break missingId;
      }

      // Reached after ten successful lookups; the root is passed both as rootView and as
      // redLayout.
      return new ActivityMywalletLayoutBinding((FrameLayout) rootView, bgView, btnBindCard,
          contentLayout, redLayout, rpmContent, sendRekpkgLayout, walletBalance, walletIcon,
          walletRecharge, walletTitleBalance, walletWithdrawal);
    }
    // Looks up the resource name of the failed id, for example one ending in id/wallet_balance,
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
