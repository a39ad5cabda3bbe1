/*
 * Binds the activity_action_intro layout, rooted at a LinearLayout, to four required TextView
 * references. inflate builds the tree and passes it to bind. bind looks up each view by id and
 * then either constructs the binding or throws with the name of the first id it could not find.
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

public final class ActivityActionIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four TextViews are searched among the root's descendants. Their ids mix underscores and
   * camel case (tv_passwordLock and similar), and resource names are case-sensitive, so the XML
   * must keep that exact spelling.
   */
  @NonNull
  public final TextView tvOpenPasswordLock;

  @NonNull
  public final TextView tvPasswordLock;

  @NonNull
  public final TextView tvPasswordLockTip1;

  @NonNull
  public final TextView tvPasswordLockTip2;

  private ActivityActionIntroBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOpenPasswordLock, @NonNull TextView tvPasswordLock,
      @NonNull TextView tvPasswordLockTip1, @NonNull TextView tvPasswordLockTip2) {
    this.rootView = rootView;
    this.tvOpenPasswordLock = tvOpenPasswordLock;
    this.tvPasswordLock = tvPasswordLock;
    this.tvPasswordLockTip1 = tvPasswordLockTip1;
    this.tvPasswordLockTip2 = tvPasswordLockTip2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityActionIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the XML root's layout attributes are dropped and the returned root is
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActionIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_action_intro, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityActionIntroBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set. For example, a
    // missing tv_passwordLock_tip1 leaves id at R.id.tv_passwordLock_tip1, and
    // tv_passwordLock_tip2 is never searched.
    missingId: {
      id = R.id.tv_open_passwordLock;
      TextView tvOpenPasswordLock = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenPasswordLock == null) {
        break missingId;
      }

      id = R.id.tv_passwordLock;
      TextView tvPasswordLock = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLock == null) {
        break missingId;
      }

      id = R.id.tv_passwordLock_tip1;
      TextView tvPasswordLockTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLockTip1 == null) {
        break missingId;
      }

      id = R.id.tv_passwordLock_tip2;
      TextView tvPasswordLockTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLockTip2 == null) {
        break missingId;
      }

      // The LinearLayout cast happens last, so a wrong root type shows up as ClassCastException
      // only when all four children exist.
      return new ActivityActionIntroBinding((LinearLayout) rootView, tvOpenPasswordLock,
          tvPasswordLock, tvPasswordLockTip1, tvPasswordLockTip2);
    }
    // getResourceName turns the failing id into a readable name for the message; no partial
    // binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
