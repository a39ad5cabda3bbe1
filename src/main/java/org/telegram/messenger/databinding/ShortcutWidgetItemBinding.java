/*
 * Wraps the shortcut_widget_item layout, a FrameLayout holding an avatar image, a badge, a divider
 * frame and three text views, in a binding with one field per view. inflate builds the tree and
 * defers to bind. bind first takes the root itself as shortcutWidgetItem, then looks up the six
 * children in order, throwing for the first absent id. The root can therefore be reached both
 * through getRoot and through the public shortcutWidgetItem field.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ShortcutWidgetItemBinding implements ViewBinding {
  /**
   * This is the same object as shortcutWidgetItem, since both come from casting the view passed to
   * bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Public handle on the root FrameLayout itself, not on a separate child view.
   */
  @NonNull
  public final FrameLayout shortcutWidgetItem;

  @NonNull
  public final ImageView shortcutWidgetItemAvatar;

  @NonNull
  public final TextView shortcutWidgetItemBadge;

  @NonNull
  public final FrameLayout shortcutWidgetItemDivider;

  @NonNull
  public final TextView shortcutWidgetItemMessage;

  @NonNull
  public final TextView shortcutWidgetItemText;

  @NonNull
  public final TextView shortcutWidgetItemTime;

  private ShortcutWidgetItemBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout shortcutWidgetItem, @NonNull ImageView shortcutWidgetItemAvatar,
      @NonNull TextView shortcutWidgetItemBadge, @NonNull FrameLayout shortcutWidgetItemDivider,
      @NonNull TextView shortcutWidgetItemMessage, @NonNull TextView shortcutWidgetItemText,
      @NonNull TextView shortcutWidgetItemTime) {
    this.rootView = rootView;
    this.shortcutWidgetItem = shortcutWidgetItem;
    this.shortcutWidgetItemAvatar = shortcutWidgetItemAvatar;
    this.shortcutWidgetItemBadge = shortcutWidgetItemBadge;
    this.shortcutWidgetItemDivider = shortcutWidgetItemDivider;
    this.shortcutWidgetItemMessage = shortcutWidgetItemMessage;
    this.shortcutWidgetItemText = shortcutWidgetItemText;
    this.shortcutWidgetItemTime = shortcutWidgetItemTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShortcutWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShortcutWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here; the root is attached below, so bind gets the
    // item root and not the parent.
    View root = inflater.inflate(R.layout.shortcut_widget_item, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShortcutWidgetItemBinding bind(@NonNull View rootView) {
    // Any lookup that fails leaves the block with the id that was missing.
    int id;
    // If the avatar and the time view were both absent, the message would name
    // shortcut_widget_item_avatar, the first id tried.
    missingId: {
      // This view is the root itself, so it is cast rather than looked up and gets no missing-id
      // check. A root that is not a FrameLayout throws ClassCastException here, before any lookup
      // runs.
      FrameLayout shortcutWidgetItem = (FrameLayout) rootView;

      id = R.id.shortcut_widget_item_avatar;
      ImageView shortcutWidgetItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetItemAvatar == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_item_badge;
      TextView shortcutWidgetItemBadge = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetItemBadge == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_item_divider;
      // Must be a FrameLayout, not just any View; a view of another class under this id fails this
      // assignment with ClassCastException.
      FrameLayout shortcutWidgetItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetItemDivider == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_item_message;
      TextView shortcutWidgetItemMessage = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetItemMessage == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_item_text;
      TextView shortcutWidgetItemText = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetItemText == null) {
        break missingId;
      }

      id = R.id.shortcut_widget_item_time;
      TextView shortcutWidgetItemTime = ViewBindings.findChildViewById(rootView, id);
      if (shortcutWidgetItemTime == null) {
        break missingId;
      }

      // rootView is cast again and passed alongside shortcutWidgetItem, so both fields end up
      // referring to the same FrameLayout.
      return new ShortcutWidgetItemBinding((FrameLayout) rootView, shortcutWidgetItem,
          shortcutWidgetItemAvatar, shortcutWidgetItemBadge, shortcutWidgetItemDivider,
          shortcutWidgetItemMessage, shortcutWidgetItemText, shortcutWidgetItemTime);
    }
    // Converts the failing id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
