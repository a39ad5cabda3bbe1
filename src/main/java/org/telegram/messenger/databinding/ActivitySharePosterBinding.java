/*
 * Binds the activity_share_poster layout, whose FrameLayout root holds a share button, a content
 * LinearLayout, a QR image inside its own FrameLayout, and text views for the title, invite code
 * and download link. Callers either inflate the layout through one of the inflate methods or pass
 * an already inflated root to bind. bind looks up each child by ID and fails with a named error if
 * one is absent. The returned object then holds typed references, so later code needs no further
 * lookups.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivitySharePosterBinding implements ViewBinding {
  /**
   * Outermost view of the layout; it is private, so callers reach it only through getRoot, which
   * returns it typed as FrameLayout rather than plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView downloadLink;

  @NonNull
  public final AppCompatImageView qrCode;

  @NonNull
  public final FrameLayout qrLayout;

  @NonNull
  public final TextView tvDownloadLink;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvTitle;

  private ActivitySharePosterBinding(@NonNull FrameLayout rootView, @NonNull Button btnShare,
      @NonNull LinearLayout contentLayout, @NonNull TextView downloadLink,
      @NonNull AppCompatImageView qrCode, @NonNull FrameLayout qrLayout,
      @NonNull TextView tvDownloadLink, @NonNull TextView tvInviteCode, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.contentLayout = contentLayout;
    this.downloadLink = downloadLink;
    this.qrCode = qrCode;
    this.qrLayout = qrLayout;
    this.tvDownloadLink = tvDownloadLink;
    this.tvInviteCode = tvInviteCode;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false even when a parent is given, so the parent only supplies
   * layout params, then adds the root itself when asked; bind therefore always gets the layout's
   * own root, never the parent.
   */
  @NonNull
  public static ActivitySharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_share_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharePosterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in a fixed order and the first absent view breaks out of the block; e.g. if
    // btn_share is found but contentLayout is not, id still holds R.id.contentLayout when control
    // reaches the error below.
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.download_link;
      TextView downloadLink = ViewBindings.findChildViewById(rootView, id);
      if (downloadLink == null) {
        break missingId;
      }

      id = R.id.qr_code;
      AppCompatImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      id = R.id.qr_layout;
      FrameLayout qrLayout = ViewBindings.findChildViewById(rootView, id);
      if (qrLayout == null) {
        break missingId;
      }

      id = R.id.tv_download_link;
      TextView tvDownloadLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadLink == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // FrameLayout and throws ClassCastException otherwise.
      return new ActivitySharePosterBinding((FrameLayout) rootView, btnShare, contentLayout,
          downloadLink, qrCode, qrLayout, tvDownloadLink, tvInviteCode, tvTitle);
    }
    // Turns the numeric ID into its resource name so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
