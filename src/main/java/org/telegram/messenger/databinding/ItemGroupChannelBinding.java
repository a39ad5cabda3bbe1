/*
 * Binds the item_group_channel layout: a RelativeLayout root with a FrameLayout head, a
 * BackupImageView photo, a type icon, a line view and two text labels. inflate builds the tree and
 * forwards its root to bind. bind resolves six ids in a fixed order and builds the holder only
 * when all are present.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class ItemGroupChannelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout frameHead;

  /**
   * Typed as BackupImageView; the view under iv_head_photo must be that class or a subclass.
   */
  @NonNull
  public final BackupImageView ivHeadPhoto;

  @NonNull
  public final ImageView ivType;

  /**
   * Plain View, so any view class with id line satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView tvMemberNumber;

  @NonNull
  public final TextView tvName;

  private ItemGroupChannelBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout frameHead, @NonNull BackupImageView ivHeadPhoto,
      @NonNull ImageView ivType, @NonNull View line, @NonNull TextView tvMemberNumber,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.frameHead = frameHead;
    this.ivHeadPhoto = ivHeadPhoto;
    this.ivType = ivType;
    this.line = line;
    this.tvMemberNumber = tvMemberNumber;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGroupChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view equal to the inflated root, so the binding wraps the
    // item, not the parent.
    View root = inflater.inflate(R.layout.item_group_channel, parent, false);
    // Needs a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChannelBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check exits this block with id set to the missing view; reaching the
    // return means all six were found.
    missingId: {
      id = R.id.frame_head;
      FrameLayout frameHead = ViewBindings.findChildViewById(rootView, id);
      if (frameHead == null) {
        break missingId;
      }

      id = R.id.iv_head_photo;
      BackupImageView ivHeadPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadPhoto == null) {
        break missingId;
      }

      id = R.id.iv_type;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_member_number;
      TextView tvMemberNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberNumber == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, because it is cast here and returned as that type by
      // getRoot.
      return new ItemGroupChannelBinding((RelativeLayout) rootView, frameHead, ivHeadPhoto, ivType,
          line, tvMemberNumber, tvName);
    }
    // Resolves the numeric id to its "package:id/name" form, for example
    // "<package>:id/tv_member_number" when that label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
