/*
 * Binds the two-step verification screen, whose LinearLayout root holds one plain list container
 * and three included sub-layouts. inflate loads activity_google_two_step and passes the tree to
 * bind. bind finds each child by id and hands each included view to that sub-layout's own binding
 * class, so callers get nested bindings rather than raw views. Lookups run in a fixed order and
 * stop at the first missing id, which is reported by resource name in a NullPointerException.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityGoogleTwoStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding built from the view with id layout_enter_google, not a view itself; its inner
   * views are reached through its own fields.
   */
  @NonNull
  public final LayoutEnterGoogleCodeBinding layoutEnterGoogle;

  @NonNull
  public final LinearLayout layoutGoogleList;

  @NonNull
  public final LayoutGoogleSuccessBinding layoutGoogleSuccess;

  @NonNull
  public final LayoutGoogleVerificationBinding layoutSetAndResetGoogle;

  private ActivityGoogleTwoStepBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutEnterGoogleCodeBinding layoutEnterGoogle,
      @NonNull LinearLayout layoutGoogleList,
      @NonNull LayoutGoogleSuccessBinding layoutGoogleSuccess,
      @NonNull LayoutGoogleVerificationBinding layoutSetAndResetGoogle) {
    this.rootView = rootView;
    this.layoutEnterGoogle = layoutEnterGoogle;
    this.layoutGoogleList = layoutGoogleList;
    this.layoutGoogleSuccess = layoutGoogleSuccess;
    this.layoutSetAndResetGoogle = layoutSetAndResetGoogle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGoogleTwoStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Follows the same inflate-then-bind path as the other screens: the parent only provides layout
   * parameters during inflation and is added to afterward when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static ActivityGoogleTwoStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_google_two_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGoogleTwoStepBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_enter_google;
      View layoutEnterGoogle = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterGoogle == null) {
        break missingId;
      }
      // The nested bind is called as soon as its container is found, so it runs before later ids
      // are checked, even if one of those turns out to be missing.
      LayoutEnterGoogleCodeBinding binding_layoutEnterGoogle = LayoutEnterGoogleCodeBinding.bind(layoutEnterGoogle);

      id = R.id.layout_google_list;
      LinearLayout layoutGoogleList = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogleList == null) {
        break missingId;
      }

      id = R.id.layout_google_success;
      View layoutGoogleSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutGoogleSuccess == null) {
        break missingId;
      }
      LayoutGoogleSuccessBinding binding_layoutGoogleSuccess = LayoutGoogleSuccessBinding.bind(layoutGoogleSuccess);

      id = R.id.layout_set_and_reset_google;
      View layoutSetAndResetGoogle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetAndResetGoogle == null) {
        break missingId;
      }
      LayoutGoogleVerificationBinding binding_layoutSetAndResetGoogle = LayoutGoogleVerificationBinding.bind(layoutSetAndResetGoogle);

      // The root is cast to LinearLayout; any other root type raises ClassCastException here,
      // after all lookups have passed.
      return new ActivityGoogleTwoStepBinding((LinearLayout) rootView, binding_layoutEnterGoogle,
          layoutGoogleList, binding_layoutGoogleSuccess, binding_layoutSetAndResetGoogle);
    }
    // Converts the failing id to its resource name, such as one ending in id/layout_google_list,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
