/*
 * Binds the widget_deleted layout, whose root FrameLayout is also exposed as widgetEdititem. The
 * layout must contain a TextView with id widget_deleted_text. inflate builds the tree and hands it
 * to bind, which looks up the text view and throws a NullPointerException naming that id if it is
 * absent, so a returned binding never holds a null field.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

@SuppressWarnings("all")
public final class WidgetDeletedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView widgetDeletedText;

  /**
   * The same object as rootView: bind takes it from the root by cast instead of looking it up by
   * id.
   */
  @NonNull
  public final FrameLayout widgetEdititem;

  private WidgetDeletedBinding(@NonNull FrameLayout rootView, @NonNull TextView widgetDeletedText,
      @NonNull FrameLayout widgetEdititem) {
    this.rootView = rootView;
    this.widgetDeletedText = widgetDeletedText;
    this.widgetEdititem = widgetEdititem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here. The view is added by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_deleted, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeletedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.widget_deleted_text;
      TextView widgetDeletedText = ViewBindings.findChildViewById(rootView, id);
      if (widgetDeletedText == null) {
        break missingId;
      }

      // No lookup happens here, so there is no null check. A root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      FrameLayout widgetEdititem = (FrameLayout) rootView;

      return new WidgetDeletedBinding((FrameLayout) rootView, widgetDeletedText, widgetEdititem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
