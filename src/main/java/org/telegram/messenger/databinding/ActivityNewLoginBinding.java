/*
 * Inflates or wraps the activity_new_login layout and keeps typed references to its root
 * RelativeLayout and twelve views found by id. Both inflate overloads end in bind. bind looks up
 * each id in a fixed order and hands the views to the private constructor, so an instance exists
 * only when every lookup succeeded. A failed lookup ends in a NullPointerException that names the
 * first missing id. Every field is final, so the references never change after construction.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityNewLoginBinding implements ViewBinding {
  /**
   * Root view, kept private and exposed through getRoot. bind fills it by casting the view it was
   * given, so it is the same object the caller passed in, not a looked-up child.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * editInviteCode and editInviteCodes are two separate lookups with distinct ids,
   * edit_invite_code and edit_invite_codes, so each refers to its own EditText.
   */
  @NonNull
  public final EditText editInviteCode;

  @NonNull
  public final EditText editInviteCodes;

  @NonNull
  public final FrameLayout frameRoot;

  @NonNull
  public final ImageView imgLogin;

  @NonNull
  public final LinearLayout llInviteCode;

  @NonNull
  public final FrameLayout llLoginBg;

  /**
   * Typed only as View, so callers must cast it to use anything beyond plain View methods.
   */
  @NonNull
  public final View logLogin;

  @NonNull
  public final RelativeLayout relaFreelogin;

  @NonNull
  public final TextView tvFreeLogin;

  @NonNull
  public final TextView tvFreeTip;

  @NonNull
  public final TextView tvInviteCodeTip;

  @NonNull
  public final TextView tvWithoutAccount;

  /**
   * Private, so only bind builds instances, and only after every lookup returned non-null. That is
   * what backs the NonNull marks on the fields.
   */
  private ActivityNewLoginBinding(@NonNull RelativeLayout rootView, @NonNull EditText editInviteCode,
      @NonNull EditText editInviteCodes, @NonNull FrameLayout frameRoot, @NonNull ImageView imgLogin,
      @NonNull LinearLayout llInviteCode, @NonNull FrameLayout llLoginBg, @NonNull View logLogin,
      @NonNull RelativeLayout relaFreelogin, @NonNull TextView tvFreeLogin,
      @NonNull TextView tvFreeTip, @NonNull TextView tvInviteCodeTip,
      @NonNull TextView tvWithoutAccount) {
    this.rootView = rootView;
    this.editInviteCode = editInviteCode;
    this.editInviteCodes = editInviteCodes;
    this.frameRoot = frameRoot;
    this.imgLogin = imgLogin;
    this.llInviteCode = llInviteCode;
    this.llLoginBg = llLoginBg;
    this.logLogin = logLogin;
    this.relaFreelogin = relaFreelogin;
    this.tvFreeLogin = tvFreeLogin;
    this.tvFreeTip = tvFreeTip;
    this.tvInviteCodeTip = tvInviteCodeTip;
    this.tvWithoutAccount = tvWithoutAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view is built without a parent, so no parent
   * layout params are applied and nothing is attached.
   */
  @NonNull
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, even when a parent is given. The parent only
    // supplies layout params here. Attaching is done by addView below so that bind receives the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_new_login, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewLoginBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out to the throw after it, and success returns from
    // inside it. The code after the block therefore runs only when a view is missing.
    missingId: {
      // id is set before each lookup so that on a break it still holds the id that was not found.
      // With this order, a layout missing both edit_invite_code and tv_free_tip reports
      // edit_invite_code.
      id = R.id.edit_invite_code;
      EditText editInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (editInviteCode == null) {
        break missingId;
      }

      id = R.id.edit_invite_codes;
      EditText editInviteCodes = ViewBindings.findChildViewById(rootView, id);
      if (editInviteCodes == null) {
        break missingId;
      }

      id = R.id.frame_root;
      FrameLayout frameRoot = ViewBindings.findChildViewById(rootView, id);
      if (frameRoot == null) {
        break missingId;
      }

      id = R.id.img_login;
      ImageView imgLogin = ViewBindings.findChildViewById(rootView, id);
      if (imgLogin == null) {
        break missingId;
      }

      id = R.id.ll_invite_code;
      LinearLayout llInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCode == null) {
        break missingId;
      }

      id = R.id.ll_login_bg;
      FrameLayout llLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (llLoginBg == null) {
        break missingId;
      }

      id = R.id.log_login;
      View logLogin = ViewBindings.findChildViewById(rootView, id);
      if (logLogin == null) {
        break missingId;
      }

      id = R.id.rela_freelogin;
      RelativeLayout relaFreelogin = ViewBindings.findChildViewById(rootView, id);
      if (relaFreelogin == null) {
        break missingId;
      }

      id = R.id.tv_free_login;
      TextView tvFreeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeLogin == null) {
        break missingId;
      }

      id = R.id.tv_free_tip;
      TextView tvFreeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTip == null) {
        break missingId;
      }

      id = R.id.tv_invite_code_tip;
      TextView tvInviteCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_without_account;
      TextView tvWithoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvWithoutAccount == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a RelativeLayout; any other type fails here
      // with ClassCastException, after all lookups have passed.
      return new ActivityNewLoginBinding((RelativeLayout) rootView, editInviteCode, editInviteCodes,
          frameRoot, imgLogin, llInviteCode, llLoginBg, logLogin, relaFreelogin, tvFreeLogin,
          tvFreeTip, tvInviteCodeTip, tvWithoutAccount);
    }
    // getResourceName turns the numeric id left by the failed step into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
