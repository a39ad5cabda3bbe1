/*
 * Binds the feed_widget_item layout by inflating it, or by taking an already inflated root, then
 * finding its image and text children by id and keeping them in final fields. Both inflate
 * overloads end in bind, and bind is the only place that calls the private constructor. Every
 * field is therefore non-null once an instance exists. The root LinearLayout is stored twice, as
 * rootView and as shortcutWidgetItem.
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

public final class FeedWidgetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView feedWidgetItemImage;

  @NonNull
  public final TextView feedWidgetItemText;

  /**
   * Same object as rootView: bind takes it from the root itself rather than looking it up by id.
   */
  @NonNull
  public final LinearLayout shortcutWidgetItem;

  private FeedWidgetItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView feedWidgetItemImage, @NonNull TextView feedWidgetItemText,
      @NonNull LinearLayout shortcutWidgetItem) {
    this.rootView = rootView;
    this.feedWidgetItemImage = feedWidgetItemImage;
    this.feedWidgetItemText = feedWidgetItemText;
    this.shortcutWidgetItem = shortcutWidgetItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed here only so the root gets layout params from it. Attach is false so
    // that inflate returns the new view rather than the parent. The view is then added by hand
    // below.
    View root = inflater.inflate(R.layout.feed_widget_item, parent, false);
    // When attachToParent is true, parent must be non-null, because it is used directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedWidgetItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the lookup in progress, so a break leaves the first missing one
    // for the error message.
    missingId: {
      id = R.id.feed_widget_item_image;
      ImageView feedWidgetItemImage = ViewBindings.findChildViewById(rootView, id);
      if (feedWidgetItemImage == null) {
        break missingId;
      }

      id = R.id.feed_widget_item_text;
      TextView feedWidgetItemText = ViewBindings.findChildViewById(rootView, id);
      if (feedWidgetItemText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's top element is
      // another view class.
      LinearLayout shortcutWidgetItem = (LinearLayout) rootView;

      return new FeedWidgetItemBinding((LinearLayout) rootView, feedWidgetItemImage,
          feedWidgetItemText, shortcutWidgetItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
