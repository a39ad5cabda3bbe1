/*
 * Holds typed references to the eighteen id-bearing child views of layout_phone_password_login and
 * its LinearLayout root, so callers reach each view through a field instead of repeated lookups.
 * The two inflate methods create the view tree and hand it to bind, which can also be used on a
 * tree inflated elsewhere. bind resolves the ids in a fixed order and either passes all of them to
 * the private constructor or throws naming the first id it could not find. As a result, every
 * field of a returned binding is non-null and was found inside getRoot().
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class LayoutPhonePasswordLoginBinding implements ViewBinding {
  /**
   * Root LinearLayout, kept private and returned by getRoot, which narrows the ViewBinding return
   * type to LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the project's TextInputView type, so bind requires the view under et_login_code
   * to be of that class.
   */
  @NonNull
  public final TextInputView etLoginCode;

  @NonNull
  public final TextInputView etLoginPwd;

  @NonNull
  public final EditText etPhone;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view under img_load_captcha must
   * be of at least that class.
   */
  @NonNull
  public final AppCompatImageView imgLoadCaptcha;

  @NonNull
  public final ImageView imgLoginCaptcha;

  @NonNull
  public final ImageView imgLoginPwdHide;

  @NonNull
  public final LinearLayout llCaptchaTip;

  /**
   * Declared as FrameLayout despite the ll prefix; the view under ll_enter_phone must be a
   * FrameLayout or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout llEnterPhone;

  @NonNull
  public final LinearLayout llLoginCode;

  @NonNull
  public final LinearLayout llLoginPwdTip;

  @NonNull
  public final LinearLayout llUserAndPhonePwd;

  @NonNull
  public final TextView phoneAreaCodes;

  @NonNull
  public final TextView phoneLoginTitle;

  @NonNull
  public final TextView tvLoginCaptchaTip;

  @NonNull
  public final TextView tvLoginCodeRefresh;

  @NonNull
  public final TextView tvLoginPwdForget;

  @NonNull
  public final TextView tvLoginPwdTip;

  @NonNull
  public final TextView tvPhoneErrorTip;

  /**
   * Private; bind calls it only after every lookup returned a view, which is what makes the
   * NonNull annotations on the fields hold.
   */
  private LayoutPhonePasswordLoginBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputView etLoginCode, @NonNull TextInputView etLoginPwd,
      @NonNull EditText etPhone, @NonNull AppCompatImageView imgLoadCaptcha,
      @NonNull ImageView imgLoginCaptcha, @NonNull ImageView imgLoginPwdHide,
      @NonNull LinearLayout llCaptchaTip, @NonNull FrameLayout llEnterPhone,
      @NonNull LinearLayout llLoginCode, @NonNull LinearLayout llLoginPwdTip,
      @NonNull LinearLayout llUserAndPhonePwd, @NonNull TextView phoneAreaCodes,
      @NonNull TextView phoneLoginTitle, @NonNull TextView tvLoginCaptchaTip,
      @NonNull TextView tvLoginCodeRefresh, @NonNull TextView tvLoginPwdForget,
      @NonNull TextView tvLoginPwdTip, @NonNull TextView tvPhoneErrorTip) {
    this.rootView = rootView;
    this.etLoginCode = etLoginCode;
    this.etLoginPwd = etLoginPwd;
    this.etPhone = etPhone;
    this.imgLoadCaptcha = imgLoadCaptcha;
    this.imgLoginCaptcha = imgLoginCaptcha;
    this.imgLoginPwdHide = imgLoginPwdHide;
    this.llCaptchaTip = llCaptchaTip;
    this.llEnterPhone = llEnterPhone;
    this.llLoginCode = llLoginCode;
    this.llLoginPwdTip = llLoginPwdTip;
    this.llUserAndPhonePwd = llUserAndPhonePwd;
    this.phoneAreaCodes = phoneAreaCodes;
    this.phoneLoginTitle = phoneLoginTitle;
    this.tvLoginCaptchaTip = tvLoginCaptchaTip;
    this.tvLoginCodeRefresh = tvLoginCodeRefresh;
    this.tvLoginPwdForget = tvLoginPwdForget;
    this.tvLoginPwdTip = tvLoginPwdTip;
    this.tvPhoneErrorTip = tvPhoneErrorTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhonePasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is built without a container's layout params and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhonePasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself, and a non-null parent only shapes its layout
    // params. Attaching after inflation keeps a single creation path through bind.
    View root = inflater.inflate(R.layout.layout_phone_password_login, parent, false);
    if (attachToParent) {
      // parent is Nullable, yet passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhonePasswordLoginBinding bind(@NonNull View rootView) {
    // Each lookup that finds no view breaks out with its id, which is reported below.
    int id;
    // Breaking out of this labeled block skips the return and leaves id set to the failed lookup,
    // which the code after the block turns into an error.
    missingId: {
      id = R.id.et_login_code;
      // The lookup is generic, so a view of the wrong class under this id fails with
      // ClassCastException at the assignment rather than being reported as missing.
      TextInputView etLoginCode = ViewBindings.findChildViewById(rootView, id);
      if (etLoginCode == null) {
        break missingId;
      }

      id = R.id.et_login_pwd;
      TextInputView etLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPwd == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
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

      id = R.id.ll_enter_phone;
      FrameLayout llEnterPhone = ViewBindings.findChildViewById(rootView, id);
      if (llEnterPhone == null) {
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

      id = R.id.phone_area_codes;
      TextView phoneAreaCodes = ViewBindings.findChildViewById(rootView, id);
      if (phoneAreaCodes == null) {
        break missingId;
      }

      id = R.id.phone_login_title;
      TextView phoneLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginTitle == null) {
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

      id = R.id.tv_phone_error_tip;
      TextView tvPhoneErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneErrorTip == null) {
        break missingId;
      }

      // Only reached when all eighteen views were found; the root cast fails with
      // ClassCastException unless the inflated root is a LinearLayout.
      return new LayoutPhonePasswordLoginBinding((LinearLayout) rootView, etLoginCode, etLoginPwd,
          etPhone, imgLoadCaptcha, imgLoginCaptcha, imgLoginPwdHide, llCaptchaTip, llEnterPhone,
          llLoginCode, llLoginPwdTip, llUserAndPhonePwd, phoneAreaCodes, phoneLoginTitle,
          tvLoginCaptchaTip, tvLoginCodeRefresh, tvLoginPwdForget, tvLoginPwdTip, tvPhoneErrorTip);
    }
    // Turns the numeric id into its resource name so the message is readable. For example, if only
    // tv_phone_error_tip is absent, all earlier lookups pass and the message names that entry.
    // getResourceName throws Resources.NotFoundException for an id it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing an unchecked exception here means a layout that lacks a required id fails at bind
    // time instead of leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
