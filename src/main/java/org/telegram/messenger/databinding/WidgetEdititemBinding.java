/*
 * Binds the widget_edititem layout. inflate inflates it and hands the tree to bind, which keeps
 * the root FrameLayout and requires a TextView with id widget_edititem_text beneath it. The root
 * is exposed both as getRoot() and as widgetEdititem. A missing text view produces a
 * NullPointerException carrying that id's resource name, so a returned binding never holds a null
 * field.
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
public final class WidgetEdititemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same FrameLayout as rootView, taken from the root by cast rather than found by id.
   */
  @NonNull
  public final FrameLayout widgetEdititem;

  @NonNull
  public final TextView widgetEdititemText;

  private WidgetEdititemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout widgetEdititem,
      @NonNull TextView widgetEdititemText) {
    this.rootView = rootView;
    this.widgetEdititem = widgetEdititem;
    this.widgetEdititemText = widgetEdititemText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetEdititemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetEdititemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_edititem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetEdititemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // The cast runs before the text lookup, so a root of the wrong type throws
      // ClassCastException even when the text view is present.
      FrameLayout widgetEdititem = (FrameLayout) rootView;

      id = R.id.widget_edititem_text;
      TextView widgetEdititemText = ViewBindings.findChildViewById(rootView, id);
      if (widgetEdititemText == null) {
        break missingId;
      }

      return new WidgetEdititemBinding((FrameLayout) rootView, widgetEdititem, widgetEdititemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
