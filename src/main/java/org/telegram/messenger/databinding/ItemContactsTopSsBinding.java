/*
 * Binds the item_contacts_top_ss layout: a LinearLayout root with the same eleven child ids that
 * ItemContactsTopBinding binds. Here the three rel_ containers are typed as LinearLayout, not
 * RelativeLayout. inflate creates the view tree and passes its root to bind, which resolves the
 * ids one by one. bind then either builds the immutable holder or throws NullPointerException
 * naming the first id it could not find.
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
import org.telegram.ui.Components.DotCounterView;

public final class ItemContactsTopSsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dividers;

  @NonNull
  public final ImageView imgChannel;

  @NonNull
  public final ImageView imgContact;

  @NonNull
  public final ImageView imgGroups;

  /**
   * Declared as LinearLayout, so the layout behind rel_channel, rel_contact and rel_groups must
   * supply LinearLayout or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout relChannel;

  @NonNull
  public final LinearLayout relContact;

  @NonNull
  public final LinearLayout relGroups;

  @NonNull
  public final TextView tvChannel;

  /**
   * Found by id like the others; bind only guarantees it exists and has this class.
   */
  @NonNull
  public final DotCounterView tvDot;

  @NonNull
  public final TextView tvGroups;

  @NonNull
  public final TextView tvNewFriends;

  private ItemContactsTopSsBinding(@NonNull LinearLayout rootView, @NonNull View dividers,
      @NonNull ImageView imgChannel, @NonNull ImageView imgContact, @NonNull ImageView imgGroups,
      @NonNull LinearLayout relChannel, @NonNull LinearLayout relContact,
      @NonNull LinearLayout relGroups, @NonNull TextView tvChannel, @NonNull DotCounterView tvDot,
      @NonNull TextView tvGroups, @NonNull TextView tvNewFriends) {
    this.rootView = rootView;
    this.dividers = dividers;
    this.imgChannel = imgChannel;
    this.imgContact = imgContact;
    this.imgGroups = imgGroups;
    this.relChannel = relChannel;
    this.relContact = relContact;
    this.relGroups = relGroups;
    this.tvChannel = tvChannel;
    this.tvDot = tvDot;
    this.tvGroups = tvGroups;
    this.tvNewFriends = tvNewFriends;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactsTopSsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no parent layout params and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsTopSsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the inflated root; the optional attach is
    // done separately so the returned root stays the one bound.
    View root = inflater.inflate(R.layout.item_contacts_top_ss, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsTopSsBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the single throw below, with id still
    // naming the failing view.
    missingId: {
      // Order matters only for error reporting: with several ids missing, the earliest in this
      // sequence is the one named.
      id = R.id.dividers;
      View dividers = ViewBindings.findChildViewById(rootView, id);
      if (dividers == null) {
        break missingId;
      }

      id = R.id.img_channel;
      ImageView imgChannel = ViewBindings.findChildViewById(rootView, id);
      if (imgChannel == null) {
        break missingId;
      }

      id = R.id.img_contact;
      ImageView imgContact = ViewBindings.findChildViewById(rootView, id);
      if (imgContact == null) {
        break missingId;
      }

      id = R.id.img_groups;
      ImageView imgGroups = ViewBindings.findChildViewById(rootView, id);
      if (imgGroups == null) {
        break missingId;
      }

      id = R.id.rel_channel;
      LinearLayout relChannel = ViewBindings.findChildViewById(rootView, id);
      if (relChannel == null) {
        break missingId;
      }

      id = R.id.rel_contact;
      LinearLayout relContact = ViewBindings.findChildViewById(rootView, id);
      if (relContact == null) {
        break missingId;
      }

      id = R.id.rel_groups;
      LinearLayout relGroups = ViewBindings.findChildViewById(rootView, id);
      if (relGroups == null) {
        break missingId;
      }

      id = R.id.tv_channel;
      TextView tvChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvChannel == null) {
        break missingId;
      }

      id = R.id.tv_dot;
      DotCounterView tvDot = ViewBindings.findChildViewById(rootView, id);
      if (tvDot == null) {
        break missingId;
      }

      id = R.id.tv_groups;
      TextView tvGroups = ViewBindings.findChildViewById(rootView, id);
      if (tvGroups == null) {
        break missingId;
      }

      id = R.id.tv_new_friends;
      TextView tvNewFriends = ViewBindings.findChildViewById(rootView, id);
      if (tvNewFriends == null) {
        break missingId;
      }

      // The root is cast unchecked; a non-LinearLayout root throws ClassCastException here, after
      // all children were found.
      return new ItemContactsTopSsBinding((LinearLayout) rootView, dividers, imgChannel, imgContact,
          imgGroups, relChannel, relContact, relGroups, tvChannel, tvDot, tvGroups, tvNewFriends);
    }
    // Example: if rel_contact is absent, the breaks leave id at R.id.rel_contact, and the message
    // reads "Missing required view with ID: <package>:id/rel_contact".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
