/*
 * Binds the views of the item_rpm_record_header layout to typed fields, so callers reach each
 * child without looking it up themselves. Callers either inflate the layout through one of the
 * inflate methods, which hand the new root to bind, or pass an already inflated view straight to
 * bind. bind looks up every required child id in a fixed order, stops at the first absent one and
 * throws. A returned binding therefore always holds a non-null reference in each field, and it
 * keeps no other state.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

/**
 * Instances come only from bind, since the constructor is private; each field is final and set
 * once.
 */
public final class ItemRpmRecordHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final BackupImageView avatarImageView;

  @NonNull
  public final ConstraintLayout bestLuckContainer;

  @NonNull
  public final TextView bestLuckCountTextView;

  @NonNull
  public final TextView bestLuckTextView;

  @NonNull
  public final ConstraintLayout clHeadr;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayoutCompat llEmpty;

  @NonNull
  public final LinearLayoutCompat llSendRpmCount;

  @NonNull
  public final ConstraintLayout middleContainer;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ConstraintLayout receivedCountContainer;

  @NonNull
  public final TextView receivedCountTextView;

  @NonNull
  public final TextView receivedRpmTextView;

  @NonNull
  public final TextView sendRpmCountTextView;

  @NonNull
  public final TextView sendRpmTextView;

  @NonNull
  public final TextView yearTextView;

  /**
   * Stores the root and the seventeen children in the order bind passes them; there are no checks
   * here because bind has already stopped on any null lookup.
   */
  private ItemRpmRecordHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amountTextView, @NonNull BackupImageView avatarImageView,
      @NonNull ConstraintLayout bestLuckContainer, @NonNull TextView bestLuckCountTextView,
      @NonNull TextView bestLuckTextView, @NonNull ConstraintLayout clHeadr,
      @NonNull TextView emptyText, @NonNull LinearLayoutCompat llEmpty,
      @NonNull LinearLayoutCompat llSendRpmCount, @NonNull ConstraintLayout middleContainer,
      @NonNull TextView nameTextView, @NonNull ConstraintLayout receivedCountContainer,
      @NonNull TextView receivedCountTextView, @NonNull TextView receivedRpmTextView,
      @NonNull TextView sendRpmCountTextView, @NonNull TextView sendRpmTextView,
      @NonNull TextView yearTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.avatarImageView = avatarImageView;
    this.bestLuckContainer = bestLuckContainer;
    this.bestLuckCountTextView = bestLuckCountTextView;
    this.bestLuckTextView = bestLuckTextView;
    this.clHeadr = clHeadr;
    this.emptyText = emptyText;
    this.llEmpty = llEmpty;
    this.llSendRpmCount = llSendRpmCount;
    this.middleContainer = middleContainer;
    this.nameTextView = nameTextView;
    this.receivedCountContainer = receivedCountContainer;
    this.receivedCountTextView = receivedCountTextView;
    this.receivedRpmTextView = receivedRpmTextView;
    this.sendRpmCountTextView = sendRpmCountTextView;
    this.sendRpmTextView = sendRpmTextView;
    this.yearTextView = yearTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRpmRecordHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-specific layout params, and the caller attaches it
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRpmRecordHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it; attaching is
    // deferred with false and done by addView below, so the returned view is the layout's own
    // root.
    View root = inflater.inflate(R.layout.item_rpm_record_header, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRpmRecordHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id still naming that
    // view; for example, with amountTextView found but avatarImageView absent, id is left as
    // R.id.avatarImageView and the later lookups never run.
    missingId: {
      id = R.id.amountTextView;
      // The id is searched for in the view tree under rootView, and the result is null when it is
      // not there.
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      BackupImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.bestLuckContainer;
      ConstraintLayout bestLuckContainer = ViewBindings.findChildViewById(rootView, id);
      if (bestLuckContainer == null) {
        break missingId;
      }

      id = R.id.bestLuckCountTextView;
      TextView bestLuckCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (bestLuckCountTextView == null) {
        break missingId;
      }

      id = R.id.bestLuckTextView;
      TextView bestLuckTextView = ViewBindings.findChildViewById(rootView, id);
      if (bestLuckTextView == null) {
        break missingId;
      }

      id = R.id.clHeadr;
      ConstraintLayout clHeadr = ViewBindings.findChildViewById(rootView, id);
      if (clHeadr == null) {
        break missingId;
      }

      // These ids are snake case (empty_text, ll_empty) while the fields are camel case, so search
      // the layout for the ids, not the field names.
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.ll_empty;
      LinearLayoutCompat llEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llSendRpmCount;
      LinearLayoutCompat llSendRpmCount = ViewBindings.findChildViewById(rootView, id);
      if (llSendRpmCount == null) {
        break missingId;
      }

      id = R.id.middleContainer;
      ConstraintLayout middleContainer = ViewBindings.findChildViewById(rootView, id);
      if (middleContainer == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.receivedCountContainer;
      ConstraintLayout receivedCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (receivedCountContainer == null) {
        break missingId;
      }

      id = R.id.receivedCountTextView;
      TextView receivedCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedCountTextView == null) {
        break missingId;
      }

      id = R.id.receivedRpmTextView;
      TextView receivedRpmTextView = ViewBindings.findChildViewById(rootView, id);
      if (receivedRpmTextView == null) {
        break missingId;
      }

      id = R.id.sendRpmCountTextView;
      TextView sendRpmCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendRpmCountTextView == null) {
        break missingId;
      }

      id = R.id.sendRpmTextView;
      TextView sendRpmTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendRpmTextView == null) {
        break missingId;
      }

      id = R.id.yearTextView;
      TextView yearTextView = ViewBindings.findChildViewById(rootView, id);
      if (yearTextView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the cast throws if the layout root is
      // not a RelativeLayout.
      return new ItemRpmRecordHeaderBinding((RelativeLayout) rootView, amountTextView,
          avatarImageView, bestLuckContainer, bestLuckCountTextView, bestLuckTextView, clHeadr,
          emptyText, llEmpty, llSendRpmCount, middleContainer, nameTextView, receivedCountContainer,
          receivedCountTextView, receivedRpmTextView, sendRpmCountTextView, sendRpmTextView,
          yearTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind or inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
