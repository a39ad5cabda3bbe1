/*
 * Binds R.layout.layout_wallet_withdrawal, whose root is a LinearLayout, to one EditText and seven
 * TextView fields. inflate builds the view tree and hands its root to bind. bind resolves the
 * eight children by ID in a fixed order and either builds the binding through the private
 * constructor or throws, naming the first ID it could not find. The fields are final and set once,
 * so a binding always reflects the tree it was bound to, and binding a new tree means calling bind
 * again.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutWalletWithdrawalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only EditText in this binding; every other child field is a TextView.
   */
  @NonNull
  public final EditText editMoneyField;

  /**
   * Uses the same ID, R.id.text_close, as LayoutWalletContactServiceBinding; each binding searches
   * only below its own root, so the two lookups never see each other's view.
   */
  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textUnit;

  @NonNull
  public final TextView textWalletCurrentAmount;

  @NonNull
  public final TextView textWalletWithdrawal;

  @NonNull
  public final TextView textWalletWithdrawalAll;

  @NonNull
  public final TextView textWithdrawalInfo;

  @NonNull
  public final TextView textWithdrawalRecord;

  private LayoutWalletWithdrawalBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editMoneyField, @NonNull TextView textClose, @NonNull TextView textUnit,
      @NonNull TextView textWalletCurrentAmount, @NonNull TextView textWalletWithdrawal,
      @NonNull TextView textWalletWithdrawalAll, @NonNull TextView textWithdrawalInfo,
      @NonNull TextView textWithdrawalRecord) {
    this.rootView = rootView;
    this.editMoneyField = editMoneyField;
    this.textClose = textClose;
    this.textUnit = textUnit;
    this.textWalletCurrentAmount = textWalletCurrentAmount;
    this.textWalletWithdrawal = textWalletWithdrawal;
    this.textWalletWithdrawalAll = textWalletWithdrawalAll;
    this.textWithdrawalInfo = textWithdrawalInfo;
    this.textWithdrawalRecord = textWithdrawalRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot into a container or
   * dialog itself.
   */
  @NonNull
  public static LayoutWalletWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWalletWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the return value the layout root even when attaching, since the inflater
    // would otherwise return parent; the manual addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_wallet_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWalletWithdrawalBinding bind(@NonNull View rootView) {
    // Assigned before every lookup so the error path can report which one failed.
    int id;
    // Eight lookups, each breaking here on null; a layout missing text_unit stops at the third
    // step and never searches the five IDs after it.
    missingId: {
      id = R.id.editMoneyField;
      EditText editMoneyField = ViewBindings.findChildViewById(rootView, id);
      if (editMoneyField == null) {
        break missingId;
      }

      id = R.id.text_close;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.text_unit;
      TextView textUnit = ViewBindings.findChildViewById(rootView, id);
      if (textUnit == null) {
        break missingId;
      }

      id = R.id.text_wallet_current_amount;
      TextView textWalletCurrentAmount = ViewBindings.findChildViewById(rootView, id);
      if (textWalletCurrentAmount == null) {
        break missingId;
      }

      id = R.id.text_wallet_withdrawal;
      TextView textWalletWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (textWalletWithdrawal == null) {
        break missingId;
      }

      id = R.id.text_wallet_withdrawal_all;
      TextView textWalletWithdrawalAll = ViewBindings.findChildViewById(rootView, id);
      if (textWalletWithdrawalAll == null) {
        break missingId;
      }

      id = R.id.text_withdrawal_info;
      TextView textWithdrawalInfo = ViewBindings.findChildViewById(rootView, id);
      if (textWithdrawalInfo == null) {
        break missingId;
      }

      id = R.id.text_withdrawal_record;
      TextView textWithdrawalRecord = ViewBindings.findChildViewById(rootView, id);
      if (textWithdrawalRecord == null) {
        break missingId;
      }

      // The cast comes after all checks, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view message.
      return new LayoutWalletWithdrawalBinding((LinearLayout) rootView, editMoneyField, textClose,
          textUnit, textWalletCurrentAmount, textWalletWithdrawal, textWalletWithdrawalAll,
          textWithdrawalInfo, textWithdrawalRecord);
    }
    // Maps id back to its package:id/name string, so a missing text_unit yields a message ending
    // in id/text_unit instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
