/*
 * Binds the inflated layout_phone_verification_code tree, a LinearLayout root, to one object that
 * exposes seven of its descendant views as public final fields. inflate builds the tree and passes
 * it to bind. bind checks each id in field order and builds the binding only when all seven are
 * found; otherwise it throws with the first absent id's resource name.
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

/**
 * Holds references only and keeps no other state, so two calls to bind on the same root produce
 * two objects sharing the same views.
 */
public final class LayoutPhoneVerificationCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final LinearLayout llVerifCode;

  @NonNull
  public final TextView tvAccountPwdLogin;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvPhoneTitles;

  @NonNull
  public final TextView tvSendTip;

  private LayoutPhoneVerificationCodeBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCode, @NonNull LinearLayout llVerifCode,
      @NonNull TextView tvAccountPwdLogin, @NonNull TextView tvCodeTip,
      @NonNull TextView tvErrorTip, @NonNull TextView tvPhoneTitles, @NonNull TextView tvSendTip) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.llVerifCode = llVerifCode;
    this.tvAccountPwdLogin = tvAccountPwdLogin;
    this.tvCodeTip = tvCodeTip;
    this.tvErrorTip = tvErrorTip;
    this.tvPhoneTitles = tvPhoneTitles;
    this.tvSendTip = tvSendTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneVerificationCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneVerificationCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the returned View is the
    // layout root and can be handed straight to bind.
    View root = inflater.inflate(R.layout.layout_phone_verification_code, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, because the return casts it after all lookups pass.
   */
  @NonNull
  public static LayoutPhoneVerificationCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      // Order matters only for the error: if several ids are absent, edit_code is reported before
      // ll_verif_code, and so on down the list.
      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.ll_verif_code;
      LinearLayout llVerifCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerifCode == null) {
        break missingId;
      }

      id = R.id.tv_account_pwd_login;
      TextView tvAccountPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPwdLogin == null) {
        break missingId;
      }

      id = R.id.tv_code_tip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_phone_titles;
      TextView tvPhoneTitles = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitles == null) {
        break missingId;
      }

      id = R.id.tv_send_tip;
      TextView tvSendTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTip == null) {
        break missingId;
      }

      // All seven lookups returned non-null to get here.
      return new LayoutPhoneVerificationCodeBinding((LinearLayout) rootView, editCode, llVerifCode,
          tvAccountPwdLogin, tvCodeTip, tvErrorTip, tvPhoneTitles, tvSendTip);
    }
    // If tv_send_tip alone is absent, id is R.id.tv_send_tip here, and the message ends in
    // :id/tv_send_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
