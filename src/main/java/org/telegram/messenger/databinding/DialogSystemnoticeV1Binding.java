/*
 * Binds the dialog_systemnotice_v1 layout, with a FrameLayout root, to four children: an ImageView
 * for close, a nested FrameLayout and two TextViews. It uses the same close_notice, msg_notice and
 * title_notice ids as the dialog_systemnotice binding, but here close_notice must be an ImageView.
 * inflate hands the root to bind, which looks up each id in order and throws naming the first one
 * absent.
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

public final class DialogSystemnoticeV1Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeNotice;

  /**
   * Nested FrameLayout found by id under the root; the root itself is reached only through
   * getRoot.
   */
  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final TextView msgNotice;

  @NonNull
  public final TextView titleNotice;

  private DialogSystemnoticeV1Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeNotice, @NonNull FrameLayout contentView,
      @NonNull TextView msgNotice, @NonNull TextView titleNotice) {
    this.rootView = rootView;
    this.closeNotice = closeNotice;
    this.contentView = contentView;
    this.msgNotice = msgNotice;
    this.titleNotice = titleNotice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSystemnoticeV1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSystemnoticeV1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_systemnotice_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order close_notice, contentView, msg_notice, title_notice. If a view with
   * the close_notice id exists but is not an ImageView, the assignment fails with a
   * ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static DialogSystemnoticeV1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.close_notice;
      ImageView closeNotice = ViewBindings.findChildViewById(rootView, id);
      if (closeNotice == null) {
        break missingId;
      }

      id = R.id.contentView;
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.msg_notice;
      TextView msgNotice = ViewBindings.findChildViewById(rootView, id);
      if (msgNotice == null) {
        break missingId;
      }

      id = R.id.title_notice;
      TextView titleNotice = ViewBindings.findChildViewById(rootView, id);
      if (titleNotice == null) {
        break missingId;
      }

      return new DialogSystemnoticeV1Binding((FrameLayout) rootView, closeNotice, contentView,
          msgNotice, titleNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
