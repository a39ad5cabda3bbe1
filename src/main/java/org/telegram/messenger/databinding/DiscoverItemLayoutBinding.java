/*
 * Binds the discover_item_layout row, whose root must be a ConstraintLayout, to eight fields:
 * seven children found by id, plus layoutMain, which is the root itself. inflate passes the root
 * to bind, which looks up each child id in order and throws naming the first one absent. Otherwise
 * it builds the binding, and callers then read the fields or getRoot.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.DotCounterView;

public final class DiscoverItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so a view of any class with the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final DotCounterView dotRed;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageIconHot;

  @NonNull
  public final BackupImageView iv;

  /**
   * Holds the same object as rootView, so getRoot and layoutMain are interchangeable.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvHint;

  private DiscoverItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull DotCounterView dotRed, @NonNull ImageView imageArrow,
      @NonNull ImageView imageIconHot, @NonNull BackupImageView iv,
      @NonNull ConstraintLayout layoutMain, @NonNull TextView tv, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.divider = divider;
    this.dotRed = dotRed;
    this.imageArrow = imageArrow;
    this.imageIconHot = imageIconHot;
    this.iv = iv;
    this.layoutMain = layoutMain;
    this.tv = tv;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiscoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiscoverItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for its layout params but is attached only through the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.discover_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiscoverItemLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // As in the other bindings, a break leaves id at the failing lookup. For example, with dot_red
    // missing, id is R.id.dot_red and the message names it.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.dot_red;
      DotCounterView dotRed = ViewBindings.findChildViewById(rootView, id);
      if (dotRed == null) {
        break missingId;
      }

      id = R.id.image_arrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.image_icon_hot;
      ImageView imageIconHot = ViewBindings.findChildViewById(rootView, id);
      if (imageIconHot == null) {
        break missingId;
      }

      id = R.id.iv;
      BackupImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // layoutMain is taken from rootView by a cast instead of a lookup, so no id is assigned for
      // it and a missing-view error can never name it. The cast also makes a root that is not a
      // ConstraintLayout fail here, before tv and tv_hint are checked.
      ConstraintLayout layoutMain = (ConstraintLayout) rootView;

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field; both casts yield the same object that
      // layoutMain holds.
      return new DiscoverItemLayoutBinding((ConstraintLayout) rootView, divider, dotRed, imageArrow,
          imageIconHot, iv, layoutMain, tv, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
