/*
 * Inflates or wraps the activity_rpm_history layout, whose root ConstraintLayout is exposed twice.
 * It is returned by getRoot and also stored in nestScrollView. bind looks up only the list view by
 * id and throws a NullPointerException naming that id if it is absent.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.RecyclerListView;

public final class ActivityRpmHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerListView listView;

  /**
   * Holds the same ConstraintLayout object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout nestScrollView;

  private ActivityRpmHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerListView listView, @NonNull ConstraintLayout nestScrollView) {
    this.rootView = rootView;
    this.listView = listView;
    this.nestScrollView = nestScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRpmHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpmHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout root; the parent, if any, only sets
    // layout params.
    View root = inflater.inflate(R.layout.activity_rpm_history, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpmHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listView;
      RecyclerListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so this step cannot fail, and the cast requires
      // the root to be a ConstraintLayout.
      ConstraintLayout nestScrollView = (ConstraintLayout) rootView;

      return new ActivityRpmHistoryBinding((ConstraintLayout) rootView, listView,
          nestScrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
