/*
 * Binds the login_main_view layout to eleven typed, final references: eight plain views plus three
 * nested bindings for included layouts. Callers get an instance from inflate, which inflates the
 * layout, optionally adds it to a parent and passes the root to bind. They can also call bind on a
 * view inflated elsewhere. bind resolves every ID in a fixed order and throws on the first one it
 * cannot find, so an instance exists only once all eleven references are non-null.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

/**
 * Every field is final and set only by the private constructor, so a binding keeps pointing at the
 * one inflated tree it was bound from.
 */
public final class LoginMainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the included account_login_view; AccountLoginViewBinding.bind builds it inside this
   * class's bind, right after the lookup and before the later IDs are checked.
   */
  @NonNull
  public final AccountLoginViewBinding accountLoginView;

  @NonNull
  public final TextView chatCustomerService;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LayoutPhonePasswordLoginBinding layoutPhonePassword;

  @NonNull
  public final View logLogin;

  @NonNull
  public final RadioGroup loginModeChangeRg;

  @NonNull
  public final RadioButton rbLoginPassword;

  @NonNull
  public final RadioButton rbLoginSms;

  @NonNull
  public final SmsLoginAndRegisterViewBinding smsLoginView;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvLogin;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a non-null view.
   */
  private LoginMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull AccountLoginViewBinding accountLoginView,
      @NonNull TextView chatCustomerService, @NonNull LinearLayout contentLayout,
      @NonNull LayoutPhonePasswordLoginBinding layoutPhonePassword, @NonNull View logLogin,
      @NonNull RadioGroup loginModeChangeRg, @NonNull RadioButton rbLoginPassword,
      @NonNull RadioButton rbLoginSms, @NonNull SmsLoginAndRegisterViewBinding smsLoginView,
      @NonNull TextView tvCreateAccount, @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.accountLoginView = accountLoginView;
    this.chatCustomerService = chatCustomerService;
    this.contentLayout = contentLayout;
    this.layoutPhonePassword = layoutPhonePassword;
    this.logLogin = logLogin;
    this.loginModeChangeRg = loginModeChangeRg;
    this.rbLoginPassword = rbLoginPassword;
    this.rbLoginSms = rbLoginSms;
    this.smsLoginView = smsLoginView;
    this.tvCreateAccount = tvCreateAccount;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes are not applied and the caller must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than the parent, which
    // is what bind needs; parent only supplies matching layout params.
    View root = inflater.inflate(R.layout.login_main_view, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // bind runs after addView, so if a required ID is missing, the exception is thrown with the
    // root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static LoginMainViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out of this block with id still holding the ID just tried.
    // The success path returns from inside, so the lines after the block run only on failure.
    missingId: {
      id = R.id.account_login_view;
      // findChildViewById searches the descendants of rootView and skips rootView itself, so an ID
      // on the root element would not match.
      View accountLoginView = ViewBindings.findChildViewById(rootView, id);
      if (accountLoginView == null) {
        break missingId;
      }
      // The nested bind runs before any later lookup here, so an exception from the included
      // layout surfaces first, even if later IDs in this layout are also missing.
      AccountLoginViewBinding binding_accountLoginView = AccountLoginViewBinding.bind(accountLoginView);

      id = R.id.chat_customer_service;
      TextView chatCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (chatCustomerService == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.layout_phone_password;
      View layoutPhonePassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhonePassword == null) {
        break missingId;
      }
      LayoutPhonePasswordLoginBinding binding_layoutPhonePassword = LayoutPhonePasswordLoginBinding.bind(layoutPhonePassword);

      id = R.id.logLogin;
      View logLogin = ViewBindings.findChildViewById(rootView, id);
      if (logLogin == null) {
        break missingId;
      }

      id = R.id.login_mode_change_rg;
      RadioGroup loginModeChangeRg = ViewBindings.findChildViewById(rootView, id);
      if (loginModeChangeRg == null) {
        break missingId;
      }

      id = R.id.rb_login_password;
      RadioButton rbLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (rbLoginPassword == null) {
        break missingId;
      }

      id = R.id.rb_login_sms;
      RadioButton rbLoginSms = ViewBindings.findChildViewById(rootView, id);
      if (rbLoginSms == null) {
        break missingId;
      }

      id = R.id.sms_login_view;
      View smsLoginView = ViewBindings.findChildViewById(rootView, id);
      if (smsLoginView == null) {
        break missingId;
      }
      SmsLoginAndRegisterViewBinding binding_smsLoginView = SmsLoginAndRegisterViewBinding.bind(smsLoginView);

      id = R.id.tv_create_account;
      TextView tvCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccount == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a view of another type passed to bind fails here with
      // ClassCastException, after all lookups have succeeded.
      return new LoginMainViewBinding((LinearLayout) rootView, binding_accountLoginView,
          chatCustomerService, contentLayout, binding_layoutPhonePassword, logLogin,
          loginModeChangeRg, rbLoginPassword, rbLoginSms, binding_smsLoginView, tvCreateAccount,
          tvLogin);
    }
    // For example, if every view up to content_layout is found but layout_phone_password is
    // absent, id equals R.id.layout_phone_password and the message ends with that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
