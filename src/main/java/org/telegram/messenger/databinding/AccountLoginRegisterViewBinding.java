package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class AccountLoginRegisterViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvLogo;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final FrameLayout loginBackground;

  @NonNull
  public final AppCompatImageView loginImage;

  @NonNull
  public final LoginMainViewBinding loginMainView;

  @NonNull
  public final RegisterMainViewBinding registerMainView;

  @NonNull
  public final TextView tvSwitchServer;

  @NonNull
  public final TextView tvWelcome;

  private AccountLoginRegisterViewBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvLogo, @NonNull AppCompatImageView ivLogo,
      @NonNull FrameLayout loginBackground, @NonNull AppCompatImageView loginImage,
      @NonNull LoginMainViewBinding loginMainView,
      @NonNull RegisterMainViewBinding registerMainView, @NonNull TextView tvSwitchServer,
      @NonNull TextView tvWelcome) {
    this.rootView = rootView;
    this.cvLogo = cvLogo;
    this.ivLogo = ivLogo;
    this.loginBackground = loginBackground;
    this.loginImage = loginImage;
    this.loginMainView = loginMainView;
    this.registerMainView = registerMainView;
    this.tvSwitchServer = tvSwitchServer;
    this.tvWelcome = tvWelcome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLoginRegisterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLoginRegisterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_login_register_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLoginRegisterViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cv_logo;
      CardView cvLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.login_background;
      FrameLayout loginBackground = ViewBindings.findChildViewById(rootView, id);
      if (loginBackground == null) {
        break missingId;
      }

      id = R.id.login_image;
      AppCompatImageView loginImage = ViewBindings.findChildViewById(rootView, id);
      if (loginImage == null) {
        break missingId;
      }

      id = R.id.login_main_view;
      View loginMainView = ViewBindings.findChildViewById(rootView, id);
      if (loginMainView == null) {
        break missingId;
      }
      LoginMainViewBinding binding_loginMainView = LoginMainViewBinding.bind(loginMainView);

      id = R.id.register_main_view;
      View registerMainView = ViewBindings.findChildViewById(rootView, id);
      if (registerMainView == null) {
        break missingId;
      }
      RegisterMainViewBinding binding_registerMainView = RegisterMainViewBinding.bind(registerMainView);

      id = R.id.tv_switch_server;
      TextView tvSwitchServer = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchServer == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      return new AccountLoginRegisterViewBinding((FrameLayout) rootView, cvLogo, ivLogo,
          loginBackground, loginImage, binding_loginMainView, binding_registerMainView,
          tvSwitchServer, tvWelcome);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
