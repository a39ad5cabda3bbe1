/*
 * Binds the layout_phone_codes layout, giving typed fields for one EditText and four TextViews
 * under a LinearLayout root. inflate creates the tree and calls bind, which finds each child by ID
 * and builds the binding only when all five are present. Otherwise it throws a
 * NullPointerException naming the first ID not found.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class LayoutPhoneCodesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCode;

  @NonNull
  public final TextView tvCodeTip;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvPhoneTitles;

  @NonNull
  public final TextView tvSendTip;

  private LayoutPhoneCodesBinding(@NonNull LinearLayout rootView, @NonNull EditText editCode,
      @NonNull TextView tvCodeTip, @NonNull TextView tvErrorTip, @NonNull TextView tvPhoneTitles,
      @NonNull TextView tvSendTip) {
    this.rootView = rootView;
    this.editCode = editCode;
    this.tvCodeTip = tvCodeTip;
    this.tvErrorTip = tvErrorTip;
    this.tvPhoneTitles = tvPhoneTitles;
    this.tvSendTip = tvSendTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhoneCodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView; inflation itself never attaches, and
   * the parent only supplies layout parameters.
   */
  @NonNull
  public static LayoutPhoneCodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_phone_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so after an early break it names the first missing view;
   * later IDs are not checked.
   */
  @NonNull
  public static LayoutPhoneCodesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.edit_code;
      EditText editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.tv_code_tip;
      TextView tvCodeTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeTip == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_phone_titles;
      TextView tvPhoneTitles = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitles == null) {
        break missingId;
      }

      id = R.id.tv_send_tip;
      TextView tvSendTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSendTip == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the root must be a LinearLayout or this cast
      // throws ClassCastException.
      return new LayoutPhoneCodesBinding((LinearLayout) rootView, editCode, tvCodeTip, tvErrorTip,
          tvPhoneTitles, tvSendTip);
    }
    // Example: if tv_error_tip is missing, id is R.id.tv_error_tip and the message ends with that
    // ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
