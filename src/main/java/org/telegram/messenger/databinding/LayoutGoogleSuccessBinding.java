/*
 * Binds the layout_google_success layout, holding its LinearLayout root and the views under
 * image_google, tv_back_set and tv_title. Both inflate overloads delegate to bind, which returns a
 * binding only when every id is found and otherwise throws naming the missing one.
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

public final class LayoutGoogleSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageGoogle;

  @NonNull
  public final TextView tvBackSet;

  /**
   * Here tv_title is a TextView, while another binding in this package types the same id as a
   * LinearLayout; each binding searches only its own root, so the two do not clash.
   */
  @NonNull
  public final TextView tvTitle;

  private LayoutGoogleSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageGoogle, @NonNull TextView tvBackSet, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.imageGoogle = imageGoogle;
    this.tvBackSet = tvBackSet;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGoogleSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGoogleSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's top view; when attaching is asked
    // for, addView does it just after.
    View root = inflater.inflate(R.layout.layout_google_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order image_google, tv_back_set, tv_title and reports the first one
   * missing.
   */
  @NonNull
  public static LayoutGoogleSuccessBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id left in "id" for the error message.
    int id;
    missingId: {
      id = R.id.image_google;
      ImageView imageGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imageGoogle == null) {
        break missingId;
      }

      id = R.id.tv_back_set;
      TextView tvBackSet = ViewBindings.findChildViewById(rootView, id);
      if (tvBackSet == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout only once all three children have been found.
      return new LayoutGoogleSuccessBinding((LinearLayout) rootView, imageGoogle, tvBackSet,
          tvTitle);
    }
    // The thrown message is the fixed prefix plus this id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
