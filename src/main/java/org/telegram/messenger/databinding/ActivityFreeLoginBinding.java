/*
 * Wraps the free-login screen's view tree and exposes its thirteen named child views as typed,
 * non-null fields, so callers avoid repeated lookups. An instance comes from inflate, which loads
 * the activity_free_login layout and passes the result to bind, or from bind called directly on an
 * existing tree. bind resolves every required id under the root in a fixed order. It either builds
 * the object with all references or throws, naming the first id it could not find. The fields are
 * final, so a binding keeps the views it was built with.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.TextInputView;

public final class ActivityFreeLoginBinding implements ViewBinding {
  /**
   * The top-level view that bind received, cast to FrameLayout; it is returned by getRoot and not
   * otherwise exposed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonLayout;

  @NonNull
  public final CardView cvLogo;

  @NonNull
  public final TextInputView etInviteCode;

  @NonNull
  public final FrameLayout flButtonLayout;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llFreeLogin;

  @NonNull
  public final FrameLayout llInviteCode;

  @NonNull
  public final FrameLayout loginBackground;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final TextView tvButtonTip;

  @NonNull
  public final TextView tvInviteTip;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so the only way to construct one is through bind, which has already found every
   * argument before calling this.
   */
  private ActivityFreeLoginBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout buttonLayout, @NonNull CardView cvLogo,
      @NonNull TextInputView etInviteCode, @NonNull FrameLayout flButtonLayout,
      @NonNull AppCompatImageView ivLogo, @NonNull LinearLayout llFreeLogin,
      @NonNull FrameLayout llInviteCode, @NonNull FrameLayout loginBackground,
      @NonNull ImageView loginImage, @NonNull TextView tvButtonTip, @NonNull TextView tvInviteTip,
      @NonNull TextView tvLogin, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.cvLogo = cvLogo;
    this.etInviteCode = etInviteCode;
    this.flButtonLayout = flButtonLayout;
    this.ivLogo = ivLogo;
    this.llFreeLogin = llFreeLogin;
    this.llInviteCode = llInviteCode;
    this.loginBackground = loginBackground;
    this.loginImage = loginImage;
    this.tvButtonTip = tvButtonTip;
    this.tvInviteTip = tvInviteTip;
    this.tvLogin = tvLogin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFreeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no layout parameters from a container;
    // the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the parent only supplies layout parameters,
   * and the root is added by hand afterward; a true flag therefore requires a non-null parent,
   * since parent.addView is called on it.
   */
  @NonNull
  public static ActivityFreeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_free_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs on the fresh tree whether or not it was attached, so both paths get the same
    // missing-view check.
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a FrameLayout containing all thirteen ids;
   * ViewBindings.findChildViewById searches the root's descendants for each one.
   */
  @NonNull
  public static ActivityFreeLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores its id before the lookup, so on a break id still holds the one that failed;
    // for example, with tv_login and tv_title both absent, the break happens at tv_login and the
    // tv_title check never runs.
    missingId: {
      id = R.id.button_layout;
      FrameLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.cv_logo;
      CardView cvLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      TextInputView etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = R.id.fl_button_layout;
      FrameLayout flButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (flButtonLayout == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_free_login;
      LinearLayout llFreeLogin = ViewBindings.findChildViewById(rootView, id);
      if (llFreeLogin == null) {
        break missingId;
      }

      id = R.id.ll_invite_code;
      FrameLayout llInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (llInviteCode == null) {
        break missingId;
      }

      id = R.id.login_background;
      FrameLayout loginBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.login_image;
      ImageView loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.tv_button_tip;
      TextView tvButtonTip = ViewBindings.findChildViewById(rootView, id);
      if (tvButtonTip == null) {
        break missingId;
      }

      id = R.id.tv_invite_tip;
      TextView tvInviteTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteTip == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast assumes the root is a
      // FrameLayout and throws ClassCastException otherwise.
      return new ActivityFreeLoginBinding((FrameLayout) rootView, buttonLayout, cvLogo,
          etInviteCode, flButtonLayout, ivLogo, llFreeLogin, llInviteCode, loginBackground,
          loginImage, tvButtonTip, tvInviteTip, tvLogin, tvTitle);
    }
    // Turns the numeric id into its package:type/entry resource name, for example one ending in
    // id/tv_login, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so a caller never receives a
    // half-filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
