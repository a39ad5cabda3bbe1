/*
 * Wraps the views of the layout_account_and_number_register_ss layout in one object with a typed,
 * non-null field per id. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an already inflated root to bind directly. bind looks
 * up every id beneath the root in a fixed order. It stops at the first one not found and throws
 * with that id's resource name, so a binding object exists only when every lookup succeeded. Once
 * built the fields never change, and getRoot hands back the LinearLayout that the caller attaches
 * or shows.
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
 * Instances come only from bind, since the constructor is private; inflate is a convenience that
 * builds the view tree first.
 */
public final class LayoutAccountAndNumberRegisterSsBinding implements ViewBinding {
  /**
   * The layout's top-level view; bind casts the given root to LinearLayout before storing it here,
   * so a layout whose root is another class fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public view fields are final and set once by the constructor, so code holding the binding
   * reads them directly instead of calling findViewById each time.
   */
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
   * Typed as AppCompatImageView rather than ImageView, so the view under this id must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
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
   * Declared as plain View, so any view class under log_register is accepted and callers get only
   * the View API without a cast.
   */
  @NonNull
  public final View logRegister;

  @NonNull
  public final RadioButton rabPhoneLogins;

  @NonNull
  public final RadioButton rabPwdLogins;

  /**
   * The group and its two radio buttons are separate fields; bind finds the buttons by their own
   * ids rather than through the group, so each button must carry its own id in the layout.
   */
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
  public final TextView tvUserNameTip;

  private LayoutAccountAndNumberRegisterSsBinding(@NonNull LinearLayout rootView,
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
      @NonNull TextView tvInviteCodeTips, @NonNull TextView tvLogin,
      @NonNull TextView tvPhoneLogin, @NonNull TextView tvPhonesTip, @NonNull TextView tvPwdTip,
      @NonNull TextView tvUserNameTip) {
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
    this.tvUserNameTip = tvUserNameTip;
  }

  /**
   * Returns the same LinearLayout on every call; it is the view a caller passes to setContentView
   * or adds to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until someone adds it to one.
   */
  @NonNull
  public static LayoutAccountAndNumberRegisterSsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, because the root is added to it
   * directly.
   */
  @NonNull
  public static LayoutAccountAndNumberRegisterSsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because with true LayoutInflater returns the parent
    // instead of the inflated root, and bind would start its search from the wrong view; the
    // parent is still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.layout_account_and_number_register_ss, parent, false);
    if (attachToParent) {
      // Adding the view here, after inflation, attaches it just as inflating with attachToRoot
      // true would, while root keeps pointing at the layout's own top view.
      parent.addView(root);
    }
    // bind runs after any addView, so a missing id throws only after the root has already been
    // added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, whether it came from inflate or was inflated by
   * other code.
   */
  @NonNull
  public static LayoutAccountAndNumberRegisterSsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    // Control cannot leave the labeled block normally, since its last statement returns; reaching
    // the code after it means some lookup broke out.
    missingId: {
      id = R.id.edit_code;
      // findChildViewById searches the views below rootView, and its generic result is cast to
      // EditText at this assignment, so a view of another class under edit_code throws
      // ClassCastException rather than yielding null.
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      // Lookups run in this fixed order and id is overwritten before each one, so only the first
      // missing view is reported; for example, if edit_code is found but edit_country_code is not,
      // id still holds R.id.edit_country_code when the block is left, and the later views are
      // never searched.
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

      id = R.id.tv_user_name_tip;
      TextView tvUserNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTip == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups succeed, so a missing child is
      // reported before a wrong root class would be.
      return new LayoutAccountAndNumberRegisterSsBinding((LinearLayout) rootView, editCode,
          editCountryCode, editInviteCodes, editInvitePhoneCodes, editPhone, editPhoneCode,
          editUserName, editUserPwd, editUserPwd1, imgCaptcha, imgNameLoadRegiCaptcha,
          imgPhoneCaptcha, imgPhoneLoadRegiCaptcha, imgPwdHide, imgPwdHide1, llImgCode,
          llPhoneImgCode, llPhoneLogin, llPwdLogin, llUserPwd, logRegister, rabPhoneLogins,
          rabPwdLogins, ragLogins, tvAccountLogin, tvAccountLogin1, tvCodePhoneRefresh,
          tvCodePhoneTip, tvCodeRefresh, tvCodeTip, tvInviteCodePhoneTips, tvInviteCodeTips,
          tvLogin, tvPhoneLogin, tvPhonesTip, tvPwdTip, tvUserNameTip);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the type thrown for any missing view; the message is the fixed
    // prefix followed by the resource name, which in the case above ends in id/edit_country_code.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
