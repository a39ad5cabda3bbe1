/*
 * Binds the views of R.layout.layout_username_register to typed final fields, so callers reach
 * them without their own findViewById calls. The static inflate methods build the view tree and
 * pass its root to bind. bind looks up 22 required children by ID in a fixed order and throws on
 * the first one absent. Only bind calls the private constructor, so every instance holds all 22
 * children plus the LinearLayout root. The class keeps no other state, and callers attach the tree
 * through getRoot unless inflate already added it to a parent.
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

public final class LayoutUsernameRegisterBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it as a LinearLayout; bind guarantees
   * that type by casting the root it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editInviteCode;

  @NonNull
  public final EditText editUserName;

  @NonNull
  public final EditText editUserPwd;

  @NonNull
  public final EditText editUserPwd1;

  @NonNull
  public final ImageView imgCaptcha;

  @NonNull
  public final ImageView imgPwdHide;

  @NonNull
  public final ImageView imgPwdHide1;

  @NonNull
  public final LinearLayout llImgCode;

  @NonNull
  public final LinearLayout llImgCode1;

  @NonNull
  public final LinearLayout llInviteCode;

  @NonNull
  public final LinearLayout llPwdTip;

  /**
   * Declared as plain View, so any widget class the layout puts under R.id.log_register passes the
   * lookup in bind; callers needing a subclass must cast it themselves.
   */
  @NonNull
  public final View logRegister;

  @NonNull
  public final TextView tvChooseLine;

  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvInviteCodeTip;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView tvUserAgreement;

  @NonNull
  public final TextView tvUserNameTip;

  private LayoutUsernameRegisterBinding(@NonNull LinearLayout rootView, @NonNull EditText editCode,
      @NonNull EditText editInviteCode, @NonNull EditText editUserName,
      @NonNull EditText editUserPwd, @NonNull EditText editUserPwd1, @NonNull ImageView imgCaptcha,
      @NonNull ImageView imgPwdHide, @NonNull ImageView imgPwdHide1,
      @NonNull LinearLayout llImgCode, @NonNull LinearLayout llImgCode1,
      @NonNull LinearLayout llInviteCode, @NonNull LinearLayout llPwdTip,
      @NonNull View logRegister, @NonNull TextView tvChooseLine, @NonNull TextView tvCodeRefresh,
      @NonNull TextView tvCodeTip, @NonNull TextView tvInviteCodeTip, @NonNull TextView tvLogin,
      @NonNull TextView tvLoginTitle, @NonNull TextView tvPwdTip, @NonNull TextView tvUserAgreement,
      @NonNull TextView tvUserNameTip) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.editInviteCode = editInviteCode;
    this.editUserName = editUserName;
    this.editUserPwd = editUserPwd;
    this.editUserPwd1 = editUserPwd1;
    this.imgCaptcha = imgCaptcha;
    this.imgPwdHide = imgPwdHide;
    this.imgPwdHide1 = imgPwdHide1;
    this.llImgCode = llImgCode;
    this.llImgCode1 = llImgCode1;
    this.llInviteCode = llInviteCode;
    this.llPwdTip = llPwdTip;
    this.logRegister = logRegister;
    this.tvChooseLine = tvChooseLine;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvCodeTip = tvCodeTip;
    this.tvInviteCodeTip = tvInviteCodeTip;
    this.tvLogin = tvLogin;
    this.tvLoginTitle = tvLoginTitle;
    this.tvPwdTip = tvPwdTip;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserNameTip = tvUserNameTip;
  }

  /**
   * Returns the same root that bind received, with no lookup; after inflate with attachToParent
   * false this view has no parent yet, and the caller must add it to a container or window.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML get no container to
   * apply to and the root is not attached anywhere; the caller adds it and sets its sizing.
   */
  @NonNull
  public static LayoutUsernameRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUsernameRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the root gets layout parameters, and passes false for attaching so the
    // inflater returns the layout root rather than parent; the manual addView below then attaches
    // it, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_username_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUsernameRegisterBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and assigned before each lookup, so after any break it
    // still holds the resource ID whose lookup failed.
    int id;
    // Each lookup breaks out of this block on null, and reaching the return at its end means all
    // 22 children were found; lookups run in field order, so when several views are missing only
    // the first one listed is reported.
    missingId: {
      id = R.id.edit_code;
      // findChildViewById searches below rootView and returns null when no view carries the ID;
      // the result is assigned straight to the declared widget type, so a view of another class
      // under the same ID fails with ClassCastException rather than the missing-view error.
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_invite_code;
      EditText editInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (editInviteCode == null) {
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

      id = R.id.ll_img_code1;
      LinearLayout llImgCode1 = ViewBindings.findChildViewById(rootView, id);
      if (llImgCode1 == null) {
        break missingId;
      }

      id = R.id.ll_invite_code;
      LinearLayout llInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCode == null) {
        break missingId;
      }

      id = R.id.ll_pwd_tip;
      LinearLayout llPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (llPwdTip == null) {
        break missingId;
      }

      id = R.id.log_register;
      View logRegister = ViewBindings.findChildViewById(rootView, id);
      if (logRegister == null) {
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

      id = R.id.tv_invite_code_tip;
      TextView tvInviteCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_login_title;
      TextView tvLoginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginTitle == null) {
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

      id = R.id.tv_user_name_tip;
      TextView tvUserNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTip == null) {
        break missingId;
      }

      // The cast runs only after every child is found; if the inflated root is not a LinearLayout
      // this throws ClassCastException instead of the missing-view error.
      return new LayoutUsernameRegisterBinding((LinearLayout) rootView, editCode, editInviteCode,
          editUserName, editUserPwd, editUserPwd1, imgCaptcha, imgPwdHide, imgPwdHide1, llImgCode,
          llImgCode1, llInviteCode, llPwdTip, logRegister, tvChooseLine, tvCodeRefresh, tvCodeTip,
          tvInviteCodeTip, tvLogin, tvLoginTitle, tvPwdTip, tvUserAgreement, tvUserNameTip);
    }
    // Turns the integer left in id into its full resource name, for example
    // package:id/edit_invite_code when edit_code was found but edit_invite_code was not, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as an unchecked NullPointerException, not a null return, so bind never
    // hands back a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
