/*
 * Gives typed access to the views of the sms_login_and_register_view layout. A caller either
 * inflates the layout through one of the inflate overloads or passes an already inflated tree to
 * bind, and gets back one object holding the root LinearLayout and fifteen child views. Both
 * inflate overloads end in bind. bind looks up each child by id and calls the private constructor
 * only after every lookup has succeeded, so a returned binding never holds a null view. A layout
 * that lacks any of the ids fails inside bind with a NullPointerException naming the first absent
 * id, rather than later when the view is first used.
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
 * Every view reference is final and is assigned once by the private constructor, so a binding
 * always points at the views of the tree it was bound to. Only bind creates instances.
 */
@SuppressWarnings("all")
public final class SmsLoginAndRegisterViewBinding implements ViewBinding {
  /**
   * The top of the inflated tree. bind casts it to LinearLayout, so this layout's root must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputView etCode;

  @NonNull
  public final TextInputView etInviteCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final AppCompatImageView imgLoadCaptcha;

  @NonNull
  public final ImageView imgPwdCaptcha;

  @NonNull
  public final LinearLayout llCaptchaTip;

  @NonNull
  public final FrameLayout llEnterPhone;

  @NonNull
  public final FrameLayout llInviteCode;

  @NonNull
  public final LinearLayout llLoginAndRegisterCode;

  @NonNull
  public final TextView phoneAreaCodes;

  @NonNull
  public final TextView phoneLoginTitle;

  @NonNull
  public final TextView tvCaptchaErrorTip;

  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvPhoneErrorTip;

  @NonNull
  public final TextView tvRegisterInviteTip;

  private SmsLoginAndRegisterViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputView etCode, @NonNull TextInputView etInviteCode,
      @NonNull EditText etPhone, @NonNull AppCompatImageView imgLoadCaptcha,
      @NonNull ImageView imgPwdCaptcha, @NonNull LinearLayout llCaptchaTip,
      @NonNull FrameLayout llEnterPhone, @NonNull FrameLayout llInviteCode,
      @NonNull LinearLayout llLoginAndRegisterCode, @NonNull TextView phoneAreaCodes,
      @NonNull TextView phoneLoginTitle, @NonNull TextView tvCaptchaErrorTip,
      @NonNull TextView tvCodeRefresh, @NonNull TextView tvPhoneErrorTip,
      @NonNull TextView tvRegisterInviteTip) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etInviteCode = etInviteCode;
    this.etPhone = etPhone;
    this.imgLoadCaptcha = imgLoadCaptcha;
    this.imgPwdCaptcha = imgPwdCaptcha;
    this.llCaptchaTip = llCaptchaTip;
    this.llEnterPhone = llEnterPhone;
    this.llInviteCode = llInviteCode;
    this.llLoginAndRegisterCode = llLoginAndRegisterCode;
    this.phoneAreaCodes = phoneAreaCodes;
    this.phoneLoginTitle = phoneLoginTitle;
    this.tvCaptchaErrorTip = tvCaptchaErrorTip;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvPhoneErrorTip = tvPhoneErrorTip;
    this.tvRegisterInviteTip = tvRegisterInviteTip;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast to use the root
   * as that type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not resolved against any
   * container. Use the three-argument form when a parent is known.
   */
  @NonNull
  public static SmsLoginAndRegisterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsLoginAndRegisterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters generated from it. Attaching is
    // done by hand below, so attachToParent true needs a non-null parent, or parent.addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.sms_login_and_register_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a failed lookup throws while the root is already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static SmsLoginAndRegisterViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, with id still holding
    // the id that was not found. Lookups run in field order, so only the first missing view is
    // reported.
    missingId: {
      id = R.id.et_code;
      // findChildViewById is generic, so a view found under this id with the wrong class fails
      // here with ClassCastException instead of returning null.
      TextInputView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      TextInputView etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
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

      id = R.id.img_pwd_captcha;
      ImageView imgPwdCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPwdCaptcha == null) {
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

      id = R.id.ll_login_and_register_code;
      LinearLayout llLoginAndRegisterCode = ViewBindings.findChildViewById(rootView, id);
      if (llLoginAndRegisterCode == null) {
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

      // Reached only after all fifteen lookups have returned non-null views, which is what backs
      // the NonNull annotations on the fields.
      return new SmsLoginAndRegisterViewBinding((LinearLayout) rootView, etCode, etInviteCode,
          etPhone, imgLoadCaptcha, imgPwdCaptcha, llCaptchaTip, llEnterPhone, llInviteCode,
          llLoginAndRegisterCode, phoneAreaCodes, phoneLoginTitle, tvCaptchaErrorTip, tvCodeRefresh,
          tvPhoneErrorTip, tvRegisterInviteTip);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
