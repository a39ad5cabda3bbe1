/*
 * Binds the eight child views of the activity_edit_new_userinfo layout, an edit field, an image,
 * text views and three plain Views, to public final fields on a LinearLayout root. inflate creates
 * the tree and hands its root to bind. bind resolves the children one by one and either builds the
 * instance or throws naming the first id it could not find. Callers then reach every view through
 * fields that are set once in the private constructor and never reassigned.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityEditNewUserinfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editNickName;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final TextView tvBirht;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Plain View fields are not cast to a subclass, so any view type with these ids is accepted by
   * bind.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  /**
   * Only bind calls this constructor, and only after all eight references were checked to be
   * non-null.
   */
  private ActivityEditNewUserinfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editNickName, @NonNull ImageView imgCamera, @NonNull TextView tvBirht,
      @NonNull TextView tvSex, @NonNull TextView tvSubmit, @NonNull View viewDivider,
      @NonNull View viewDivider1, @NonNull View viewDivider2) {
    this.rootView = rootView;
    this.editNickName = editNickName;
    this.imgCamera = imgCamera;
    this.tvBirht = tvBirht;
    this.tvSex = tvSex;
    this.tvSubmit = tvSubmit;
    this.viewDivider = viewDivider;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditNewUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditNewUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the new root instead of parent, so bind works on the
    // layout itself; parent, when given, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_edit_new_userinfo, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here, after inflation has already run.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditNewUserinfoBinding bind(@NonNull View rootView) {
    // id is shared by every step of the block below, so the throw after it can report which lookup
    // failed.
    int id;
    missingId: {
      id = R.id.edit_nick_name;
      // Each typed lookup casts on assignment; an id that resolves to a view of the wrong class
      // throws ClassCastException here instead of breaking out.
      EditText editNickName = ViewBindings.findChildViewById(rootView, id);
      if (editNickName == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      // The id tv_birht is used exactly as the layout names it; changing it here alone would make
      // this lookup fail.
      id = R.id.tv_birht;
      TextView tvBirht = ViewBindings.findChildViewById(rootView, id);
      if (tvBirht == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      // Reached only after all eight lookups; the root must itself be a LinearLayout for this cast
      // to succeed.
      return new ActivityEditNewUserinfoBinding((LinearLayout) rootView, editNickName, imgCamera,
          tvBirht, tvSex, tvSubmit, viewDivider, viewDivider1, viewDivider2);
    }
    // If, say, view_divider1 is absent, id holds R.id.view_divider1 here and the message carries
    // that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
