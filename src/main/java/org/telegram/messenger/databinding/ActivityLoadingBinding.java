/*
 * Binds the loading screen, a ConstraintLayout root holding a text input, its frame and three text
 * views. Callers use inflate, which loads activity_loading and forwards to bind, or call bind on
 * an existing tree. bind looks up the five ids in order and either builds the binding or throws a
 * NullPointerException naming the first missing one.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.TextInputView;

public final class ActivityLoadingBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, which is what getRoot returns and what bind casts the root to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputView etEnter;

  @NonNull
  public final FrameLayout flEnter;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUseDefault;

  private ActivityLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputView etEnter, @NonNull FrameLayout flEnter, @NonNull TextView tvStart,
      @NonNull TextView tvTitle, @NonNull TextView tvUseDefault) {
    this.rootView = rootView;
    this.etEnter = etEnter;
    this.flEnter = flEnter;
    this.tvStart = tvStart;
    this.tvTitle = tvTitle;
    this.tvUseDefault = tvUseDefault;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout parameters; the
    // caller adds getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is updated before each lookup, so it names the failing view at the break; with et_enter
    // missing, no other id is tried.
    missingId: {
      id = R.id.et_enter;
      TextInputView etEnter = ViewBindings.findChildViewById(rootView, id);
      if (etEnter == null) {
        break missingId;
      }

      id = R.id.fl_enter;
      FrameLayout flEnter = ViewBindings.findChildViewById(rootView, id);
      if (flEnter == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_use_default;
      TextView tvUseDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvUseDefault == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout fails
      // the cast with ClassCastException.
      return new ActivityLoadingBinding((ConstraintLayout) rootView, etEnter, flEnter, tvStart,
          tvTitle, tvUseDefault);
    }
    // Looks up the failed id's resource name, in package:type/entry form, for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
