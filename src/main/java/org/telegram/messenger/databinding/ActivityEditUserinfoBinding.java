/*
 * Binds the thirteen child views of the activity_edit_userinfo layout to public final fields on a
 * LinearLayout root. These include frame and linear layouts, an edit field, an image, text views
 * and one plain View. An instance is created only by bind, which is reached either directly or
 * through the inflate overloads. bind looks up the children in declaration order and stops at the
 * first absent one, throwing with that view's resource name. A binding is returned only when all
 * thirteen references are non-null.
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

public final class ActivityEditUserinfoBinding implements ViewBinding {
  /**
   * The root is hidden behind getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backupAvatar;

  @NonNull
  public final EditText editNickName;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final FrameLayout llAvatar;

  @NonNull
  public final LinearLayout llBirth;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final TextView tvBirht;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSelectBirthday;

  @NonNull
  public final TextView tvSelectSex;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvUserNam;

  /**
   * Declared as a plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View viewDivider;

  /**
   * The constructor is private, so every instance has passed the checks in bind.
   */
  private ActivityEditUserinfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout backupAvatar, @NonNull EditText editNickName,
      @NonNull ImageView imgCamera, @NonNull FrameLayout llAvatar, @NonNull LinearLayout llBirth,
      @NonNull LinearLayout llSex, @NonNull TextView tvBirht, @NonNull TextView tvNext,
      @NonNull TextView tvSelectBirthday, @NonNull TextView tvSelectSex, @NonNull TextView tvSex,
      @NonNull TextView tvUserNam, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.backupAvatar = backupAvatar;
    this.editNickName = editNickName;
    this.imgCamera = imgCamera;
    this.llAvatar = llAvatar;
    this.llBirth = llBirth;
    this.llSex = llSex;
    this.tvBirht = tvBirht;
    this.tvNext = tvNext;
    this.tvSelectBirthday = tvSelectBirthday;
    this.tvSelectSex = tvSelectSex;
    this.tvSex = tvSex;
    this.tvUserNam = tvUserNam;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditUserinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no parent is touched.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditUserinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root, which bind needs, while a given parent
    // still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_edit_userinfo, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditUserinfoBinding bind(@NonNull View rootView) {
    // id holds the current lookup's id, and that value is what gets reported after a break.
    int id;
    missingId: {
      id = R.id.backup_avatar;
      // Each lookup casts on assignment, so a view of an unexpected class with this id throws
      // ClassCastException rather than being treated as missing.
      FrameLayout backupAvatar = ViewBindings.findChildViewById(rootView, id);
      if (backupAvatar == null) {
        break missingId;
      }

      id = R.id.edit_nick_name;
      EditText editNickName = ViewBindings.findChildViewById(rootView, id);
      if (editNickName == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      FrameLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_birth;
      LinearLayout llBirth = ViewBindings.findChildViewById(rootView, id);
      if (llBirth == null) {
        break missingId;
      }

      id = R.id.ll_sex;
      LinearLayout llSex = ViewBindings.findChildViewById(rootView, id);
      if (llSex == null) {
        break missingId;
      }

      // tv_birht is spelled as the layout defines it, and the lookup depends on that exact id.
      id = R.id.tv_birht;
      TextView tvBirht = ViewBindings.findChildViewById(rootView, id);
      if (tvBirht == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_select_birthday;
      TextView tvSelectBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectBirthday == null) {
        break missingId;
      }

      id = R.id.tv_select_sex;
      TextView tvSelectSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectSex == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_user_nam;
      TextView tvUserNam = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNam == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // All thirteen lookups passed; a non-LinearLayout root throws ClassCastException here.
      return new ActivityEditUserinfoBinding((LinearLayout) rootView, backupAvatar, editNickName,
          imgCamera, llAvatar, llBirth, llSex, tvBirht, tvNext, tvSelectBirthday, tvSelectSex,
          tvSex, tvUserNam, viewDivider);
    }
    // Example: if ll_sex is absent, the search ends at the sixth lookup with id equal to
    // R.id.ll_sex. The message names ll_sex, and tv_birht onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
