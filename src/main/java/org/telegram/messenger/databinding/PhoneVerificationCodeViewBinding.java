/*
 * Binds the phone_verification_code_view layout, a FrameLayout root, to twelve typed, final
 * references, including a CardView, an AppCompatImageView and a TextInputView. inflate inflates
 * the layout, optionally attaches it to a parent and hands the root to bind. bind can also be
 * called on a view inflated elsewhere. bind checks each ID in a fixed order and throws on the
 * first missing one, so a built instance has no null fields.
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

/**
 * Every field is final and assigned once by the private constructor, so a binding always refers to
 * the single tree it was bound from.
 */
public final class PhoneVerificationCodeViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvLogo;

  @NonNull
  public final TextInputView etVerificationCode;

  @NonNull
  public final AppCompatImageView ivLogo;

  @NonNull
  public final LinearLayout llVerificationCode;

  /**
   * This is a separate FrameLayout from the root, since lookups never match rootView itself.
   */
  @NonNull
  public final FrameLayout loginBackground;

  @NonNull
  public final ImageView loginImage;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvReGet;

  @NonNull
  public final TextView tvVerificationTip;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView verificationPhoneNumber;

  @NonNull
  public final TextView verificationTitle;

  /**
   * Private; bind calls it only once all twelve lookups have returned non-null views.
   */
  private PhoneVerificationCodeViewBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cvLogo, @NonNull TextInputView etVerificationCode,
      @NonNull AppCompatImageView ivLogo, @NonNull LinearLayout llVerificationCode,
      @NonNull FrameLayout loginBackground, @NonNull ImageView loginImage,
      @NonNull TextView tvLogin, @NonNull TextView tvReGet, @NonNull TextView tvVerificationTip,
      @NonNull TextView tvWelcome, @NonNull TextView verificationPhoneNumber,
      @NonNull TextView verificationTitle) {
    this.rootView = rootView;
    this.cvLogo = cvLogo;
    this.etVerificationCode = etVerificationCode;
    this.ivLogo = ivLogo;
    this.llVerificationCode = llVerificationCode;
    this.loginBackground = loginBackground;
    this.loginImage = loginImage;
    this.tvLogin = tvLogin;
    this.tvReGet = tvReGet;
    this.tvVerificationTip = tvVerificationTip;
    this.tvWelcome = tvWelcome;
    this.verificationPhoneNumber = verificationPhoneNumber;
    this.verificationTitle = verificationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneVerificationCodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes are not applied, and the
    // caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneVerificationCodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root, which bind
    // needs; parent only supplies layout params.
    View root = inflater.inflate(R.layout.phone_verification_code_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing ID throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static PhoneVerificationCodeViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still set to the ID that failed. The success path returns
    // inside the block, so the code below it runs only on failure.
    missingId: {
      id = R.id.cv_logo;
      CardView cvLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvLogo == null) {
        break missingId;
      }

      id = R.id.et_verification_code;
      // The generic lookup is cast to the declared type on assignment, so a view with this ID but
      // of another class throws ClassCastException here rather than breaking out.
      TextInputView etVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (etVerificationCode == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      AppCompatImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_verification_code;
      LinearLayout llVerificationCode = ViewBindings.findChildViewById(rootView, id);
      if (llVerificationCode == null) {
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

      // IDs are checked in this fixed order, and only the first missing one is reported even when
      // several are absent.
      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_re_get;
      TextView tvReGet = ViewBindings.findChildViewById(rootView, id);
      if (tvReGet == null) {
        break missingId;
      }

      id = R.id.tv_verification_tip;
      TextView tvVerificationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVerificationTip == null) {
        break missingId;
      }

      id = R.id.tv_welcome;
      TextView tvWelcome = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcome == null) {
        break missingId;
      }

      id = R.id.verification_phone_number;
      TextView verificationPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (verificationPhoneNumber == null) {
        break missingId;
      }

      id = R.id.verification_title;
      TextView verificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (verificationTitle == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other root type fails this cast.
      return new PhoneVerificationCodeViewBinding((FrameLayout) rootView, cvLogo,
          etVerificationCode, ivLogo, llVerificationCode, loginBackground, loginImage, tvLogin,
          tvReGet, tvVerificationTip, tvWelcome, verificationPhoneNumber, verificationTitle);
    }
    // Example: with tv_re_get absent and all earlier IDs present, id is R.id.tv_re_get and the
    // exception message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
