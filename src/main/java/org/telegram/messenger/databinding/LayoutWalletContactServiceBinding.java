/*
 * Binds R.layout.layout_wallet_contact_service, a LinearLayout root with three required TextView
 * children, to typed fields. Both inflate overloads inflate the layout and delegate to bind. bind
 * looks the three children up in order, throws on the first one missing, and otherwise passes them
 * with the root to the private constructor, the only place the fields are set.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutWalletContactServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textClose;

  @NonNull
  public final TextView textContactInfo;

  @NonNull
  public final TextView textWalletContactService;

  private LayoutWalletContactServiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textClose, @NonNull TextView textContactInfo,
      @NonNull TextView textWalletContactService) {
    this.rootView = rootView;
    this.textClose = textClose;
    this.textContactInfo = textContactInfo;
    this.textWalletContactService = textWalletContactService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWalletContactServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWalletContactServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attaching off so the inflater returns the layout root, then attaches by hand
    // when asked; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_wallet_contact_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWalletContactServiceBinding bind(@NonNull View rootView) {
    int id;
    // Breaks to the error path on the first null lookup, with id still naming that view; if
    // text_close and text_contact_info exist but text_wallet_contact_service does not, the message
    // ends in id/text_wallet_contact_service.
    missingId: {
      id = R.id.text_close;
      TextView textClose = ViewBindings.findChildViewById(rootView, id);
      if (textClose == null) {
        break missingId;
      }

      id = R.id.text_contact_info;
      TextView textContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (textContactInfo == null) {
        break missingId;
      }

      id = R.id.text_wallet_contact_service;
      TextView textWalletContactService = ViewBindings.findChildViewById(rootView, id);
      if (textWalletContactService == null) {
        break missingId;
      }

      // Casts the root only after all three children are found, so a root of another type raises
      // ClassCastException here.
      return new LayoutWalletContactServiceBinding((LinearLayout) rootView, textClose,
          textContactInfo, textWalletContactService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
