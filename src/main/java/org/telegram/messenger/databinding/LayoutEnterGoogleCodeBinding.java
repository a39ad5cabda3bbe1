/*
 * Binds the layout_enter_google_code layout. It inflates the layout or accepts a root view, finds
 * each required child by id beneath it, and keeps them as final fields alongside the LinearLayout
 * root. Both inflate overloads end in bind, and bind either builds the object from every found
 * view or throws naming the first id it could not find.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.TextInputView;

public final class LayoutEnterGoogleCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activationCodeTitle;

  /**
   * Typed to TextInputView, so the view under et_verification_code must be that class or a
   * subclass; bind's assignment casts the lookup result to it.
   */
  @NonNull
  public final TextInputView etVerificationCode;

  @NonNull
  public final LinearLayout llVerificationCode;

  @NonNull
  public final TextView setGoogleCodeTitle;

  @NonNull
  public final TextView tvPaste;

  /**
   * Despite its prefix this field is a LinearLayout, so only LinearLayout methods are available on
   * it without a cast; in this layout the tv_title id belongs to a LinearLayout.
   */
  @NonNull
  public final LinearLayout tvTitle;

  @NonNull
  public final TextView tvVerificationTip;

  private LayoutEnterGoogleCodeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activationCodeTitle, @NonNull TextInputView etVerificationCode,
      @NonNull LinearLayout llVerificationCode, @NonNull TextView setGoogleCodeTitle,
      @NonNull TextView tvPaste, @NonNull LinearLayout tvTitle, @NonNull TextView tvVerificationTip) {
    this.rootView = rootView;
    this.activationCodeTitle = activationCodeTitle;
    this.etVerificationCode = etVerificationCode;
    this.llVerificationCode = llVerificationCode;
    this.setGoogleCodeTitle = setGoogleCodeTitle;
    this.tvPaste = tvPaste;
    this.tvTitle = tvTitle;
    this.tvVerificationTip = tvVerificationTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEnterGoogleCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEnterGoogleCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root, not the parent, comes back because attachToRoot is false; the parent only
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.layout_enter_google_code, parent, false);
    // With attachToParent true a non-null parent is required, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEnterGoogleCodeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // If activation_code_title is found but et_verification_code is not, id holds
    // R.id.et_verification_code when the block is left, and the remaining ids are never looked up.
    missingId: {
      id = R.id.activation_code_title;
      TextView activationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeTitle == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      TextInputView etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.ll_verification_code;
      LinearLayout llVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerificationCode == null) {
        break missingId;
      }

      id = R.id.set_google_code_title;
      TextView setGoogleCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (setGoogleCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_paste;
      TextView tvPaste = ViewBindings.findChildViewById(rootView, id);
      if (tvPaste == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LinearLayout tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_verification_tip;
      TextView tvVerificationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationTip == null) {
        break missingId;
      }

      // Reached only after all lookups return non-null views; the root cast throws
      // ClassCastException if the given view is not a LinearLayout.
      return new LayoutEnterGoogleCodeBinding((LinearLayout) rootView, activationCodeTitle,
          etVerificationCode, llVerificationCode, setGoogleCodeTitle, tvPaste, tvTitle,
          tvVerificationTip);
    }
    // getResourceName turns the failing numeric id into its resource name, so the exception
    // message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
