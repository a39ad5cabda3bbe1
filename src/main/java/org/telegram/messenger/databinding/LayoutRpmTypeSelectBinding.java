/*
 * Binds the inflated layout_rpm_type_select tree, a LinearLayout root, to one object that exposes
 * seven descendant views as public final fields. inflate produces the tree and calls bind. bind
 * resolves each id in field order and constructs the binding only after all are found; otherwise
 * it throws, naming the first absent id.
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

public final class LayoutRpmTypeSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelAction;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup; only null fails.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final TextView typeExclusive;

  @NonNull
  public final TextView typeLuck;

  @NonNull
  public final TextView typeNormal;

  /**
   * The three View parameters sit between TextView ones in the list, so bind must pass arguments
   * in this exact order.
   */
  private LayoutRpmTypeSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cancelAction, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull TextView typeExclusive, @NonNull TextView typeLuck,
      @NonNull TextView typeNormal) {
    this.rootView = rootView;
    this.cancelAction = cancelAction;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.typeExclusive = typeExclusive;
    this.typeLuck = typeLuck;
    this.typeNormal = typeNormal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRpmTypeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRpmTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root, which bind needs; adding to
    // parent happens separately below.
    View root = inflater.inflate(R.layout.layout_rpm_type_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRpmTypeSelectBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error below.
    int id;
    missingId: {
      // cancel_action is checked first, so when several ids are absent, it is the one reported.
      id = R.id.cancel_action;
      TextView cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.typeExclusive;
      TextView typeExclusive = ViewBindings.findChildViewById(rootView, id);
      if (typeExclusive == null) {
        break missingId;
      }

      id = R.id.typeLuck;
      TextView typeLuck = ViewBindings.findChildViewById(rootView, id);
      if (typeLuck == null) {
        break missingId;
      }

      id = R.id.typeNormal;
      TextView typeNormal = ViewBindings.findChildViewById(rootView, id);
      if (typeNormal == null) {
        break missingId;
      }

      // Every lookup returned non-null to get here, and rootView must be a LinearLayout for the
      // cast.
      return new LayoutRpmTypeSelectBinding((LinearLayout) rootView, cancelAction, divider1,
          divider2, divider3, typeExclusive, typeLuck, typeNormal);
    }
    // If divider2 is the first absent id, id holds R.id.divider2, and the message ends in
    // :id/divider2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
