/*
 * Binds the views of the item_wallet_withdrawal_record layout to typed fields. inflate creates the
 * layout and passes its root to bind, while bind finds six required children and throws on the
 * first absent one, so every field of a returned binding is set. The root must be a LinearLayout
 * for the final cast to succeed.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ItemWalletWithdrawalRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividers;

  @NonNull
  public final ImageView imgStatus;

  @NonNull
  public final TextView textMoney;

  @NonNull
  public final TextView textNum;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textTime;

  private ItemWalletWithdrawalRecordBinding(@NonNull LinearLayout rootView,
      @NonNull View dividers, @NonNull ImageView imgStatus, @NonNull TextView textMoney,
      @NonNull TextView textNum, @NonNull TextView textStatus, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.dividers = dividers;
    this.imgStatus = imgStatus;
    this.textMoney = textMoney;
    this.textNum = textNum;
    this.textStatus = textStatus;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletWithdrawalRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching, if requested, happens through addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wallet_withdrawal_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletWithdrawalRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // As in every lookup below, id is set first; if text_money is absent, the break leaves id
    // equal to R.id.text_money, and text_num, text_status and text_time are never looked up.
    missingId: {
      id = R.id.dividers;
      View dividers = ViewBindings.findChildViewById(rootView, id);
      if (dividers == null) {
        break missingId;
      }

      // Ids here are snake case, such as img_status, while the fields are camel case, such as
      // imgStatus.
      id = R.id.img_status;
      ImageView imgStatus = ViewBindings.findChildViewById(rootView, id);
      if (imgStatus == null) {
        break missingId;
      }

      id = R.id.text_money;
      TextView textMoney = ViewBindings.findChildViewById(rootView, id);
      if (textMoney == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.text_time;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new ItemWalletWithdrawalRecordBinding((LinearLayout) rootView, dividers, imgStatus,
          textMoney, textNum, textStatus, textTime);
    }
    // Reached only after a break; the resource name of the failing id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
