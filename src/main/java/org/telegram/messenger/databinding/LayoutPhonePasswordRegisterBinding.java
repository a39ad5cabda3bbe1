/*
 * Binds the inflated layout_phone_password_register tree to one object whose public final fields
 * hold 25 of its descendant views, so callers reach each view without their own lookups. Both
 * inflate overloads end in bind. bind finds every view by id, in declaration order, and only then
 * calls the private constructor, so a returned binding never holds a null view. If an id is
 * absent, bind throws before any object exists and names the first absent id. getRoot returns the
 * LinearLayout at the top of the tree.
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

/**
 * The class is final and every field is final and set once in the constructor, so a binding's view
 * references never change after it is built.
 */
public final class LayoutPhonePasswordRegisterBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose covariant LinearLayout return type spares
   * callers a cast from View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputView etCode;

  @NonNull
  public final TextInputView etInviteCode;

  @NonNull
  public final TextInputView etNickName;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextInputView etRealName;

  @NonNull
  public final TextInputView etRegisterPwd;

  @NonNull
  public final AppCompatImageView imgLoadCaptcha;

  @NonNull
  public final ImageView imgPwdCaptcha;

  @NonNull
  public final ImageView imgRegisterPwdHide;

  @NonNull
  public final LinearLayout llCaptchaTip;

  @NonNull
  public final FrameLayout llEnterPhone;

  @NonNull
  public final FrameLayout llInviteCode;

  @NonNull
  public final FrameLayout llNickName;

  @NonNull
  public final FrameLayout llRealName;

  @NonNull
  public final LinearLayout llRegisterCode;

  @NonNull
  public final LinearLayout llUserAndPhonePwd;

  @NonNull
  public final TextView phoneAreaCodes;

  @NonNull
  public final TextView phoneRegisterTitle;

  @NonNull
  public final TextView tvCaptchaErrorTip;

  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvPhoneErrorTip;

  @NonNull
  public final TextView tvRegisterInviteTip;

  @NonNull
  public final TextView tvRegisterNameTip;

  @NonNull
  public final TextView tvRegisterNicknameTip;

  @NonNull
  public final TextView tvRegisterPwdTip;

  /**
   * Private, so bind is the only way to build one; bind passes views it has already checked for
   * null, in the same order as these parameters.
   */
  private LayoutPhonePasswordRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputView etCode, @NonNull TextInputView etInviteCode,
      @NonNull TextInputView etNickName, @NonNull EditText etPhone,
      @NonNull TextInputView etRealName, @NonNull TextInputView etRegisterPwd,
      @NonNull AppCompatImageView imgLoadCaptcha, @NonNull ImageView imgPwdCaptcha,
      @NonNull ImageView imgRegisterPwdHide, @NonNull LinearLayout llCaptchaTip,
      @NonNull FrameLayout llEnterPhone, @NonNull FrameLayout llInviteCode,
      @NonNull FrameLayout llNickName, @NonNull FrameLayout llRealName,
      @NonNull LinearLayout llRegisterCode, @NonNull LinearLayout llUserAndPhonePwd,
      @NonNull TextView phoneAreaCodes, @NonNull TextView phoneRegisterTitle,
      @NonNull TextView tvCaptchaErrorTip, @NonNull TextView tvCodeRefresh,
      @NonNull TextView tvPhoneErrorTip, @NonNull TextView tvRegisterInviteTip,
      @NonNull TextView tvRegisterNameTip, @NonNull TextView tvRegisterNicknameTip,
      @NonNull TextView tvRegisterPwdTip) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etInviteCode = etInviteCode;
    this.etNickName = etNickName;
    this.etPhone = etPhone;
    this.etRealName = etRealName;
    this.etRegisterPwd = etRegisterPwd;
    this.imgLoadCaptcha = imgLoadCaptcha;
    this.imgPwdCaptcha = imgPwdCaptcha;
    this.imgRegisterPwdHide = imgRegisterPwdHide;
    this.llCaptchaTip = llCaptchaTip;
    this.llEnterPhone = llEnterPhone;
    this.llInviteCode = llInviteCode;
    this.llNickName = llNickName;
    this.llRealName = llRealName;
    this.llRegisterCode = llRegisterCode;
    this.llUserAndPhonePwd = llUserAndPhonePwd;
    this.phoneAreaCodes = phoneAreaCodes;
    this.phoneRegisterTitle = phoneRegisterTitle;
    this.tvCaptchaErrorTip = tvCaptchaErrorTip;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvPhoneErrorTip = tvPhoneErrorTip;
    this.tvRegisterInviteTip = tvRegisterInviteTip;
    this.tvRegisterNameTip = tvRegisterNameTip;
    this.tvRegisterNicknameTip = tvRegisterNicknameTip;
    this.tvRegisterPwdTip = tvRegisterPwdTip;
  }

  /**
   * Returns the same object bind received as rootView, already cast to LinearLayout there.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout_ attributes on the root get no parent to build LayoutParams
   * from, and the caller must attach the returned root itself.
   */
  @NonNull
  public static LayoutPhonePasswordRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhonePasswordRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater build the root's LayoutParams for
    // that parent type while still returning the inflated root rather than the parent; attaching
    // is left to the step below.
    View root = inflater.inflate(R.layout.layout_phone_password_register, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it; addView puts
    // the root after the parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so an absent id throws while the root is already
    // attached to parent.
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, not only one from inflate; rootView itself must be a
   * LinearLayout, or the cast at the return throws ClassCastException even after every lookup
   * succeeds.
   */
  @NonNull
  public static LayoutPhonePasswordRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    // Every lookup failure shares one throw site, because a break skips the return and lands after
    // the block. The label and the String local below can both be named missingId, since Java
    // keeps labels in their own namespace.
    missingId: {
      // Each lookup searches the descendants of rootView. findChildViewById is generic, so a view
      // with this id but the wrong class fails with ClassCastException on assignment instead of
      // taking the null branch.
      id = R.id.et_code;
      TextInputView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      TextInputView etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = R.id.et_nick_name;
      TextInputView etNickName = ViewBindings.findChildViewById(rootView, id);
      if (etNickName == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_real_name;
      TextInputView etRealName = ViewBindings.findChildViewById(rootView, id);
      if (etRealName == null) {
        break missingId;
      }

      id = R.id.et_register_pwd;
      TextInputView etRegisterPwd = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPwd == null) {
        break missingId;
      }

      id = R.id.img_load_captcha;
      AppCompatImageView imgLoadCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgLoadCaptcha == null) {
        break missingId;
      }

      id = R.id.img_pwd_captcha;
      ImageView imgPwdCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPwdCaptcha == null) {
        break missingId;
      }

      id = R.id.img_register_pwd_hide;
      ImageView imgRegisterPwdHide = ViewBindings.findChildViewById(rootView, id);
      if (imgRegisterPwdHide == null) {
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

      id = R.id.ll_invite_code;
      FrameLayout llInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCode == null) {
        break missingId;
      }

      id = R.id.ll_nick_name;
      FrameLayout llNickName = ViewBindings.findChildViewById(rootView, id);
      if (llNickName == null) {
        break missingId;
      }

      id = R.id.ll_real_name;
      FrameLayout llRealName = ViewBindings.findChildViewById(rootView, id);
      if (llRealName == null) {
        break missingId;
      }

      id = R.id.ll_register_code;
      LinearLayout llRegisterCode = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterCode == null) {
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

      id = R.id.phone_register_title;
      TextView phoneRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneRegisterTitle == null) {
        break missingId;
      }

      id = R.id.tv_captcha_error_tip;
      TextView tvCaptchaErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptchaErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_code_refresh;
      TextView tvCodeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_phone_error_tip;
      TextView tvPhoneErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_register_invite_tip;
      TextView tvRegisterInviteTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterInviteTip == null) {
        break missingId;
      }

      id = R.id.tv_register_name_tip;
      TextView tvRegisterNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterNameTip == null) {
        break missingId;
      }

      id = R.id.tv_register_nickname_tip;
      TextView tvRegisterNicknameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterNicknameTip == null) {
        break missingId;
      }

      id = R.id.tv_register_pwd_tip;
      TextView tvRegisterPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterPwdTip == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned non-null, so this is the sole path that yields a
      // binding.
      return new LayoutPhonePasswordRegisterBinding((LinearLayout) rootView, etCode, etInviteCode,
          etNickName, etPhone, etRealName, etRegisterPwd, imgLoadCaptcha, imgPwdCaptcha,
          imgRegisterPwdHide, llCaptchaTip, llEnterPhone, llInviteCode, llNickName, llRealName,
          llRegisterCode, llUserAndPhonePwd, phoneAreaCodes, phoneRegisterTitle, tvCaptchaErrorTip,
          tvCodeRefresh, tvPhoneErrorTip, tvRegisterInviteTip, tvRegisterNameTip,
          tvRegisterNicknameTip, tvRegisterPwdTip);
    }
    // getResourceName turns the int id into text of the form package:type/entry. For example, if
    // et_code is found but et_invite_code is not, id still holds R.id.et_invite_code, and the
    // message ends in :id/et_invite_code.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a break reaches this point, so the throw is unconditional and bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
