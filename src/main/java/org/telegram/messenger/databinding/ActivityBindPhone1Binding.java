/*
 * Binds the activity_bind_phone1 layout, rooted at a RelativeLayout, to five descendant views plus
 * a second reference to the root itself. inflate creates the tree and hands it to bind. bind
 * resolves the ids in order and constructs the binding when all are present; otherwise it throws
 * with the resource name of the first missing id. Every field is final and non-null once the
 * private constructor has run.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityBindPhone1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout bindPhoneFloatingButton;

  @NonNull
  public final LinearLayout bindPhoneLinearLayout;

  /**
   * Holds the root again under a second name. bind fills it by casting rootView, not by an id
   * lookup, so it is the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout bindPhoneRelativelayout2;

  @NonNull
  public final TextView smsVerificationButton;

  @NonNull
  public final FrameLayout smsVerificationFramelayout;

  @NonNull
  public final TextView smsVerificationTip;

  private ActivityBindPhone1Binding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout bindPhoneFloatingButton, @NonNull LinearLayout bindPhoneLinearLayout,
      @NonNull RelativeLayout bindPhoneRelativelayout2, @NonNull TextView smsVerificationButton,
      @NonNull FrameLayout smsVerificationFramelayout, @NonNull TextView smsVerificationTip) {
    this.rootView = rootView;
    this.bindPhoneFloatingButton = bindPhoneFloatingButton;
    this.bindPhoneLinearLayout = bindPhoneLinearLayout;
    this.bindPhoneRelativelayout2 = bindPhoneRelativelayout2;
    this.smsVerificationButton = smsVerificationButton;
    this.smsVerificationFramelayout = smsVerificationFramelayout;
    this.smsVerificationTip = smsVerificationTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindPhone1Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the XML root's layout attributes are not applied and the result is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhone1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies LayoutParams here; addView does the attaching, and a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_bind_phone1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhone1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first and breaks on null, so the error below always names the first
    // missing view; later views are not searched.
    missingId: {
      id = R.id.bind_phone_floatingButton;
      FrameLayout bindPhoneFloatingButton = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneFloatingButton == null) {
        break missingId;
      }

      id = R.id.bind_phone_linearLayout;
      LinearLayout bindPhoneLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneLinearLayout == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only below rootView, so the root is
      // cast directly. This step cannot reach the missing-id branch; a root that is not a
      // RelativeLayout throws ClassCastException here, before sms_verification_button is searched.
      RelativeLayout bindPhoneRelativelayout2 = (RelativeLayout) rootView;

      id = R.id.sms_verification_button;
      TextView smsVerificationButton = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationButton == null) {
        break missingId;
      }

      id = R.id.sms_verification_framelayout;
      FrameLayout smsVerificationFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationFramelayout == null) {
        break missingId;
      }

      id = R.id.sms_verification_tip;
      TextView smsVerificationTip = ViewBindings.findChildViewById(rootView, id);
      if (smsVerificationTip == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so both RelativeLayout fields refer to
      // the same view.
      return new ActivityBindPhone1Binding((RelativeLayout) rootView, bindPhoneFloatingButton,
          bindPhoneLinearLayout, bindPhoneRelativelayout2, smsVerificationButton,
          smsVerificationFramelayout, smsVerificationTip);
    }
    // id still holds the value set just before the failed lookup, and getResourceName converts it
    // to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
