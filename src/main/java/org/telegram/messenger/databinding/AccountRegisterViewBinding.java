/*
 * Wraps the account_register_view layout in one object that holds the LinearLayout root plus typed
 * references to twenty-three of its descendant views. Callers either call inflate, which builds
 * the tree from the layout resource and hands it to bind, or call bind on a tree they already
 * have. bind does every lookup and is the only caller of the private constructor. Once an instance
 * exists, every field is final and non-null, so views can be read with no further lookups or null
 * checks.
 */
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

public final class AccountRegisterViewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout; it is private and reached only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Six TextInputView fields follow. Each is found by its own id among the root's descendants, so
   * a layout that drops or renames one of these ids makes bind throw instead of leaving a null
   * here.
   */
  @NonNull
  public final TextInputView etCode;

  @NonNull
  public final TextInputView etInviteCode;

  @NonNull
  public final TextInputView etNickName;

  @NonNull
  public final TextInputView etRealName;

  @NonNull
  public final TextInputView etRegisterPwd;

  @NonNull
  public final TextInputView etRegisterUsername;

  /**
   * Declared as AppCompatImageView, not ImageView, so the view under img_load_captcha must be that
   * class or a subclass. Otherwise the assignment from findChildViewById's generic result throws
   * ClassCastException in bind.
   */
  @NonNull
  public final AppCompatImageView imgLoadCaptcha;

  @NonNull
  public final ImageView imgRegisterAccountCaptcha;

  @NonNull
  public final ImageView imgRegisterPwdHide;

  @NonNull
  public final LinearLayout llCaptchaTip;

  @NonNull
  public final LinearLayout llEnterUsername;

  /**
   * llInviteCode, llNickName and llRealName are FrameLayouts, unlike the other ll fields. Changing
   * the element type in the layout means changing these declarations too, or the assignment in
   * bind fails with ClassCastException.
   */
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

  /**
   * Seven TextView fields close the list; like every other field here they are required, and this
   * binding has no optional views.
   */
  @NonNull
  public final TextView tvCodeRefresh;

  @NonNull
  public final TextView tvRegisterCaptchaTip;

  @NonNull
  public final TextView tvRegisterInviteTip;

  @NonNull
  public final TextView tvRegisterNameTip;

  @NonNull
  public final TextView tvRegisterNicknameTip;

  @NonNull
  public final TextView tvRegisterPwdTip;

  @NonNull
  public final TextView tvRegisterUsernameTip;

  /**
   * Only bind calls this, after every lookup has returned non-null. Arguments are positional, so
   * swapping two views of the same type, such as two TextInputViews, would compile and silently
   * assign them to the wrong fields.
   */
  private AccountRegisterViewBinding(@NonNull LinearLayout rootView, @NonNull TextInputView etCode,
      @NonNull TextInputView etInviteCode, @NonNull TextInputView etNickName,
      @NonNull TextInputView etRealName, @NonNull TextInputView etRegisterPwd,
      @NonNull TextInputView etRegisterUsername, @NonNull AppCompatImageView imgLoadCaptcha,
      @NonNull ImageView imgRegisterAccountCaptcha, @NonNull ImageView imgRegisterPwdHide,
      @NonNull LinearLayout llCaptchaTip, @NonNull LinearLayout llEnterUsername,
      @NonNull FrameLayout llInviteCode, @NonNull FrameLayout llNickName,
      @NonNull FrameLayout llRealName, @NonNull LinearLayout llRegisterCode,
      @NonNull LinearLayout llUserAndPhonePwd, @NonNull TextView tvCodeRefresh,
      @NonNull TextView tvRegisterCaptchaTip, @NonNull TextView tvRegisterInviteTip,
      @NonNull TextView tvRegisterNameTip, @NonNull TextView tvRegisterNicknameTip,
      @NonNull TextView tvRegisterPwdTip, @NonNull TextView tvRegisterUsernameTip) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.etInviteCode = etInviteCode;
    this.etNickName = etNickName;
    this.etRealName = etRealName;
    this.etRegisterPwd = etRegisterPwd;
    this.etRegisterUsername = etRegisterUsername;
    this.imgLoadCaptcha = imgLoadCaptcha;
    this.imgRegisterAccountCaptcha = imgRegisterAccountCaptcha;
    this.imgRegisterPwdHide = imgRegisterPwdHide;
    this.llCaptchaTip = llCaptchaTip;
    this.llEnterUsername = llEnterUsername;
    this.llInviteCode = llInviteCode;
    this.llNickName = llNickName;
    this.llRealName = llRealName;
    this.llRegisterCode = llRegisterCode;
    this.llUserAndPhonePwd = llUserAndPhonePwd;
    this.tvCodeRefresh = tvCodeRefresh;
    this.tvRegisterCaptchaTip = tvRegisterCaptchaTip;
    this.tvRegisterInviteTip = tvRegisterInviteTip;
    this.tvRegisterNameTip = tvRegisterNameTip;
    this.tvRegisterNicknameTip = tvRegisterNicknameTip;
    this.tvRegisterPwdTip = tvRegisterPwdTip;
    this.tvRegisterUsernameTip = tvRegisterUsernameTip;
  }

  /**
   * Returns the same view that was passed to bind. On the inflate path that is the freshly
   * inflated tree, attached to parent or not depending on attachToParent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout attributes on the XML root are not turned into
   * LayoutParams. The caller gets a detached view and must give it LayoutParams when adding it
   * somewhere.
   */
  @NonNull
  public static AccountRegisterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only supplies LayoutParams to inflater.inflate; attaching is done here
   * with addView, not by the inflater. attachToParent true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static AccountRegisterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_register_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing id still throws even though the view has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static AccountRegisterViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup and breaks out on null, so after a break id holds
    // exactly the failing id and no later view is searched. Example: if et_invite_code is absent,
    // et_code is found, id becomes R.id.et_invite_code, and the break skips the remaining
    // twenty-one lookups, so the error names that id.
    missingId: {
      id = R.id.et_code;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself, and returns null when nothing matches.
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

      id = R.id.et_register_username;
      TextInputView etRegisterUsername = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterUsername == null) {
        break missingId;
      }

      id = R.id.img_load_captcha;
      AppCompatImageView imgLoadCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgLoadCaptcha == null) {
        break missingId;
      }

      id = R.id.img_register_account_captcha;
      ImageView imgRegisterAccountCaptcha = ViewBindings.findChildViewById(rootView, id);
      if (imgRegisterAccountCaptcha == null) {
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

      id = R.id.ll_enter_username;
      LinearLayout llEnterUsername = ViewBindings.findChildViewById(rootView, id);
      if (llEnterUsername == null) {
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

      id = R.id.tv_code_refresh;
      TextView tvCodeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_register_captcha_tip;
      TextView tvRegisterCaptchaTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterCaptchaTip == null) {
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

      id = R.id.tv_register_username_tip;
      TextView tvRegisterUsernameTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterUsernameTip == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded. The LinearLayout cast comes last, so
      // a root of the wrong type throws ClassCastException only after every child has been found.
      return new AccountRegisterViewBinding((LinearLayout) rootView, etCode, etInviteCode,
          etNickName, etRealName, etRegisterPwd, etRegisterUsername, imgLoadCaptcha,
          imgRegisterAccountCaptcha, imgRegisterPwdHide, llCaptchaTip, llEnterUsername,
          llInviteCode, llNickName, llRealName, llRegisterCode, llUserAndPhonePwd, tvCodeRefresh,
          tvRegisterCaptchaTip, tvRegisterInviteTip, tvRegisterNameTip, tvRegisterNicknameTip,
          tvRegisterPwdTip, tvRegisterUsernameTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. The
    // local String reuses the label's name, which Java allows because labels and variables live in
    // separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // No binding object exists on this path, and any views already found are simply dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
