/*
 * Gives typed access to every child view of the account-and-phone registration layout, so callers
 * read one final field per view instead of searching for it each time. Both inflate overloads
 * inflate the layout resource without attaching it, add the root to a parent only on request, and
 * then pass the root to bind. bind looks up each required child id in a fixed order and, if all
 * are found, builds the object through the private constructor. If any lookup comes back empty,
 * bind throws an exception naming that id, so an instance never holds a null view.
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

/**
 * Instances are immutable after construction, because every field is final and is set only in the
 * private constructor. Callers get instances only from inflate or bind.
 */
public final class LayoutAccountAndNumberRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editCountryCode;

  @NonNull
  public final EditText editInviteCodes;

  @NonNull
  public final EditText editInvitePhoneCodes;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final EditText editPhoneCode;

  @NonNull
  public final EditText editUserName;

  @NonNull
  public final EditText editUserPwd;

  @NonNull
  public final EditText editUserPwd1;

  @NonNull
  public final ImageView imgCaptcha;

  /**
   * Declared as AppCompatImageView rather than ImageView, so the view bind finds under this id has
   * to be that class. If it is another type, the assignment in bind fails with a
   * ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final AppCompatImageView imgNameLoadRegiCaptcha;

  @NonNull
  public final ImageView imgPhoneCaptcha;

  @NonNull
  public final AppCompatImageView imgPhoneLoadRegiCaptcha;

  @NonNull
  public final ImageView imgPwdHide;

  @NonNull
  public final ImageView imgPwdHide1;

  @NonNull
  public final LinearLayout llImgCode;

  @NonNull
  public final LinearLayout llPhoneImgCode;

  @NonNull
  public final LinearLayout llPhoneLogin;

  @NonNull
  public final LinearLayout llPwdLogin;

  @NonNull
  public final LinearLayout llUserPwd;

  /**
   * Typed as plain View, so bind accepts any widget under this id. Callers must cast it to use
   * methods of a subclass.
   */
  @NonNull
  public final View logRegister;

  @NonNull
  public final RadioButton rabPhoneLogins;

  @NonNull
  public final RadioButton rabPwdLogins;

  @NonNull
  public final RadioGroup ragLogins;

  @NonNull
  public final TextView tvAccountLogin;

  @NonNull
  public final TextView tvAccountLogin1;

  @NonNull
  public final TextView tvCodePhoneRefresh;

  @NonNull
  public final TextView tvCodePhoneTip;

  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvInviteCodePhoneTips;

  @NonNull
  public final TextView tvInviteCodeTips;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPhonesTip;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvUserAgreement2;

  @NonNull
  public final TextView tvUserNameTip;

  /**
   * Private so that bind, which has already checked every view, is the only way to build an
   * instance. It copies references only and does not validate its arguments.
   */
  private LayoutAccountAndNumberRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCode, @NonNull EditText editCountryCode,
      @NonNull EditText editInviteCodes, @NonNull EditText editInvitePhoneCodes,
      @NonNull EditText editPhone, @NonNull EditText editPhoneCode, @NonNull EditText editUserName,
      @NonNull EditText editUserPwd, @NonNull EditText editUserPwd1, @NonNull ImageView imgCaptcha,
      @NonNull AppCompatImageView imgNameLoadRegiCaptcha, @NonNull ImageView imgPhoneCaptcha,
      @NonNull AppCompatImageView imgPhoneLoadRegiCaptcha, @NonNull ImageView imgPwdHide,
      @NonNull ImageView imgPwdHide1, @NonNull LinearLayout llImgCode,
      @NonNull LinearLayout llPhoneImgCode, @NonNull LinearLayout llPhoneLogin,
      @NonNull LinearLayout llPwdLogin, @NonNull LinearLayout llUserPwd, @NonNull View logRegister,
      @NonNull RadioButton rabPhoneLogins, @NonNull RadioButton rabPwdLogins,
      @NonNull RadioGroup ragLogins, @NonNull TextView tvAccountLogin,
      @NonNull TextView tvAccountLogin1, @NonNull TextView tvCodePhoneRefresh,
      @NonNull TextView tvCodePhoneTip, @NonNull TextView tvCodeRefresh,
      @NonNull TextView tvCodeTip, @NonNull TextView tvInviteCodePhoneTips,
      @NonNull TextView tvInviteCodeTips, @NonNull TextView tvLogin, @NonNull TextView tvPhoneLogin,
      @NonNull TextView tvPhonesTip, @NonNull TextView tvPwdTip, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvUserAgreement2, @NonNull TextView tvUserNameTip) {
    // The parameters are positional, and many share a type. Swapping two same-typed arguments, for
    // example editUserPwd and editUserPwd1, still compiles but silently binds the wrong views. To
    // add a view, change the field, this parameter list, the assignments, the lookup in bind and
    // the call in bind together, keeping the same order everywhere.
    this.rootView = rootView;
    this.editCode = editCode;
    this.editCountryCode = editCountryCode;
    this.editInviteCodes = editInviteCodes;
    this.editInvitePhoneCodes = editInvitePhoneCodes;
    this.editPhone = editPhone;
    this.editPhoneCode = editPhoneCode;
    this.editUserName = editUserName;
    this.editUserPwd = editUserPwd;
    this.editUserPwd1 = editUserPwd1;
    this.imgCaptcha = imgCaptcha;
    this.imgNameLoadRegiCaptcha = imgNameLoadRegiCaptcha;
    this.imgPhoneCaptcha = imgPhoneCaptcha;
    this.imgPhoneLoadRegiCaptcha = imgPhoneLoadRegiCaptcha;
    this.imgPwdHide = imgPwdHide;
    this.imgPwdHide1 = imgPwdHide1;
    this.llImgCode = llImgCode;
    this.llPhoneImgCode = llPhoneImgCode;
    this.llPhoneLogin = llPhoneLogin;
    this.llPwdLogin = llPwdLogin;
    this.llUserPwd = llUserPwd;
    this.logRegister = logRegister;
    this.rabPhoneLogins = rabPhoneLogins;
    this.rabPwdLogins = rabPwdLogins;
    this.ragLogins = ragLogins;
    this.tvAccountLogin = tvAccountLogin;
    this.tvAccountLogin1 = tvAccountLogin1;
    this.tvCodePhoneRefresh = tvCodePhoneRefresh;
    this.tvCodePhoneTip = tvCodePhoneTip;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvCodeTip = tvCodeTip;
    this.tvInviteCodePhoneTips = tvInviteCodePhoneTips;
    this.tvInviteCodeTips = tvInviteCodeTips;
    this.tvLogin = tvLogin;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPhonesTip = tvPhonesTip;
    this.tvPwdTip = tvPwdTip;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserAgreement2 = tvUserAgreement2;
    this.tvUserNameTip = tvUserNameTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountAndNumberRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment. With no parent, LayoutInflater cannot build layout
    // params from the root element's layout attributes, so the caller sets them when adding the
    // view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountAndNumberRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, even when attachToParent is true. With attach set
    // to true, LayoutInflater returns the parent instead of the layout's own root, and bind would
    // then search from the wrong view. The parent here only supplies layout params.
    View root = inflater.inflate(R.layout.layout_account_and_number_register, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView. A missing child therefore throws only after the
    // root has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static LayoutAccountAndNumberRegisterBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id for the error message.
    int id;
    // id is reassigned just before each lookup, so when a break leaves this block, id still holds
    // the lookup that failed. The code after the block relies on that to name the missing view.
    missingId: {
      // The check order decides only which id the error reports when several are absent. For
      // example, if both edit_phone and tv_login are missing, the message names edit_phone,
      // because it is checked first and the block exits at once.
      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_country_code;
      EditText editCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (editCountryCode == null) {
        break missingId;
      }

      id = R.id.edit_invite_codes;
      EditText editInviteCodes = ViewBindings.findChildViewById(rootView, id);
      if (editInviteCodes == null) {
        break missingId;
      }

      id = R.id.edit_invite_phone_codes;
      EditText editInvitePhoneCodes = ViewBindings.findChildViewById(rootView, id);
      if (editInvitePhoneCodes == null) {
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

      id = R.id.edit_user_name;
      EditText editUserName = ViewBindings.findChildViewById(rootView, id);
      if (editUserName == null) {
        break missingId;
      }

      id = R.id.edit_user_pwd;
      EditText editUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (editUserPwd == null) {
        break missingId;
      }

      id = R.id.edit_user_pwd1;
      EditText editUserPwd1 = ViewBindings.findChildViewById(rootView, id);
      if (editUserPwd1 == null) {
        break missingId;
      }

      id = R.id.img_captcha;
      ImageView imgCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgCaptcha == null) {
        break missingId;
      }

      id = R.id.img_name_load_regi_captcha;
      // A typed lookup, like img_phone_load_regi_captcha further down. The view must be an
      // AppCompatImageView to match the field.
      AppCompatImageView imgNameLoadRegiCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgNameLoadRegiCaptcha == null) {
        break missingId;
      }

      id = R.id.img_phone_captcha;
      ImageView imgPhoneCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneCaptcha == null) {
        break missingId;
      }

      id = R.id.img_phone_load_regi_captcha;
      AppCompatImageView imgPhoneLoadRegiCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoneLoadRegiCaptcha == null) {
        break missingId;
      }

      id = R.id.img_pwd_hide;
      ImageView imgPwdHide = ViewBindings.findChildViewById(rootView, id);
      if (imgPwdHide == null) {
        break missingId;
      }

      id = R.id.img_pwd_hide1;
      ImageView imgPwdHide1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPwdHide1 == null) {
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

      id = R.id.ll_user_pwd;
      LinearLayout llUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (llUserPwd == null) {
        break missingId;
      }

      id = R.id.log_register;
      // Any view class satisfies this lookup, because the local is typed as View.
      View logRegister = ViewBindings.findChildViewById(rootView, id);
      if (logRegister == null) {
        break missingId;
      }

      id = R.id.rab_phone_logins;
      RadioButton rabPhoneLogins = ViewBindings.findChildViewById(rootView, id);
      if (rabPhoneLogins == null) {
        break missingId;
      }

      id = R.id.rab_pwd_logins;
      RadioButton rabPwdLogins = ViewBindings.findChildViewById(rootView, id);
      if (rabPwdLogins == null) {
        break missingId;
      }

      id = R.id.rag_logins;
      RadioGroup ragLogins = ViewBindings.findChildViewById(rootView, id);
      if (ragLogins == null) {
        break missingId;
      }

      id = R.id.tv_account_login;
      TextView tvAccountLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLogin == null) {
        break missingId;
      }

      id = R.id.tv_account_login1;
      TextView tvAccountLogin1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountLogin1 == null) {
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

      id = R.id.tv_invite_code_phone_tips;
      TextView tvInviteCodePhoneTips = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCodePhoneTips == null) {
        break missingId;
      }

      id = R.id.tv_invite_code_tips;
      TextView tvInviteCodeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCodeTips == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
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

      id = R.id.tvUserAgreement;
      TextView tvUserAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvUserAgreement2;
      TextView tvUserAgreement2 = ViewBindings.findChildViewById(rootView, id);
      if (tvUserAgreement2 == null) {
        break missingId;
      }

      id = R.id.tv_user_name_tip;
      TextView tvUserNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTip == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all lookups succeed. A root of another class
      // with every child present passes the checks and then fails here with a ClassCastException,
      // not the missing-view message.
      return new LayoutAccountAndNumberRegisterBinding((LinearLayout) rootView, editCode,
          editCountryCode, editInviteCodes, editInvitePhoneCodes, editPhone, editPhoneCode,
          editUserName, editUserPwd, editUserPwd1, imgCaptcha, imgNameLoadRegiCaptcha,
          imgPhoneCaptcha, imgPhoneLoadRegiCaptcha, imgPwdHide, imgPwdHide1, llImgCode,
          llPhoneImgCode, llPhoneLogin, llPwdLogin, llUserPwd, logRegister, rabPhoneLogins,
          rabPwdLogins, ragLogins, tvAccountLogin, tvAccountLogin1, tvCodePhoneRefresh,
          tvCodePhoneTip, tvCodeRefresh, tvCodeTip, tvInviteCodePhoneTips, tvInviteCodeTips,
          tvLogin, tvPhoneLogin, tvPhonesTip, tvPwdTip, tvUserAgreement, tvUserAgreement2,
          tvUserNameTip);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the error shows a readable resource name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, and it reaches callers of inflate
    // unchanged. No partially built binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
