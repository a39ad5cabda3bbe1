/*
 * Binds the item_rpm_receiver layout: a RelativeLayout root with an avatar, name, status, time and
 * amount labels, a divider, and two LinearLayout groups, llName and llMoney. Both inflate
 * overloads create the tree and pass its root to bind. bind looks up eight ids in alphabetical
 * order and returns a holder only if every one is found. Otherwise it throws NullPointerException
 * naming the first missing id.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class ItemRpmReceiverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountTextView;

  /**
   * Plain View; bind checks only that dividerView exists, not its class.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout llMoney;

  @NonNull
  public final LinearLayout llName;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView statusTextView;

  @NonNull
  public final TextView timeTextView;

  /**
   * Must be a BackupImageView in the layout, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final BackupImageView userAvatar;

  private ItemRpmReceiverBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amountTextView, @NonNull View dividerView, @NonNull LinearLayout llMoney,
      @NonNull LinearLayout llName, @NonNull TextView nameTextView,
      @NonNull TextView statusTextView, @NonNull TextView timeTextView,
      @NonNull BackupImageView userAvatar) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.dividerView = dividerView;
    this.llMoney = llMoney;
    this.llName = llName;
    this.nameTextView = nameTextView;
    this.statusTextView = statusTextView;
    this.timeTextView = timeTextView;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRpmReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRpmReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the inflated root itself; the attach asked for by the
    // caller is done afterwards by addView.
    View root = inflater.inflate(R.layout.item_rpm_receiver, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRpmReceiverBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a check breaks out it still holds the id that
    // was not found.
    missingId: {
      // The ids here use camelCase resource names, for example R.id.amountTextView, so the error
      // message shows those names.
      id = R.id.amountTextView;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.llMoney;
      LinearLayout llMoney = ViewBindings.findChildViewById(rootView, id);
      if (llMoney == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ViewBindings.findChildViewById(rootView, id);
      if (llName == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.statusTextView;
      TextView statusTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      // Last lookup: reaching the return below means all eight children were found under the root.
      BackupImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The unchecked cast requires the layout's root element to be a RelativeLayout.
      return new ItemRpmReceiverBinding((RelativeLayout) rootView, amountTextView, dividerView,
          llMoney, llName, nameTextView, statusTextView, timeTextView, userAvatar);
    }
    // Example: if statusTextView is missing, the earlier four checks pass, id is
    // R.id.statusTextView, and the message ends with "id/statusTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
