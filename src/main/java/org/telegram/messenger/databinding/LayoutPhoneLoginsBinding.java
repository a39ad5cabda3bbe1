/*
 * Wraps the layout_phone_logins layout in an object holding direct references to its fifteen
 * id-bearing child views and its LinearLayout root. Callers either inflate the layout through one
 * of the two inflate methods, which end in bind, or pass an already inflated root to bind. bind
 * looks up each required id in a fixed order. It then either builds the instance through the
 * private constructor or throws on the first id it cannot find, so a returned binding never holds
 * a null view.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutPhoneLoginsBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot, the method ViewBinding
   * requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final ImageView imgCaptcha;

  @NonNull
  public final LinearLayout llImgCode;

  @NonNull
  public final LinearLayout llImgCode1;

  /**
   * Typed as plain View, so a view of any class under log_login satisfies the lookup in bind.
   */
  @NonNull
  public final View logLogin;

  @NonNull
  public final TextView tvChooseLine;

  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvCurrentCode;

  @NonNull
  public final TextView tvPhoneTip;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvUserLogin;

  /**
   * Private so that bind is the only way to build an instance, and only after it has found every
   * view; the constructor just stores the references.
   */
  private LayoutPhoneLoginsBinding(@NonNull LinearLayout rootView, @NonNull EditText editCode,
      @NonNull EditText editPhone, @NonNull ImageView imgCaptcha, @NonNull LinearLayout llImgCode,
      @NonNull LinearLayout llImgCode1, @NonNull View logLogin, @NonNull TextView tvChooseLine,
      @NonNull TextView tvCodeRefresh, @NonNull TextView tvCodeTip, @NonNull TextView tvCurrentCode,
      @NonNull TextView tvPhoneTip, @NonNull TextView tvPhoneTitle, @NonNull TextView tvSendCode,
      @NonNull TextView tvUserAgreement, @NonNull TextView tvUserLogin) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.editPhone = editPhone;
    this.imgCaptcha = imgCaptcha;
    this.llImgCode = llImgCode;
    this.llImgCode1 = llImgCode1;
    this.logLogin = logLogin;
    this.tvChooseLine = tvChooseLine;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvCodeTip = tvCodeTip;
    this.tvCurrentCode = tvCurrentCode;
    this.tvPhoneTip = tvPhoneTip;
    this.tvPhoneTitle = tvPhoneTitle;
    this.tvSendCode = tvSendCode;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserLogin = tvUserLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneLoginsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhoneLoginsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so a given parent only supplies layout params to the
    // root. Attaching is done separately below, which keeps one creation path through bind.
    View root = inflater.inflate(R.layout.layout_phone_logins, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhoneLoginsBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with its id, which is reported below.
    int id;
    // A failed lookup breaks out of this block, which skips the constructor call and falls through
    // to the error path with id still holding the id that failed.
    missingId: {
      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.img_captcha;
      ImageView imgCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgCaptcha == null) {
        break missingId;
      }

      id = R.id.ll_img_code;
      LinearLayout llImgCode = ViewBindings.findChildViewById(rootView, id);
      if (llImgCode == null) {
        break missingId;
      }

      id = R.id.ll_img_code1;
      LinearLayout llImgCode1 = ViewBindings.findChildViewById(rootView, id);
      if (llImgCode1 == null) {
        break missingId;
      }

      id = R.id.log_login;
      View logLogin = ViewBindings.findChildViewById(rootView, id);
      if (logLogin == null) {
        break missingId;
      }

      id = R.id.tv_choose_line;
      TextView tvChooseLine = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseLine == null) {
        break missingId;
      }

      id = R.id.tv_code_refresh;
      TextView tvCodeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_code_tip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_current_code;
      TextView tvCurrentCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCode == null) {
        break missingId;
      }

      id = R.id.tv_phone_tip;
      TextView tvPhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTip == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tv_user_login;
      TextView tvUserLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvUserLogin == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root view itself to
      // be a LinearLayout; any other root fails here with ClassCastException.
      return new LayoutPhoneLoginsBinding((LinearLayout) rootView, editCode, editPhone, imgCaptcha,
          llImgCode, llImgCode1, logLogin, tvChooseLine, tvCodeRefresh, tvCodeTip, tvCurrentCode,
          tvPhoneTip, tvPhoneTitle, tvSendCode, tvUserAgreement, tvUserLogin);
    }
    // Only the first missing view is reported. For example, if edit_code is found but edit_phone
    // is not, id still holds R.id.edit_phone and the message names that resource in the
    // package:type/entry form getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
