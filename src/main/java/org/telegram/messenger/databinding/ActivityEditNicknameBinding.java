/*
 * Binds the twelve child views of the activity_edit_nickname layout, including two edit fields,
 * two images, three frame layouts and several text views, to public final fields on a LinearLayout
 * root. Callers obtain an instance through one of the inflate overloads or by calling bind
 * directly on an existing root. bind looks the children up in the order the fields are declared
 * and calls the private constructor only when every lookup has succeeded. The first missing child
 * ends the search with an exception that names it. As a result, any binding that is returned has
 * all twelve references set.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityEditNicknameBinding implements ViewBinding {
  /**
   * Kept private and reachable through getRoot; it is the same view that was given to bind, cast
   * to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backupAvatar;

  @NonNull
  public final EditText editNickName;

  @NonNull
  public final EditText editTruthName;

  @NonNull
  public final TextView errorTipTv;

  @NonNull
  public final LinearLayout etNickNameLayout;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final FrameLayout llAvatar;

  @NonNull
  public final ImageView shaiziImage;

  @NonNull
  public final FrameLayout shaiziImageFramelayout;

  @NonNull
  public final TextView textYourNickname;

  @NonNull
  public final TextView textYourTruthName;

  @NonNull
  public final TextView tvNext;

  /**
   * The constructor only stores references; all checking happens in bind, the sole caller.
   */
  private ActivityEditNicknameBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout backupAvatar, @NonNull EditText editNickName,
      @NonNull EditText editTruthName, @NonNull TextView errorTipTv,
      @NonNull LinearLayout etNickNameLayout, @NonNull ImageView imgCamera,
      @NonNull FrameLayout llAvatar, @NonNull ImageView shaiziImage,
      @NonNull FrameLayout shaiziImageFramelayout, @NonNull TextView textYourNickname,
      @NonNull TextView textYourTruthName, @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.backupAvatar = backupAvatar;
    this.editNickName = editNickName;
    this.editTruthName = editTruthName;
    this.errorTipTv = errorTipTv;
    this.etNickNameLayout = etNickNameLayout;
    this.imgCamera = imgCamera;
    this.llAvatar = llAvatar;
    this.shaiziImage = shaiziImage;
    this.shaiziImageFramelayout = shaiziImageFramelayout;
    this.textYourNickname = textYourNickname;
    this.textYourTruthName = textYourTruthName;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument overload calls the three-argument one with a null parent and attaching
    // turned off.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated root rather than parent, the root
    // bind expects.
    View root = inflater.inflate(R.layout.activity_edit_nickname, parent, false);
    if (attachToParent) {
      // Adding happens here by hand and needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Every path that creates a binding runs through bind, so the missing-view check applies to
    // inflated and supplied roots alike.
    return bind(root);
  }

  @NonNull
  public static ActivityEditNicknameBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after any break, it still names the view that
    // failed.
    int id;
    // The labeled block lets each failed check jump straight to the shared throw below.
    missingId: {
      id = R.id.backup_avatar;
      // The generic lookup casts on this assignment, so a view with this id that is not a
      // FrameLayout throws ClassCastException instead of being reported as missing.
      FrameLayout backupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (backupAvatar == null) {
        break missingId;
      }

      id = R.id.edit_nick_name;
      EditText editNickName = ViewBindings.findChildViewById(rootView, id);
      if (editNickName == null) {
        break missingId;
      }

      id = R.id.edit_truth_name;
      EditText editTruthName = ViewBindings.findChildViewById(rootView, id);
      if (editTruthName == null) {
        break missingId;
      }

      id = R.id.error_tip_tv;
      TextView errorTipTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTipTv == null) {
        break missingId;
      }

      id = R.id.et_nick_name_layout;
      LinearLayout etNickNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (etNickNameLayout == null) {
        break missingId;
      }

      id = R.id.img_camera;
      // img_camera and edit_nick_name are looked up the same way as in the other edit bindings,
      // but each layout must contain them itself.
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      FrameLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      // The ids shaizi_image and shaizi_image_framelayout are taken as they stand; the field types
      // require an ImageView and a FrameLayout.
      id = R.id.shaizi_image;
      ImageView shaiziImage = ViewBindings.findChildViewById(rootView, id);
      if (shaiziImage == null) {
        break missingId;
      }

      id = R.id.shaizi_image_framelayout;
      FrameLayout shaiziImageFramelayout = ViewBindings.findChildViewById(rootView, id);
      if (shaiziImageFramelayout == null) {
        break missingId;
      }

      id = R.id.text_your_nickname;
      TextView textYourNickname = ViewBindings.findChildViewById(rootView, id);
      if (textYourNickname == null) {
        break missingId;
      }

      id = R.id.text_your_truth_name;
      TextView textYourTruthName = ViewBindings.findChildViewById(rootView, id);
      if (textYourTruthName == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      // This line is reached only after all twelve lookups succeed; the cast throws if the root is
      // not a LinearLayout.
      return new ActivityEditNicknameBinding((LinearLayout) rootView, backupAvatar, editNickName,
          editTruthName, errorTipTv, etNickNameLayout, imgCamera, llAvatar, shaiziImage,
          shaiziImageFramelayout, textYourNickname, textYourTruthName, tvNext);
    }
    // Example: with every view present except error_tip_tv, the lookups stop at the fourth step,
    // and the message names error_tip_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
