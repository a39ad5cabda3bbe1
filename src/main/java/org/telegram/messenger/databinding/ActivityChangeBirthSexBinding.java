/*
 * Binds the activity_change_birth_sex layout's views to typed final fields, so callers do not have
 * to look each view up by id. Either inflate overload creates the view tree and passes its root to
 * bind. A caller that already has a root can call bind directly. bind looks up all nine child
 * views in a fixed order and calls the private constructor only when every lookup succeeds. A
 * missing view makes bind throw instead of returning a partly filled object.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityChangeBirthSexBinding implements ViewBinding {
  /**
   * The layout root stays private and is returned through getRoot; bind casts the root it receives
   * to LinearLayout to fill this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final LinearLayout llBirth;

  @NonNull
  public final LinearLayout llSex;

  @NonNull
  public final TextView tvSetFemale;

  @NonNull
  public final TextView tvSetMale;

  @NonNull
  public final TextView tvSetOther;

  @NonNull
  public final TextView tvShowBirth;

  /**
   * The constructor is private, so an instance can only come from bind after all nine views were
   * found.
   */
  private ActivityChangeBirthSexBinding(@NonNull LinearLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull View divider3, @NonNull LinearLayout llBirth,
      @NonNull LinearLayout llSex, @NonNull TextView tvSetFemale, @NonNull TextView tvSetMale,
      @NonNull TextView tvSetOther, @NonNull TextView tvShowBirth) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.llBirth = llBirth;
    this.llSex = llSex;
    this.tvSetFemale = tvSetFemale;
    this.tvSetMale = tvSetMale;
    this.tvSetOther = tvSetOther;
    this.tvShowBirth = tvShowBirth;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeBirthSexBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and is left detached; this
    // overload never touches a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeBirthSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that the call returns the layout's own root, which bind
    // needs, rather than parent. Passing parent still lets the root's layout params be built for
    // that parent.
    View root = inflater.inflate(R.layout.activity_change_birth_sex, parent, false);
    if (attachToParent) {
      // Attaching happens by hand after inflating, so a true attachToParent requires a non-null
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeBirthSexBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it still holds the id
    // of the view that was not found.
    int id;
    missingId: {
      id = R.id.divider1;
      // Example: if divider1 and divider2 are found but divider3 is not, id equals R.id.divider3
      // at the break, the message names divider3, and ll_birth onward are never looked up.
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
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

      id = R.id.tv_set_female;
      TextView tvSetFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvSetFemale == null) {
        break missingId;
      }

      id = R.id.tv_set_male;
      TextView tvSetMale = ViewBindings.findChildViewById(rootView, id);
      if (tvSetMale == null) {
        break missingId;
      }

      id = R.id.tv_set_other;
      TextView tvSetOther = ViewBindings.findChildViewById(rootView, id);
      if (tvSetOther == null) {
        break missingId;
      }

      id = R.id.tv_show_birth;
      TextView tvShowBirth = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBirth == null) {
        break missingId;
      }

      // This line is reached only when all nine lookups returned non-null; a root that is not a
      // LinearLayout fails here with ClassCastException.
      return new ActivityChangeBirthSexBinding((LinearLayout) rootView, divider1, divider2, divider3,
          llBirth, llSex, tvSetFemale, tvSetMale, tvSetOther, tvShowBirth);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
