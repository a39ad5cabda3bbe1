package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.TextInputView;

public final class AccountLoginViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputView etLoginCode;

  @NonNull
  public final TextInputView etLoginPwd;

  @NonNull
  public final TextInputView etLoginUsername;

  @NonNull
  public final FrameLayout flEnterUsername;

  @NonNull
  public final AppCompatImageView imgLoadCaptcha;

  @NonNull
  public final ImageView imgLoginCaptcha;

  @NonNull
  public final ImageView imgLoginPwdHide;

  @NonNull
  public final LinearLayout llCaptchaTip;

  @NonNull
  public final LinearLayout llLoginCode;

  @NonNull
  public final LinearLayout llLoginPwdTip;

  @NonNull
  public final LinearLayout llUserAndPhonePwd;

  @NonNull
  public final TextView tvLoginCaptchaTip;

  @NonNull
  public final TextView tvLoginCodeRefresh;

  @NonNull
  public final TextView tvLoginPwdForget;

  @NonNull
  public final TextView tvLoginPwdTip;

  @NonNull
  public final TextView tvUsernameLoginTip;

  private AccountLoginViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputView etLoginCode, @NonNull TextInputView etLoginPwd,
      @NonNull TextInputView etLoginUsername, @NonNull FrameLayout flEnterUsername,
      @NonNull AppCompatImageView imgLoadCaptcha, @NonNull ImageView imgLoginCaptcha,
      @NonNull ImageView imgLoginPwdHide, @NonNull LinearLayout llCaptchaTip,
      @NonNull LinearLayout llLoginCode, @NonNull LinearLayout llLoginPwdTip,
      @NonNull LinearLayout llUserAndPhonePwd, @NonNull TextView tvLoginCaptchaTip,
      @NonNull TextView tvLoginCodeRefresh, @NonNull TextView tvLoginPwdForget,
      @NonNull TextView tvLoginPwdTip, @NonNull TextView tvUsernameLoginTip) {
    this.rootView = rootView;
    this.etLoginCode = etLoginCode;
    this.etLoginPwd = etLoginPwd;
    this.etLoginUsername = etLoginUsername;
    this.flEnterUsername = flEnterUsername;
    this.imgLoadCaptcha = imgLoadCaptcha;
    this.imgLoginCaptcha = imgLoginCaptcha;
    this.imgLoginPwdHide = imgLoginPwdHide;
    this.llCaptchaTip = llCaptchaTip;
    this.llLoginCode = llLoginCode;
    this.llLoginPwdTip = llLoginPwdTip;
    this.llUserAndPhonePwd = llUserAndPhonePwd;
    this.tvLoginCaptchaTip = tvLoginCaptchaTip;
    this.tvLoginCodeRefresh = tvLoginCodeRefresh;
    this.tvLoginPwdForget = tvLoginPwdForget;
    this.tvLoginPwdTip = tvLoginPwdTip;
    this.tvUsernameLoginTip = tvUsernameLoginTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoginViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_login_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_login_code;
      TextInputView etLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (etLoginCode == null) {
        break missingId;
      }

      id = R.id.et_login_pwd;
      TextInputView etLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPwd == null) {
        break missingId;
      }

      id = R.id.et_login_username;
      TextInputView etLoginUsername = ViewBindings.findChildViewById(rootView, id);
      if (etLoginUsername == null) {
        break missingId;
      }

      id = R.id.fl_enter_username;
      FrameLayout flEnterUsername = ViewBindings.findChildViewById(rootView, id);
      if (flEnterUsername == null) {
        break missingId;
      }

      id = R.id.img_load_captcha;
      AppCompatImageView imgLoadCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgLoadCaptcha == null) {
        break missingId;
      }

      id = R.id.img_login_captcha;
      ImageView imgLoginCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginCaptcha == null) {
        break missingId;
      }

      id = R.id.img_login_pwd_hide;
      ImageView imgLoginPwdHide = ViewBindings.findChildViewById(rootView, id);
      if (imgLoginPwdHide == null) {
        break missingId;
      }

      id = R.id.ll_captcha_tip;
      LinearLayout llCaptchaTip = ViewBindings.findChildViewById(rootView, id);
      if (llCaptchaTip == null) {
        break missingId;
      }

      id = R.id.ll_login_code;
      LinearLayout llLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (llLoginCode == null) {
        break missingId;
      }

      id = R.id.ll_login_pwd_tip;
      LinearLayout llLoginPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (llLoginPwdTip == null) {
        break missingId;
      }

      id = R.id.ll_user_and_phone_pwd;
      LinearLayout llUserAndPhonePwd = ViewBindings.findChildViewById(rootView, id);
      if (llUserAndPhonePwd == null) {
        break missingId;
      }

      id = R.id.tv_login_captcha_tip;
      TextView tvLoginCaptchaTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCaptchaTip == null) {
        break missingId;
      }

      id = R.id.tv_login_code_refresh;
      TextView tvLoginCodeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginCodeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd_forget;
      TextView tvLoginPwdForget = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPwdForget == null) {
        break missingId;
      }

      id = R.id.tv_login_pwd_tip;
      TextView tvLoginPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginPwdTip == null) {
        break missingId;
      }

      id = R.id.tv_username_login_tip;
      TextView tvUsernameLoginTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUsernameLoginTip == null) {
        break missingId;
      }

      return new AccountLoginViewBinding((LinearLayout) rootView, etLoginCode, etLoginPwd,
          etLoginUsername, flEnterUsername, imgLoadCaptcha, imgLoginCaptcha, imgLoginPwdHide,
          llCaptchaTip, llLoginCode, llLoginPwdTip, llUserAndPhonePwd, tvLoginCaptchaTip,
          tvLoginCodeRefresh, tvLoginPwdForget, tvLoginPwdTip, tvUsernameLoginTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
