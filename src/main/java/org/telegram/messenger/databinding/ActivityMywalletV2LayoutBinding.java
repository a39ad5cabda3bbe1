/*
 * Binds the second wallet layout: a FrameLayout root with a background image, a top section, a
 * scrolling content area and text views for balance, recharge, withdrawal and card binding.
 * inflate loads activity_mywallet_v2_layout and forwards to bind, which checks ten ids in order
 * and throws a NullPointerException naming the first one missing. redLayout is not looked up; it
 * is the root itself, so redLayout and getRoot() return the same FrameLayout.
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

public final class ActivityMywalletV2LayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgView;

  @NonNull
  public final TextView btnBindCard;

  @NonNull
  public final ScrollView contentLayout;

  /**
   * An alias of rootView rather than a separate child, so changes made through it act on the whole
   * screen root.
   */
  @NonNull
  public final FrameLayout redLayout;

  @NonNull
  public final FrameLayout rpmContent;

  @NonNull
  public final LinearLayout sendRekpkgLayout;

  /**
   * The LinearLayout with id top_layout; it is required, so a layout without it fails in bind.
   */
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final TextView walletBalance;

  @NonNull
  public final TextView walletRecharge;

  @NonNull
  public final TextView walletTitleBalance;

  @NonNull
  public final TextView walletWithdrawal;

  private ActivityMywalletV2LayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView bgView,
      @NonNull TextView btnBindCard, @NonNull ScrollView contentLayout,
      @NonNull FrameLayout redLayout, @NonNull FrameLayout rpmContent,
      @NonNull LinearLayout sendRekpkgLayout, @NonNull LinearLayout topLayout,
      @NonNull TextView walletBalance, @NonNull TextView walletRecharge,
      @NonNull TextView walletTitleBalance, @NonNull TextView walletWithdrawal) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.btnBindCard = btnBindCard;
    this.contentLayout = contentLayout;
    this.redLayout = redLayout;
    this.rpmContent = rpmContent;
    this.sendRekpkgLayout = sendRekpkgLayout;
    this.topLayout = topLayout;
    this.walletBalance = walletBalance;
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
  public static ActivityMywalletV2LayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent only for layout parameters; the addView call afterward runs when
   * attachToParent is true and requires a non-null parent.
   */
  @NonNull
  public static ActivityMywalletV2LayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mywallet_v2_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMywalletV2LayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups follow field order, with redLayout skipped; for example, if top_layout and
    // wallet_balance are both missing, the message reports top_layout.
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

      // Reuses the root with no lookup, leaving id unchanged; a non-FrameLayout root throws
      // ClassCastException here, before rpm_content and the later ids are checked.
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

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.wallet_balance;
      TextView walletBalance = ViewBindings.findChildViewById(rootView, id);
      if (walletBalance == null) {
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

      // Constructed only once all ten lookups succeed; the root is passed both as rootView and as
      // redLayout.
      return new ActivityMywalletV2LayoutBinding((FrameLayout) rootView, bgView, btnBindCard,
          contentLayout, redLayout, rpmContent, sendRekpkgLayout, topLayout, walletBalance,
          walletRecharge, walletTitleBalance, walletWithdrawal);
    }
    // Names the failed id by its resource name, such as one ending in id/top_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
