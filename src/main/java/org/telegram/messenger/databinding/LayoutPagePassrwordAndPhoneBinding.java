/*
 * Builds and holds typed references to the 33 child views of the layout_page_passrword_and_phone
 * layout, so callers reach them as fields instead of repeating id lookups. The inflate overloads
 * inflate the layout and hand its root to bind, and bind can also be called on a view inflated
 * elsewhere. bind looks the ids up one by one in a fixed order, stops at the first one it cannot
 * find, and calls the private constructor only after all of them succeed. The root must be a
 * LinearLayout. The fields are final, so the views are fixed for the life of the binding.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutPagePassrwordAndPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editCountryCode;

  @NonNull
  public final EditText editCountryCodeSs;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final EditText editPhoneCode;

  @NonNull
  public final EditText editUserAndPhone;

  @NonNull
  public final EditText editUserAndPhonePwd;

  /**
   * Declared as AppCompatImageView, unlike the plain ImageView fields, so the view with this id
   * must be an AppCompatImageView or a subclass of it.
   */
  @NonNull
  public final AppCompatImageView imgLoadCaptcha;

  @NonNull
  public final ImageView imgPhoneCaptcha;

  @NonNull
  public final AppCompatImageView imgPhoneLoadCaptcha;

  @NonNull
  public final ImageView imgPwdCaptcha;

  @NonNull
  public final ImageView imgPwdHide;

  @NonNull
  public final LinearLayout llImgCode;

  @NonNull
  public final LinearLayout llPhoneImgCode;

  @NonNull
  public final LinearLayout llPhoneLogin;

  @NonNull
  public final LinearLayout llPwdLogin;

  @NonNull
  public final LinearLayout llUserAndPhonePwdSs;

  /**
   * Typed as a plain View, so any kind of view with R.id.log_login satisfies the lookup. Only its
   * absence makes bind fail.
   */
  @NonNull
  public final View logLogin;

  @NonNull
  public final RadioButton rabPhoneLogin;

  @NonNull
  public final RadioButton rabPwdLogin;

  /**
   * The group and its two RadioButtons are resolved by their own ids. Nothing in this class ties
   * rabPhoneLogin or rabPwdLogin to ragLogin, so the layout alone decides whether the buttons sit
   * inside the group.
   */
  @NonNull
  public final RadioGroup ragLogin;

  @NonNull
  public final TextView tvAccountPwdLogin;

  @NonNull
  public final TextView tvCodePhoneRefresh;

  @NonNull
  public final TextView tvCodePhoneTip;

  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvCreateAccount1;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPhonesTip;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView tvUserNameTip;

  /**
   * Like logLogin, this is a plain View, so only the presence of R.id.view_ss is checked, not the
   * type of the view.
   */
  @NonNull
  public final View viewSs;

  /**
   * Private and called only from bind after all 33 lookups returned non-null. The parameter order
   * must match the argument order in that call, because several neighbouring parameters share a
   * type and a swap would still compile.
   */
  private LayoutPagePassrwordAndPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCode, @NonNull EditText editCountryCode,
      @NonNull EditText editCountryCodeSs, @NonNull EditText editPhone,
      @NonNull EditText editPhoneCode, @NonNull EditText editUserAndPhone,
      @NonNull EditText editUserAndPhonePwd, @NonNull AppCompatImageView imgLoadCaptcha,
      @NonNull ImageView imgPhoneCaptcha, @NonNull AppCompatImageView imgPhoneLoadCaptcha,
      @NonNull ImageView imgPwdCaptcha, @NonNull ImageView imgPwdHide,
      @NonNull LinearLayout llImgCode, @NonNull LinearLayout llPhoneImgCode,
      @NonNull LinearLayout llPhoneLogin, @NonNull LinearLayout llPwdLogin,
      @NonNull LinearLayout llUserAndPhonePwdSs, @NonNull View logLogin,
      @NonNull RadioButton rabPhoneLogin, @NonNull RadioButton rabPwdLogin,
      @NonNull RadioGroup ragLogin, @NonNull TextView tvAccountPwdLogin,
      @NonNull TextView tvCodePhoneRefresh, @NonNull TextView tvCodePhoneTip,
      @NonNull TextView tvCodeRefresh, @NonNull TextView tvCodeTip,
      @NonNull TextView tvCreateAccount, @NonNull TextView tvCreateAccount1,
      @NonNull TextView tvPhoneLogin, @NonNull TextView tvPhonesTip, @NonNull TextView tvPwdTip,
      @NonNull TextView tvUserNameTip, @NonNull View viewSs) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.editCountryCode = editCountryCode;
    this.editCountryCodeSs = editCountryCodeSs;
    this.editPhone = editPhone;
    this.editPhoneCode = editPhoneCode;
    this.editUserAndPhone = editUserAndPhone;
    this.editUserAndPhonePwd = editUserAndPhonePwd;
    this.imgLoadCaptcha = imgLoadCaptcha;
    this.imgPhoneCaptcha = imgPhoneCaptcha;
    this.imgPhoneLoadCaptcha = imgPhoneLoadCaptcha;
    this.imgPwdCaptcha = imgPwdCaptcha;
    this.imgPwdHide = imgPwdHide;
    this.llImgCode = llImgCode;
    this.llPhoneImgCode = llPhoneImgCode;
    this.llPhoneLogin = llPhoneLogin;
    this.llPwdLogin = llPwdLogin;
    this.llUserAndPhonePwdSs = llUserAndPhonePwdSs;
    this.logLogin = logLogin;
    this.rabPhoneLogin = rabPhoneLogin;
    this.rabPwdLogin = rabPwdLogin;
    this.ragLogin = ragLogin;
    this.tvAccountPwdLogin = tvAccountPwdLogin;
    this.tvCodePhoneRefresh = tvCodePhoneRefresh;
    this.tvCodePhoneTip = tvCodePhoneTip;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvCodeTip = tvCodeTip;
    this.tvCreateAccount = tvCreateAccount;
    this.tvCreateAccount1 = tvCreateAccount1;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPhonesTip = tvPhonesTip;
    this.tvPwdTip = tvPwdTip;
    this.tvUserNameTip = tvUserNameTip;
    this.viewSs = viewSs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagePassrwordAndPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is created without a parent, so it has no parent layout params and is not attached.
    // The caller has to place getRoot() into a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagePassrwordAndPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing attachToRoot false lets the parent's layout params apply and
    // leaves attachment to the addView call below. If attachToParent is true with a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_page_passrword_and_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPagePassrwordAndPhoneBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.edit_code;
      // findChildViewById searches below rootView, and its generic result is cast to EditText. A
      // view that has this id but another type throws ClassCastException instead of breaking to
      // the missing-view message.
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_country_code;
      EditText editCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (editCountryCode == null) {
        break missingId;
      }

      // R.id.edit_country_code_ss and R.id.edit_country_code are separate required ids. If the
      // layout lacks either one, bind fails, even though the two fields look alike.
      id = R.id.edit_country_code_ss;
      EditText editCountryCodeSs = ViewBindings.findChildViewById(rootView, id);
      if (editCountryCodeSs == null) {
        break missingId;
      }

      id = R.id.edit_phone;
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.edit_phone_code;
      EditText editPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneCode == null) {
        break missingId;
      }

      id = R.id.edit_user_and_phone;
      EditText editUserAndPhone = ViewBindings.findChildViewById(rootView, id);
      if (editUserAndPhone == null) {
        break missingId;
      }

      id = R.id.edit_user_and_phone_pwd;
      EditText editUserAndPhonePwd = ViewBindings.findChildViewById(rootView, id);
      if (editUserAndPhonePwd == null) {
        break missingId;
      }

      id = R.id.img_load_captcha;
      // The cast target is AppCompatImageView. A plain ImageView carrying R.id.img_load_captcha
      // would throw ClassCastException here, not report a missing view. The same holds for
      // img_phone_load_captcha below.
      AppCompatImageView imgLoadCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgLoadCaptcha == null) {
        break missingId;
      }

      id = R.id.img_phone_captcha;
      ImageView imgPhoneCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneCaptcha == null) {
        break missingId;
      }

      id = R.id.img_phone_load_captcha;
      AppCompatImageView imgPhoneLoadCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneLoadCaptcha == null) {
        break missingId;
      }

      id = R.id.img_pwd_captcha;
      ImageView imgPwdCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPwdCaptcha == null) {
        break missingId;
      }

      id = R.id.img_pwd_hide;
      ImageView imgPwdHide = ViewBindings.findChildViewById(rootView, id);
      if (imgPwdHide == null) {
        break missingId;
      }

      id = R.id.ll_img_code;
      LinearLayout llImgCode = ViewBindings.findChildViewById(rootView, id);
      if (llImgCode == null) {
        break missingId;
      }

      id = R.id.ll_phone_img_code;
      LinearLayout llPhoneImgCode = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneImgCode == null) {
        break missingId;
      }

      id = R.id.ll_phone_login;
      LinearLayout llPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneLogin == null) {
        break missingId;
      }

      id = R.id.ll_pwd_login;
      LinearLayout llPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (llPwdLogin == null) {
        break missingId;
      }

      id = R.id.ll_user_and_phone_pwd_ss;
      LinearLayout llUserAndPhonePwdSs = ViewBindings.findChildViewById(rootView, id);
      if (llUserAndPhonePwdSs == null) {
        break missingId;
      }

      id = R.id.log_login;
      View logLogin = ViewBindings.findChildViewById(rootView, id);
      if (logLogin == null) {
        break missingId;
      }

      // The lookups run in the order of the field list, which is close to alphabetical by id. When
      // several views are absent, only the earliest one in this sequence appears in the exception.
      id = R.id.rab_phone_login;
      RadioButton rabPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (rabPhoneLogin == null) {
        break missingId;
      }

      id = R.id.rab_pwd_login;
      RadioButton rabPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (rabPwdLogin == null) {
        break missingId;
      }

      id = R.id.rag_login;
      RadioGroup ragLogin = ViewBindings.findChildViewById(rootView, id);
      if (ragLogin == null) {
        break missingId;
      }

      id = R.id.tv_account_pwd_login;
      TextView tvAccountPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountPwdLogin == null) {
        break missingId;
      }

      id = R.id.tv_code_phone_refresh;
      TextView tvCodePhoneRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvCodePhoneRefresh == null) {
        break missingId;
      }

      id = R.id.tv_code_phone_tip;
      TextView tvCodePhoneTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodePhoneTip == null) {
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

      id = R.id.tv_create_account;
      TextView tvCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccount == null) {
        break missingId;
      }

      // tv_create_account1 is its own id, distinct from tv_create_account, and both views must
      // exist for bind to succeed.
      id = R.id.tv_create_account1;
      TextView tvCreateAccount1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccount1 == null) {
        break missingId;
      }

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_phones_tip;
      TextView tvPhonesTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPhonesTip == null) {
        break missingId;
      }

      id = R.id.tv_pwd_tip;
      TextView tvPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdTip == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the snake_case ids around it. The layout must
      // declare exactly tvUserNameTip, or this step breaks to the error path.
      id = R.id.tvUserNameTip;
      TextView tvUserNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTip == null) {
        break missingId;
      }

      id = R.id.view_ss;
      View viewSs = ViewBindings.findChildViewById(rootView, id);
      if (viewSs == null) {
        break missingId;
      }

      // Reached only when all 33 lookups succeeded. The cast also requires the root view itself to
      // be a LinearLayout, otherwise it throws ClassCastException.
      return new LayoutPagePassrwordAndPhoneBinding((LinearLayout) rootView, editCode,
          editCountryCode, editCountryCodeSs, editPhone, editPhoneCode, editUserAndPhone,
          editUserAndPhonePwd, imgLoadCaptcha, imgPhoneCaptcha, imgPhoneLoadCaptcha, imgPwdCaptcha,
          imgPwdHide, llImgCode, llPhoneImgCode, llPhoneLogin, llPwdLogin, llUserAndPhonePwdSs,
          logLogin, rabPhoneLogin, rabPwdLogin, ragLogin, tvAccountPwdLogin, tvCodePhoneRefresh,
          tvCodePhoneTip, tvCodeRefresh, tvCodeTip, tvCreateAccount, tvCreateAccount1, tvPhoneLogin,
          tvPhonesTip, tvPwdTip, tvUserNameTip, viewSs);
    }
    // Reached only through a break, so id still holds the first unresolved id. getResourceName
    // formats it as package:type/name. This local variable shares its name with the label, which
    // Java allows because labels have their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
