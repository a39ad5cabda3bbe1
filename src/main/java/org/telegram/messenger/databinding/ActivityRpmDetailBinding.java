/*
 * Inflates or wraps the activity_rpm_detail layout and holds typed references to its root
 * FrameLayout and eleven views found by id. Two of these use the app's own component types,
 * BackupImageView and RecyclerListView. inflate builds the view tree and then calls bind, which
 * does the lookups in field order before calling the private constructor. The first missing id
 * stops the process with a NullPointerException, so a returned binding always has every field set.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.RecyclerListView;

public final class ActivityRpmDetailBinding implements ViewBinding {
  /**
   * Private root, handed out only through getRoot with the FrameLayout type, so callers need no
   * cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout amountContainer;

  @NonNull
  public final TextView amountTextView;

  /**
   * Assigned from a lookup whose result type is taken from this declaration. If the view with this
   * id is not a BackupImageView, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BackupImageView avatarImage;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Same typed-lookup rule as avatarImage: the view with id receiveListView must be a
   * RecyclerListView.
   */
  @NonNull
  public final RecyclerListView receiveListView;

  @NonNull
  public final TextView returnTextView;

  @NonNull
  public final TextView rpmCountInfo;

  @NonNull
  public final TextView toChatButton;

  /**
   * Declared as plain View, so bind accepts any view type for this id.
   */
  @NonNull
  public final View topBg;

  @NonNull
  public final TextView walletTextView;

  /**
   * Reachable only from bind, which passes every view already checked for null.
   */
  private ActivityRpmDetailBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout amountContainer, @NonNull TextView amountTextView,
      @NonNull BackupImageView avatarImage, @NonNull TextView messageTextView,
      @NonNull TextView nameTextView, @NonNull RecyclerListView receiveListView,
      @NonNull TextView returnTextView, @NonNull TextView rpmCountInfo,
      @NonNull TextView toChatButton, @NonNull View topBg, @NonNull TextView walletTextView) {
    this.rootView = rootView;
    this.amountContainer = amountContainer;
    this.amountTextView = amountTextView;
    this.avatarImage = avatarImage;
    this.messageTextView = messageTextView;
    this.nameTextView = nameTextView;
    this.receiveListView = receiveListView;
    this.returnTextView = returnTextView;
    this.rpmCountInfo = rpmCountInfo;
    this.toChatButton = toChatButton;
    this.topBg = topBg;
    this.walletTextView = walletTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching; no parent layout params are applied.
   */
  @NonNull
  public static ActivityRpmDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpmDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is requested, so the returned view is the layout root
    // rather than the parent. The parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.activity_rpm_detail, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpmDetailBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break means a lookup failed. A return from inside it means all
    // of them succeeded.
    missingId: {
      // Updating id before each lookup keeps the failing id available after the break. If
      // amountContainer and walletTextView were both missing, amountContainer would be reported,
      // since it is checked first.
      id = R.id.amountContainer;
      LinearLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = R.id.amountTextView;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      BackupImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.receiveListView;
      RecyclerListView receiveListView = ViewBindings.findChildViewById(rootView, id);
      if (receiveListView == null) {
        break missingId;
      }

      id = R.id.returnTextView;
      TextView returnTextView = ViewBindings.findChildViewById(rootView, id);
      if (returnTextView == null) {
        break missingId;
      }

      id = R.id.rpmCountInfo;
      TextView rpmCountInfo = ViewBindings.findChildViewById(rootView, id);
      if (rpmCountInfo == null) {
        break missingId;
      }

      id = R.id.toChatButton;
      TextView toChatButton = ViewBindings.findChildViewById(rootView, id);
      if (toChatButton == null) {
        break missingId;
      }

      id = R.id.topBg;
      View topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.walletTextView;
      TextView walletTextView = ViewBindings.findChildViewById(rootView, id);
      if (walletTextView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a view of another type passed to bind fails here with
      // ClassCastException.
      return new ActivityRpmDetailBinding((FrameLayout) rootView, amountContainer, amountTextView,
          avatarImage, messageTextView, nameTextView, receiveListView, returnTextView, rpmCountInfo,
          toChatButton, topBg, walletTextView);
    }
    // The numeric id from the failed step becomes its resource name, which forms the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
