/*
 * Binds the item_contacts_top layout. It holds eleven child views found by id under a LinearLayout
 * root: three image and text pairs inside three RelativeLayout containers, a divider, a
 * DotCounterView, and a new-friends label. Callers use inflate to create the tree, or bind for a
 * view inflated elsewhere. Both routes end in bind, which checks every id in turn before calling
 * the private constructor. Instances are immutable holders; reading the fields never triggers
 * another lookup.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.DotCounterView;

public final class ItemContactsTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so bind only checks that something with this id exists, whatever its
   * class.
   */
  @NonNull
  public final View dividers;

  @NonNull
  public final ImageView imgChannel;

  @NonNull
  public final ImageView imgContact;

  @NonNull
  public final ImageView imgGroups;

  @NonNull
  public final RelativeLayout relChannel;

  @NonNull
  public final RelativeLayout relContact;

  @NonNull
  public final RelativeLayout relGroups;

  @NonNull
  public final TextView tvChannel;

  /**
   * Must be a DotCounterView in the layout, because the lookup result is assigned to this type and
   * a mismatch throws ClassCastException.
   */
  @NonNull
  public final DotCounterView tvDot;

  @NonNull
  public final TextView tvGroups;

  @NonNull
  public final TextView tvNewFriends;

  private ItemContactsTopBinding(@NonNull LinearLayout rootView, @NonNull View dividers,
      @NonNull ImageView imgChannel, @NonNull ImageView imgContact, @NonNull ImageView imgGroups,
      @NonNull RelativeLayout relChannel, @NonNull RelativeLayout relContact,
      @NonNull RelativeLayout relGroups, @NonNull TextView tvChannel, @NonNull DotCounterView tvDot,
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
  public static ItemContactsTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflate keeps the returned view equal to the layout root rather than
    // the parent, so bind receives the right view.
    View root = inflater.inflate(R.layout.item_contacts_top, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactsTopBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block to the shared error path below. The success path
    // returns from inside the block, so the code after it runs only on a missing view.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their descendants, so an
      // id set on the root itself would not be found.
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
      // Assignment to RelativeLayout requires rel_channel, rel_contact and rel_groups to be
      // RelativeLayout instances or subclasses of it.
      RelativeLayout relChannel = ViewBindings.findChildViewById(rootView, id);
      if (relChannel == null) {
        break missingId;
      }

      id = R.id.rel_contact;
      RelativeLayout relContact = ViewBindings.findChildViewById(rootView, id);
      if (relContact == null) {
        break missingId;
      }

      id = R.id.rel_groups;
      RelativeLayout relGroups = ViewBindings.findChildViewById(rootView, id);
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

      // The root is stored as a LinearLayout, so getRoot can return that type without a cast by
      // callers.
      return new ItemContactsTopBinding((LinearLayout) rootView, dividers, imgChannel, imgContact,
          imgGroups, relChannel, relContact, relGroups, tvChannel, tvDot, tvGroups, tvNewFriends);
    }
    // id still holds the lookup that failed. For example, if tv_dot is missing, every earlier
    // check passed and the message ends in "id/tv_dot".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
