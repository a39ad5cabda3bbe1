/*
 * Builds and holds references to the ten child views of the layout_google_verification layout, so
 * callers reach them as fields instead of looking ids up again. The inflate overloads inflate the
 * layout and pass its root to bind, and bind can also be called on a view that is already
 * inflated. bind resolves every id in a fixed order and only then calls the private constructor,
 * so an instance exists only when all ten views were found and the root is a LinearLayout. The
 * fields are final, so each instance keeps the views it was built with.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutGoogleVerificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView activationCodeTitle;

  @NonNull
  public final TextView copyCode;

  @NonNull
  public final TextView googleCode;

  @NonNull
  public final ImageView googleQrCode;

  @NonNull
  public final TextView scanTip;

  @NonNull
  public final TextView setGoogleCodeTitle;

  @NonNull
  public final TextView tipOne;

  @NonNull
  public final TextView tipThree;

  @NonNull
  public final TextView tipTwo;

  /**
   * Bound to R.id.tv_title but declared as a LinearLayout, not a TextView, so the view under that
   * id must be a LinearLayout or a subclass of it.
   */
  @NonNull
  public final LinearLayout tvTitle;

  private LayoutGoogleVerificationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activationCodeTitle, @NonNull TextView copyCode,
      @NonNull TextView googleCode, @NonNull ImageView googleQrCode, @NonNull TextView scanTip,
      @NonNull TextView setGoogleCodeTitle, @NonNull TextView tipOne, @NonNull TextView tipThree,
      @NonNull TextView tipTwo, @NonNull LinearLayout tvTitle) {
    this.rootView = rootView;
    this.activationCodeTitle = activationCodeTitle;
    this.copyCode = copyCode;
    this.googleCode = googleCode;
    this.googleQrCode = googleQrCode;
    this.scanTip = scanTip;
    this.setGoogleCodeTitle = setGoogleCodeTitle;
    this.tipOne = tipOne;
    this.tipThree = tipThree;
    this.tipTwo = tipTwo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the view gets no parent layout params and stays detached
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply layout params and leaves
    // the insertion to the next step. When attachToParent is true, parent must be non-null,
    // otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_google_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGoogleVerificationBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.activation_code_title;
      // The generic result is cast to the declared type. A view that has this id but a different
      // type therefore throws ClassCastException here and does not take the break path.
      TextView activationCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (activationCodeTitle == null) {
        break missingId;
      }

      id = R.id.copy_code;
      TextView copyCode = ViewBindings.findChildViewById(rootView, id);
      if (copyCode == null) {
        break missingId;
      }

      id = R.id.google_code;
      TextView googleCode = ViewBindings.findChildViewById(rootView, id);
      if (googleCode == null) {
        break missingId;
      }

      id = R.id.google_qr_code;
      ImageView googleQrCode = ViewBindings.findChildViewById(rootView, id);
      if (googleQrCode == null) {
        break missingId;
      }

      id = R.id.scan_tip;
      TextView scanTip = ViewBindings.findChildViewById(rootView, id);
      if (scanTip == null) {
        break missingId;
      }

      id = R.id.set_google_code_title;
      TextView setGoogleCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (setGoogleCodeTitle == null) {
        break missingId;
      }

      id = R.id.tip_one;
      TextView tipOne = ViewBindings.findChildViewById(rootView, id);
      if (tipOne == null) {
        break missingId;
      }

      id = R.id.tip_three;
      TextView tipThree = ViewBindings.findChildViewById(rootView, id);
      if (tipThree == null) {
        break missingId;
      }

      id = R.id.tip_two;
      TextView tipTwo = ViewBindings.findChildViewById(rootView, id);
      if (tipTwo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      LinearLayout tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutGoogleVerificationBinding((LinearLayout) rootView, activationCodeTitle,
          copyCode, googleCode, googleQrCode, scanTip, setGoogleCodeTitle, tipOne, tipThree, tipTwo,
          tvTitle);
    }
    // Only a break reaches this line, so id still holds the first id that failed. getResourceName
    // gives its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
