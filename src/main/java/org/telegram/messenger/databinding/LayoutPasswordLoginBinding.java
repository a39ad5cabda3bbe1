/*
 * Gives typed access to the child views of the layout_password_login layout. The inflate overloads
 * create the tree and pass its root to bind, which finds fifteen children by ID in a fixed order
 * and builds the binding only if none is missing. Otherwise it throws a NullPointerException
 * naming the first missing ID. A binding's fields are final and never null.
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

public final class LayoutPasswordLoginBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot; bind casts it to LinearLayout only after every
   * child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final EditText editUserName;

  @NonNull
  public final EditText editUserPwd;

  @NonNull
  public final ImageView imgCaptcha;

  @NonNull
  public final ImageView imgPwdHide;

  @NonNull
  public final LinearLayout llImgCode;

  /**
   * Typed as plain View, so any view class is accepted under this ID and callers must cast it for
   * type-specific calls.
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
  public final TextView tvLogin;

  @NonNull
  public final TextView tvLoginTitle;

  @NonNull
  public final TextView tvPhoneLogin;

  @NonNull
  public final TextView tvPwdTip;

  @NonNull
  public final TextView tvUserNameTip;

  /**
   * Called only from bind once every argument has been found, so each field is set exactly once
   * and is non-null.
   */
  private LayoutPasswordLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText editCode,
      @NonNull EditText editUserName, @NonNull EditText editUserPwd, @NonNull ImageView imgCaptcha,
      @NonNull ImageView imgPwdHide, @NonNull LinearLayout llImgCode, @NonNull View logLogin,
      @NonNull TextView tvChooseLine, @NonNull TextView tvCodeRefresh, @NonNull TextView tvCodeTip,
      @NonNull TextView tvLogin, @NonNull TextView tvLoginTitle, @NonNull TextView tvPhoneLogin,
      @NonNull TextView tvPwdTip, @NonNull TextView tvUserNameTip) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.editUserName = editUserName;
    this.editUserPwd = editUserPwd;
    this.imgCaptcha = imgCaptcha;
    this.imgPwdHide = imgPwdHide;
    this.llImgCode = llImgCode;
    this.logLogin = logLogin;
    this.tvChooseLine = tvChooseLine;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvCodeTip = tvCodeTip;
    this.tvLogin = tvLogin;
    this.tvLoginTitle = tvLoginTitle;
    this.tvPhoneLogin = tvPhoneLogin;
    this.tvPwdTip = tvPwdTip;
    this.tvUserNameTip = tvUserNameTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the layout parameters declared on the resource's root are dropped; the
   * caller supplies them when adding the root.
   */
  @NonNull
  public static LayoutPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the root is added through
   * parent.addView; the inflater itself never attaches.
   */
  @NonNull
  public static LayoutPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after the optional attach, so a missing child leaves the root in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * Setting id just before each lookup keeps it pointing at the view that failed when the labelled
   * block is left early; the first null stops all further lookups.
   */
  @NonNull
  public static LayoutPasswordLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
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

      id = R.id.ll_img_code;
      LinearLayout llImgCode = ViewBindings.findChildViewById(rootView, id);
      if (llImgCode == null) {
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

      id = R.id.tv_phone_login;
      TextView tvPhoneLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneLogin == null) {
        break missingId;
      }

      id = R.id.tv_pwd_tip;
      TextView tvPwdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdTip == null) {
        break missingId;
      }

      // This field's ID here is tv_user_name_tip, in snake case, while
      // LayoutPagePassrwordAndPhoneSsBinding looks up the same field name with tvUserNameTip.
      id = R.id.tv_user_name_tip;
      TextView tvUserNameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNameTip == null) {
        break missingId;
      }

      // Reached only with all fifteen views present; the argument order must match the
      // constructor, since several arguments share a type and a swap would still compile.
      return new LayoutPasswordLoginBinding((LinearLayout) rootView, editCode, editUserName,
          editUserPwd, imgCaptcha, imgPwdHide, llImgCode, logLogin, tvChooseLine, tvCodeRefresh,
          tvCodeTip, tvLogin, tvLoginTitle, tvPhoneLogin, tvPwdTip, tvUserNameTip);
    }
    // Example: if every view up to tv_code_tip exists but tv_login does not, id is R.id.tv_login
    // and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
