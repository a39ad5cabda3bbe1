/*
 * Binds the search_user_result_item_layout tree, rooted in a ConstraintLayout, to six typed
 * fields: a status text, a divider, a BackupImageView avatar and three text views. inflate builds
 * the tree and hands it to bind, which fetches each child by id in declaration order. bind throws
 * for the first child it cannot find, so a constructed instance never holds a null view.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class SearchUserResultItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStatus;

  /**
   * Plain View, so bind requires only that a view with this id exists, whatever its class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final BackupImageView ivAvatar;

  @NonNull
  public final TextView tvGreetings;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvName;

  private SearchUserResultItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnStatus, @NonNull View divider, @NonNull BackupImageView ivAvatar,
      @NonNull TextView tvGreetings, @NonNull TextView tvHint, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnStatus = btnStatus;
    this.divider = divider;
    this.ivAvatar = ivAvatar;
    this.tvGreetings = tvGreetings;
    this.tvHint = tvHint;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchUserResultItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchUserResultItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies only layout params; attaching is done by hand below so that
    // bind sees the item's own root.
    View root = inflater.inflate(R.layout.search_user_result_item_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchUserResultItemLayoutBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id that was missing.
    int id;
    // Lookup order decides which id is named when several are absent: btnStatus is checked first
    // and tvName last.
    missingId: {
      id = R.id.btnStatus;
      TextView btnStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnStatus == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      // The generic result is assigned without a check, so a view with this id that is not a
      // BackupImageView fails with ClassCastException rather than the missing-view error.
      BackupImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvGreetings;
      TextView tvGreetings = ViewBindings.findChildViewById(rootView, id);
      if (tvGreetings == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new SearchUserResultItemLayoutBinding((ConstraintLayout) rootView, btnStatus, divider,
          ivAvatar, tvGreetings, tvHint, tvName);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
