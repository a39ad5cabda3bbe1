/*
 * Binds R.layout.layout_zxwallet_withdrawal, whose root is a FrameLayout, to fourteen typed child
 * fields: two EditTexts, one ImageFilterView and eleven TextViews. inflate produces the tree and
 * passes its root to bind. bind checks each child ID in a fixed order, stops at the first one
 * absent and reports it by resource name, and otherwise calls the private constructor. Every field
 * is final and non-null after construction, and getRoot returns the FrameLayout that callers
 * attach or show.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutZxwalletWithdrawalBinding implements ViewBinding {
  /**
   * Typed FrameLayout, unlike the LinearLayout roots of the other bindings here, so getRoot
   * returns FrameLayout and bind casts to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView addressTitleView;

  @NonNull
  public final TextView addressView;

  @NonNull
  public final TextView allBalanceView;

  @NonNull
  public final TextView amountTitleView;

  /**
   * One of the two EditText fields, together with passwordView; every other text field is typed
   * TextView.
   */
  @NonNull
  public final EditText amountView;

  @NonNull
  public final TextView balanceHintView;

  @NonNull
  public final TextView balanceView;

  /**
   * ImageFilterView comes from the ConstraintLayout library, so both the layout and this class
   * depend on that library being on the classpath.
   */
  @NonNull
  public final ImageFilterView closeView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView passwordHintView;

  @NonNull
  public final TextView passwordTitleView;

  @NonNull
  public final EditText passwordView;

  @NonNull
  public final TextView rateView;

  @NonNull
  public final TextView withdrawHistoryView;

  /**
   * Private, with bind as its only caller passing arguments in declaration order; adding a view
   * means changing the field list, this signature and the call in bind together.
   */
  private LayoutZxwalletWithdrawalBinding(@NonNull FrameLayout rootView,
      @NonNull TextView addressTitleView, @NonNull TextView addressView,
      @NonNull TextView allBalanceView, @NonNull TextView amountTitleView,
      @NonNull EditText amountView, @NonNull TextView balanceHintView,
      @NonNull TextView balanceView, @NonNull ImageFilterView closeView,
      @NonNull TextView confirmButton, @NonNull TextView passwordHintView,
      @NonNull TextView passwordTitleView, @NonNull EditText passwordView,
      @NonNull TextView rateView, @NonNull TextView withdrawHistoryView) {
    this.rootView = rootView;
    this.addressTitleView = addressTitleView;
    this.addressView = addressView;
    this.allBalanceView = allBalanceView;
    this.amountTitleView = amountTitleView;
    this.amountView = amountView;
    this.balanceHintView = balanceHintView;
    this.balanceView = balanceView;
    this.closeView = closeView;
    this.confirmButton = confirmButton;
    this.passwordHintView = passwordHintView;
    this.passwordTitleView = passwordTitleView;
    this.passwordView = passwordView;
    this.rateView = rateView;
    this.withdrawHistoryView = withdrawHistoryView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout given to bind, which has no parent unless inflate was asked to
    // attach it.
    return rootView;
  }

  @NonNull
  public static LayoutZxwalletWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutZxwalletWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; attaching is done separately so bind sees the
    // layout root, and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_zxwallet_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutZxwalletWithdrawalBinding bind(@NonNull View rootView) {
    // Holds the ID under test; after a break it still names the view that was not found.
    int id;
    // Fourteen lookups in a fixed order; with both amountView and passwordView missing, the error
    // names amountView, because it is checked fifth and passwordView twelfth.
    missingId: {
      id = R.id.addressTitleView;
      TextView addressTitleView = ViewBindings.findChildViewById(rootView, id);
      if (addressTitleView == null) {
        break missingId;
      }

      id = R.id.addressView;
      TextView addressView = ViewBindings.findChildViewById(rootView, id);
      if (addressView == null) {
        break missingId;
      }

      id = R.id.allBalanceView;
      TextView allBalanceView = ViewBindings.findChildViewById(rootView, id);
      if (allBalanceView == null) {
        break missingId;
      }

      id = R.id.amountTitleView;
      TextView amountTitleView = ViewBindings.findChildViewById(rootView, id);
      if (amountTitleView == null) {
        break missingId;
      }

      id = R.id.amountView;
      EditText amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.balanceHintView;
      TextView balanceHintView = ViewBindings.findChildViewById(rootView, id);
      if (balanceHintView == null) {
        break missingId;
      }

      id = R.id.balanceView;
      TextView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.closeView;
      // The lookup result is assigned to ImageFilterView, so a plain ImageView or other widget
      // under this ID raises ClassCastException here rather than the missing-view error.
      ImageFilterView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.passwordHintView;
      TextView passwordHintView = ViewBindings.findChildViewById(rootView, id);
      if (passwordHintView == null) {
        break missingId;
      }

      id = R.id.passwordTitleView;
      TextView passwordTitleView = ViewBindings.findChildViewById(rootView, id);
      if (passwordTitleView == null) {
        break missingId;
      }

      id = R.id.passwordView;
      EditText passwordView = ViewBindings.findChildViewById(rootView, id);
      if (passwordView == null) {
        break missingId;
      }

      id = R.id.rateView;
      TextView rateView = ViewBindings.findChildViewById(rootView, id);
      if (rateView == null) {
        break missingId;
      }

      id = R.id.withdrawHistoryView;
      TextView withdrawHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawHistoryView == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all fourteen children are found; a root of another type
      // throws ClassCastException here.
      return new LayoutZxwalletWithdrawalBinding((FrameLayout) rootView, addressTitleView,
          addressView, allBalanceView, amountTitleView, amountView, balanceHintView, balanceView,
          closeView, confirmButton, passwordHintView, passwordTitleView, passwordView, rateView,
          withdrawHistoryView);
    }
    // Converts id into its package:id/name string, for example one ending in id/passwordView, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException so bind never returns a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
