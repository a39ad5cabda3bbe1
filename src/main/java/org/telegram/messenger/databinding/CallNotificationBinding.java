/*
 * Binds the call_notification layout, a RelativeLayout holding a caller photo and icon, name,
 * title and subtitle texts in a wrapper, and a buttons row with answer and decline buttons, each
 * carrying its own label. inflate produces the views from the resource and passes the root to
 * bind. bind finds each of the eleven children by ID and returns a binding only when all are
 * present. The fields are set once and never reassigned.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class CallNotificationBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout answerBtn;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final FrameLayout declineBtn;

  @NonNull
  public final TextView declineText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout textWrap;

  @NonNull
  public final TextView title;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private CallNotificationBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout answerBtn,
      @NonNull TextView answerText, @NonNull LinearLayout buttons, @NonNull FrameLayout declineBtn,
      @NonNull TextView declineText, @NonNull ImageView icon, @NonNull TextView name,
      @NonNull ImageView photo, @NonNull TextView subtitle, @NonNull LinearLayout textWrap,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.answerBtn = answerBtn;
    this.answerText = answerText;
    this.buttons = buttons;
    this.declineBtn = declineBtn;
    this.declineText = declineText;
    this.icon = icon;
    this.name = name;
    this.photo = photo;
    this.subtitle = subtitle;
    this.textWrap = textWrap;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only for layout params, with attachment done separately by
   * addView; bind always receives the inflated root, not the parent.
   */
  @NonNull
  public static CallNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallNotificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, so on the first null the block is left with id naming
    // the view that failed; later views are not looked up.
    missingId: {
      id = R.id.answer_btn;
      FrameLayout answerBtn = ViewBindings.findChildViewById(rootView, id);
      if (answerBtn == null) {
        break missingId;
      }

      id = R.id.answer_text;
      TextView answerText = ViewBindings.findChildViewById(rootView, id);
      if (answerText == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // Answer and decline buttons are FrameLayouts; a view with this ID of another type makes the
      // typed assignment throw ClassCastException instead of taking the missing-view path.
      id = R.id.decline_btn;
      FrameLayout declineBtn = ViewBindings.findChildViewById(rootView, id);
      if (declineBtn == null) {
        break missingId;
      }

      id = R.id.decline_text;
      TextView declineText = ViewBindings.findChildViewById(rootView, id);
      if (declineText == null) {
        break missingId;
      }

      // Both icon and photo are ImageViews, but each is found by its own ID, so swapping those IDs
      // in the layout would not fail here.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.text_wrap;
      LinearLayout textWrap = ViewBindings.findChildViewById(rootView, id);
      if (textWrap == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast requires the root to be a
      // RelativeLayout.
      return new CallNotificationBinding((RelativeLayout) rootView, answerBtn, answerText, buttons,
          declineBtn, declineText, icon, name, photo, subtitle, textWrap, title);
    }
    // e.g. if only text_wrap is missing, the message names R.id.text_wrap's resource, since the
    // lookups before it succeeded and id was last set to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
