/*
 * Binds the dialog_sign_in_success layout, whose root must be a LinearLayout, to typed fields for
 * its three children: one BackupImageView and two TextViews. inflate produces the root and passes
 * it to bind. bind finds each child by id in the order img_rewards, tv_award, tv_confirm and
 * throws on the first one absent. The private constructor only stores what bind found.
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
import org.telegram.ui.Components.BackupImageView;

public final class DialogSignInSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BackupImageView imgRewards;

  @NonNull
  public final TextView tvAward;

  @NonNull
  public final TextView tvConfirm;

  private DialogSignInSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull BackupImageView imgRewards, @NonNull TextView tvAward, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.imgRewards = imgRewards;
    this.tvAward = tvAward;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignInSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then appends the root to parent when attachToParent
   * is true, which requires parent to be non-null in that case.
   */
  @NonNull
  public static DialogSignInSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_sign_in_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If img_rewards and tv_award exist but tv_confirm does not, id holds R.id.tv_confirm at the
   * break and the thrown message carries its resource name. A root that is not a LinearLayout
   * passes the lookups and then fails at the cast.
   */
  @NonNull
  public static DialogSignInSuccessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.img_rewards;
      BackupImageView imgRewards = ViewBindings.findChildViewById(rootView, id);
      if (imgRewards == null) {
        break missingId;
      }

      id = R.id.tv_award;
      TextView tvAward = ViewBindings.findChildViewById(rootView, id);
      if (tvAward == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new DialogSignInSuccessBinding((LinearLayout) rootView, imgRewards, tvAward,
          tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
