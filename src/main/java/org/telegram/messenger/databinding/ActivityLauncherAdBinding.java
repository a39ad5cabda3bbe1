/*
 * Holds typed references into the launcher ad screen: a FrameLayout root with an image background,
 * a detail area with its text, a skip label and a splash container. inflate loads
 * activity_launcher_ad and passes the root to bind. bind looks up the five ids in declaration
 * order and either returns a binding holding all of them or throws, naming the first missing id.
 * The ids mix snake_case and camelCase, and each must match the layout exactly.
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
import org.telegram.ui.Components.BackupImageView;

public final class ActivityLauncherAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Held by its concrete BackupImageView type from the app's Components package, so callers can
   * use its API without a cast.
   */
  @NonNull
  public final BackupImageView adBackground;

  @NonNull
  public final FrameLayout detailLayout;

  @NonNull
  public final TextView detailTextView;

  @NonNull
  public final TextView skipTextView;

  @NonNull
  public final FrameLayout splashContainer;

  private ActivityLauncherAdBinding(@NonNull FrameLayout rootView,
      @NonNull BackupImageView adBackground, @NonNull FrameLayout detailLayout,
      @NonNull TextView detailTextView, @NonNull TextView skipTextView,
      @NonNull FrameLayout splashContainer) {
    this.rootView = rootView;
    this.adBackground = adBackground;
    this.detailLayout = detailLayout;
    this.detailTextView = detailTextView;
    this.skipTextView = skipTextView;
    this.splashContainer = splashContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is consulted only for layout parameters during inflation; when attachToParent is
   * true the root is added to it afterward, so that case requires a non-null parent.
   */
  @NonNull
  public static ActivityLauncherAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_launcher_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherAdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order matters only for the error: if both ad_background and skipTextView are missing, the
    // message names ad_background.
    missingId: {
      id = R.id.ad_background;
      BackupImageView adBackground = ViewBindings.findChildViewById(rootView, id);
      if (adBackground == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      FrameLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detailTextView;
      TextView detailTextView = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView == null) {
        break missingId;
      }

      id = R.id.skipTextView;
      TextView skipTextView = ViewBindings.findChildViewById(rootView, id);
      if (skipTextView == null) {
        break missingId;
      }

      id = R.id.splashContainer;
      FrameLayout splashContainer = ViewBindings.findChildViewById(rootView, id);
      if (splashContainer == null) {
        break missingId;
      }

      // The cast assumes a FrameLayout root; any other root type throws ClassCastException.
      return new ActivityLauncherAdBinding((FrameLayout) rootView, adBackground, detailLayout,
          detailTextView, skipTextView, splashContainer);
    }
    // Uses the resource name of the failed id, so the exception names the entry instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
