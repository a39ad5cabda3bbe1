/*
 * Binds contacts_widget_item_1, a FrameLayout holding an avatar image, a name text and a badge
 * text with its own FrameLayout background. inflate produces the views and passes the root to
 * bind, which finds the four children by ID and fails with a named error on the first that is
 * absent. The root view doubles as the contactsWidgetItem1 field.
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

public final class ContactsWidgetItem1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contactsWidgetItem1;

  @NonNull
  public final ImageView contactsWidgetItemAvatar1;

  @NonNull
  public final TextView contactsWidgetItemBadge1;

  @NonNull
  public final FrameLayout contactsWidgetItemBadgeBg1;

  @NonNull
  public final TextView contactsWidgetItemText1;

  /**
   * Private; bind passes the same root twice, once as rootView and once as contactsWidgetItem1, so
   * both refer to one view.
   */
  private ContactsWidgetItem1Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contactsWidgetItem1, @NonNull ImageView contactsWidgetItemAvatar1,
      @NonNull TextView contactsWidgetItemBadge1, @NonNull FrameLayout contactsWidgetItemBadgeBg1,
      @NonNull TextView contactsWidgetItemText1) {
    this.rootView = rootView;
    this.contactsWidgetItem1 = contactsWidgetItem1;
    this.contactsWidgetItemAvatar1 = contactsWidgetItemAvatar1;
    this.contactsWidgetItemBadge1 = contactsWidgetItemBadge1;
    this.contactsWidgetItemBadgeBg1 = contactsWidgetItemBadgeBg1;
    this.contactsWidgetItemText1 = contactsWidgetItemText1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactsWidgetItem1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout params during inflation; attachment, if asked for, happens
   * afterwards through addView.
   */
  @NonNull
  public static ContactsWidgetItem1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.contacts_widget_item_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactsWidgetItem1Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is taken by cast, not by lookup, because the child search covers only views
      // beneath the root; this cast requires the layout root to be a FrameLayout.
      FrameLayout contactsWidgetItem1 = (FrameLayout) rootView;

      id = R.id.contacts_widget_item_avatar1;
      ImageView contactsWidgetItemAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (contactsWidgetItemAvatar1 == null) {
        break missingId;
      }

      id = R.id.contacts_widget_item_badge1;
      TextView contactsWidgetItemBadge1 = ViewBindings.findChildViewById(rootView, id);
      if (contactsWidgetItemBadge1 == null) {
        break missingId;
      }

      // The badge background is looked up separately from the badge text, and both must exist even
      // though they sit together in the layout.
      id = R.id.contacts_widget_item_badge_bg1;
      FrameLayout contactsWidgetItemBadgeBg1 = ViewBindings.findChildViewById(rootView, id);
      if (contactsWidgetItemBadgeBg1 == null) {
        break missingId;
      }

      id = R.id.contacts_widget_item_text1;
      TextView contactsWidgetItemText1 = ViewBindings.findChildViewById(rootView, id);
      if (contactsWidgetItemText1 == null) {
        break missingId;
      }

      // The root appears twice because it is both the binding's root and the contactsWidgetItem1
      // view.
      return new ContactsWidgetItem1Binding(contactsWidgetItem1, contactsWidgetItem1,
          contactsWidgetItemAvatar1, contactsWidgetItemBadge1, contactsWidgetItemBadgeBg1,
          contactsWidgetItemText1);
    }
    // e.g. if the avatar and badge are found but badge_bg1 is not, id is
    // R.id.contacts_widget_item_badge_bg1 and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
