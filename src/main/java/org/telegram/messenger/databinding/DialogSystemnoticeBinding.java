/*
 * Binds the dialog_systemnotice layout, whose root must be a FrameLayout, to three TextView fields
 * for close, message and title. The inflate overloads produce the root and pass it to bind. bind
 * searches for each id in turn, throws naming the first one absent, and otherwise builds the
 * binding through the private constructor.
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

public final class DialogSystemnoticeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView closeNotice;

  @NonNull
  public final TextView msgNotice;

  @NonNull
  public final TextView titleNotice;

  /**
   * The parameter order matches the call in bind. Because all three view parameters share one
   * type, reordering either side would compile while wiring the wrong views.
   */
  private DialogSystemnoticeBinding(@NonNull FrameLayout rootView, @NonNull TextView closeNotice,
      @NonNull TextView msgNotice, @NonNull TextView titleNotice) {
    this.rootView = rootView;
    this.closeNotice = closeNotice;
    this.msgNotice = msgNotice;
    this.titleNotice = titleNotice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSystemnoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSystemnoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned; parent only supplies
    // LayoutParams. The manual addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_systemnotice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSystemnoticeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.close_notice;
      TextView closeNotice = ViewBindings.findChildViewById(rootView, id);
      if (closeNotice == null) {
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

      return new DialogSystemnoticeBinding((FrameLayout) rootView, closeNotice, msgNotice,
          titleNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
