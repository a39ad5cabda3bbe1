/*
 * Binds the inflated layout_rpm_dialog tree, whose root is a ConstraintLayout, to one object that
 * exposes eleven descendant views as public final fields. inflate builds the tree and passes it to
 * bind. bind looks up each id in field order and calls the private constructor only when every
 * lookup succeeds. The first absent id stops bind with a NullPointerException naming that id.
 * getRoot returns the ConstraintLayout root.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

/**
 * Unlike the LinearLayout bindings, both getRoot and the cast in bind use ConstraintLayout, so the
 * layout's root must be that class.
 */
public final class LayoutRpmDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as BackupImageView, so the view found under avatarView must be that class or a subclass
   * for the assignment in bind to succeed.
   */
  @NonNull
  public final BackupImageView avatarView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final ImageFilterView bottomImg;

  @NonNull
  public final ImageFilterView closeImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final FrameLayout openLayout;

  @NonNull
  public final TextView openTextView;

  @NonNull
  public final TextView rpmTitleView;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ImageFilterView topImg;

  @NonNull
  public final TextView viewDetailView;

  private LayoutRpmDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull BackupImageView avatarView, @NonNull ConstraintLayout bottomContainer,
      @NonNull ImageFilterView bottomImg, @NonNull ImageFilterView closeImageView,
      @NonNull TextView nameTextView, @NonNull FrameLayout openLayout,
      @NonNull TextView openTextView, @NonNull TextView rpmTitleView,
      @NonNull ConstraintLayout topContainer, @NonNull ImageFilterView topImg,
      @NonNull TextView viewDetailView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.bottomContainer = bottomContainer;
    this.bottomImg = bottomImg;
    this.closeImageView = closeImageView;
    this.nameTextView = nameTextView;
    this.openLayout = openLayout;
    this.openTextView = openTextView;
    this.rpmTitleView = rpmTitleView;
    this.topContainer = topContainer;
    this.topImg = topImg;
    this.viewDetailView = viewDetailView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRpmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRpmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's LayoutParams here; the root is added to it below only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_rpm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView; the cast to ConstraintLayout at the return throws
   * ClassCastException if another root class is passed, even after all eleven views were found.
   */
  @NonNull
  public static LayoutRpmDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      // Each id is assigned to id before its lookup, so at any break id names exactly the view
      // that failed.
      id = R.id.avatarView;
      BackupImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      // bottomContainer and topContainer are descendants typed as ConstraintLayout, separate from
      // the root of the same class.
      id = R.id.bottomContainer;
      ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.bottomImg;
      // Three fields share the ImageFilterView type; a view with one of these ids but of another
      // class fails with ClassCastException at assignment, not through the null branch.
      ImageFilterView bottomImg = ViewBindings.findChildViewById(rootView, id);
      if (bottomImg == null) {
        break missingId;
      }

      id = R.id.closeImageView;
      ImageFilterView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.openLayout;
      FrameLayout openLayout = ViewBindings.findChildViewById(rootView, id);
      if (openLayout == null) {
        break missingId;
      }

      id = R.id.openTextView;
      TextView openTextView = ViewBindings.findChildViewById(rootView, id);
      if (openTextView == null) {
        break missingId;
      }

      id = R.id.rpmTitleView;
      TextView rpmTitleView = ViewBindings.findChildViewById(rootView, id);
      if (rpmTitleView == null) {
        break missingId;
      }

      id = R.id.topContainer;
      ConstraintLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.topImg;
      ImageFilterView topImg = ViewBindings.findChildViewById(rootView, id);
      if (topImg == null) {
        break missingId;
      }

      id = R.id.viewDetailView;
      TextView viewDetailView = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailView == null) {
        break missingId;
      }

      // Reached only when every lookup is non-null; argument order must match the constructor's
      // parameter list, since several parameters share a type and a swap would still compile.
      return new LayoutRpmDialogBinding((ConstraintLayout) rootView, avatarView, bottomContainer,
          bottomImg, closeImageView, nameTextView, openLayout, openTextView, rpmTitleView,
          topContainer, topImg, viewDetailView);
    }
    // For example, if topImg is the first absent id, the message ends in :id/topImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
