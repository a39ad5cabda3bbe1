/*
 * Binds the dialog_select_sex layout to typed fields: inflate creates the views, and bind finds
 * each of the five required children by id and fails fast if any is absent. The root must be a
 * LinearLayout, since bind casts it.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class DialogSelectSexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioButton rbOther;

  @NonNull
  public final RadioGroup rbSex;

  @NonNull
  public final TextView tvFinish;

  private DialogSelectSexBinding(@NonNull LinearLayout rootView, @NonNull RadioButton rbFemale,
      @NonNull RadioButton rbMale, @NonNull RadioButton rbOther, @NonNull RadioGroup rbSex,
      @NonNull TextView tvFinish) {
    this.rootView = rootView;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rbOther = rbOther;
    this.rbSex = rbSex;
    this.tvFinish = tvFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the layout use the parent's layout parameters;
    // attaching happens separately, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectSexBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first missing
    // view, which the error message reports.
    missingId: {
      id = R.id.rb_female;
      RadioButton rbFemale = ViewBindings.findChildViewById(rootView, id);
      if (rbFemale == null) {
        break missingId;
      }

      id = R.id.rb_male;
      RadioButton rbMale = ViewBindings.findChildViewById(rootView, id);
      if (rbMale == null) {
        break missingId;
      }

      id = R.id.rb_other;
      RadioButton rbOther = ViewBindings.findChildViewById(rootView, id);
      if (rbOther == null) {
        break missingId;
      }

      id = R.id.rb_sex;
      RadioGroup rbSex = ViewBindings.findChildViewById(rootView, id);
      if (rbSex == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new DialogSelectSexBinding((LinearLayout) rootView, rbFemale, rbMale, rbOther, rbSex,
          tvFinish);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws NullPointerException with the resource name, such as one ending in
    // id/rb_male, instead of returning a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
