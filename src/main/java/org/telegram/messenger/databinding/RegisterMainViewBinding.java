/*
 * Holds typed references to the views of the register_main_view layout, whose root is a
 * LinearLayout, so callers can reach them without repeated id lookups. Callers go through inflate,
 * which builds the view tree and passes it to bind, or call bind directly on a tree they already
 * have. bind looks up each required child in a fixed order and wraps three included subtrees in
 * their own binding types. It builds the object only once every lookup has succeeded; otherwise it
 * throws, naming the first id it could not find.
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

public final class RegisterMainViewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same view that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the account_register_view subtree, not the raw view, so that
   * subtree's children are reached through it.
   */
  @NonNull
  public final AccountRegisterViewBinding accountRegisterView;

  @NonNull
  public final TextView chatCustomerService;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds a nested binding like accountRegisterView, built from the view found under
   * layout_phone_password.
   */
  @NonNull
  public final LayoutPhonePasswordRegisterBinding layoutPhonePassword;

  /**
   * Typed as a plain View, so bind only requires that some view with this id exists, whatever its
   * class.
   */
  @NonNull
  public final View logRegister;

  @NonNull
  public final RadioButton rbRegisterPassword;

  @NonNull
  public final RadioButton rbRegisterSms;

  @NonNull
  public final RadioGroup registerModeChangeRg;

  @NonNull
  public final SmsLoginAndRegisterViewBinding smsRegisterView;

  @NonNull
  public final TextView tvCreateAccount;

  @NonNull
  public final TextView tvRegister;

  @NonNull
  public final TextView userRegisterAgreement;

  /**
   * Private, so instances come only from bind, after every argument has been found non-null.
   */
  private RegisterMainViewBinding(@NonNull LinearLayout rootView,
      @NonNull AccountRegisterViewBinding accountRegisterView,
      @NonNull TextView chatCustomerService, @NonNull LinearLayout contentLayout,
      @NonNull LayoutPhonePasswordRegisterBinding layoutPhonePassword,
      @NonNull View logRegister, @NonNull RadioButton rbRegisterPassword,
      @NonNull RadioButton rbRegisterSms, @NonNull RadioGroup registerModeChangeRg,
      @NonNull SmsLoginAndRegisterViewBinding smsRegisterView,
      @NonNull TextView tvCreateAccount, @NonNull TextView tvRegister,
      @NonNull TextView userRegisterAgreement) {
    this.rootView = rootView;
    this.accountRegisterView = accountRegisterView;
    this.chatCustomerService = chatCustomerService;
    this.contentLayout = contentLayout;
    this.layoutPhonePassword = layoutPhonePassword;
    this.logRegister = logRegister;
    this.rbRegisterPassword = rbRegisterPassword;
    this.rbRegisterSms = rbRegisterSms;
    this.registerModeChangeRg = registerModeChangeRg;
    this.smsRegisterView = smsRegisterView;
    this.tvCreateAccount = tvCreateAccount;
    this.tvRegister = tvRegister;
    this.userRegisterAgreement = userRegisterAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true. The parent is used only to create
    // the root's layout params, and the attach happens below, so bind always receives the layout's
    // own root rather than the parent that inflate would otherwise return.
    View root = inflater.inflate(R.layout.register_main_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterMainViewBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id that was missing.
    int id;
    // Lookups run in this order and stop at the first gap. If chat_customer_service and
    // tv_register were both absent, only chat_customer_service would be reported.
    missingId: {
      id = R.id.account_register_view;
      // findChildViewById searches beneath rootView for the id and returns null when no view
      // matches.
      View accountRegisterView = ViewBindings.findChildViewById(rootView, id);
      if (accountRegisterView == null) {
        break missingId;
      }
      // The found view is converted into its nested binding at once; the constructor stores this
      // binding, not the view.
      AccountRegisterViewBinding binding_accountRegisterView = AccountRegisterViewBinding.bind(accountRegisterView);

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
      LayoutPhonePasswordRegisterBinding binding_layoutPhonePassword = LayoutPhonePasswordRegisterBinding.bind(layoutPhonePassword);

      id = R.id.logRegister;
      View logRegister = ViewBindings.findChildViewById(rootView, id);
      if (logRegister == null) {
        break missingId;
      }

      id = R.id.rb_register_password;
      RadioButton rbRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (rbRegisterPassword == null) {
        break missingId;
      }

      id = R.id.rb_register_sms;
      RadioButton rbRegisterSms = ViewBindings.findChildViewById(rootView, id);
      if (rbRegisterSms == null) {
        break missingId;
      }

      id = R.id.register_mode_change_rg;
      RadioGroup registerModeChangeRg = ViewBindings.findChildViewById(rootView, id);
      if (registerModeChangeRg == null) {
        break missingId;
      }

      id = R.id.sms_register_view;
      View smsRegisterView = ViewBindings.findChildViewById(rootView, id);
      if (smsRegisterView == null) {
        break missingId;
      }
      // Like the other included subtrees, sms_register_view is stored as a nested binding rather
      // than as a bare View.
      SmsLoginAndRegisterViewBinding binding_smsRegisterView = SmsLoginAndRegisterViewBinding.bind(smsRegisterView);

      id = R.id.tv_create_account;
      TextView tvCreateAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateAccount == null) {
        break missingId;
      }

      id = R.id.tv_register;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.user_register_agreement;
      TextView userRegisterAgreement = ViewBindings.findChildViewById(rootView, id);
      if (userRegisterAgreement == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RegisterMainViewBinding((LinearLayout) rootView, binding_accountRegisterView,
          chatCustomerService, contentLayout, binding_layoutPhonePassword, logRegister,
          rbRegisterPassword, rbRegisterSms, registerModeChangeRg, binding_smsRegisterView,
          tvCreateAccount, tvRegister, userRegisterAgreement);
    }
    // Turns the numeric id into its package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so that a layout lacking a required view fails at bind time
    // instead of leaving a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
