/*
 * Binds the three text views of the activity_channel_intro layout to a LinearLayout root. Views
 * reach bind either through the inflate overloads or through a direct call. bind throws as soon as
 * one of the lookups fails, so a returned binding never holds a null view.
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

public final class ActivityChannelIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOpenPasswordLock;

  @NonNull
  public final TextView tvPasswordLock;

  @NonNull
  public final TextView tvPasswordLockTip1;

  private ActivityChannelIntroBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOpenPasswordLock, @NonNull TextView tvPasswordLock,
      @NonNull TextView tvPasswordLockTip1) {
    this.rootView = rootView;
    this.tvOpenPasswordLock = tvOpenPasswordLock;
    this.tvPasswordLock = tvPasswordLock;
    this.tvPasswordLockTip1 = tvPasswordLockTip1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChannelIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChannelIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the returned view is the layout root and not parent;
    // attaching, if asked for, happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_channel_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChannelIntroBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, and the labeled block exits early to the throw with id
    // still naming the absent view.
    int id;
    missingId: {
      id = R.id.tv_open_passwordLock;
      // The generic lookup casts to TextView at this assignment, so a view of another class
      // carrying this id throws ClassCastException rather than being treated as missing.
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

      // All three views were found; the cast requires the root passed in to be a LinearLayout.
      return new ActivityChannelIntroBinding((LinearLayout) rootView, tvOpenPasswordLock,
          tvPasswordLock, tvPasswordLockTip1);
    }
    // The first missing view in lookup order is the only one reported, e.g. a missing
    // tv_passwordLock stops the search before tv_passwordLock_tip1 is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
