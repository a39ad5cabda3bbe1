/*
 * Binds the activity_bind_phone layout, rooted at a RelativeLayout, to fifteen required descendant
 * views. These include two plain View references and a nested RelativeLayout that is distinct from
 * the root. inflate builds the tree and passes it to bind. bind resolves each id in declaration
 * order and then either calls the private constructor with all fifteen views or throws naming the
 * first id it did not find. After construction every field is final and non-null, so callers read
 * views directly.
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

public final class ActivityBindPhoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as plain View, so any view class may carry bind_phone_divider1 or bind_phone_divider2
   * without breaking the assignment in bind.
   */
  @NonNull
  public final View bindPhoneDivider1;

  @NonNull
  public final View bindPhoneDivider2;

  @NonNull
  public final FrameLayout bindPhoneFloatingButton;

  @NonNull
  public final LinearLayout bindPhoneLinearLayout;

  /**
   * Unlike bindPhoneRelativelayout2 in ActivityBindPhone1Binding, this field is found by the id
   * bind_phone_RelativeLayout among the root's descendants, so it is never the same object that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout bindPhoneRelativeLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView graphicsCodesError;

  /**
   * Looked up by id graphics_codes_Image with a capital I; resource names are case-sensitive, so
   * the XML must keep that spelling.
   */
  @NonNull
  public final ImageView graphicsCodesImage;

  @NonNull
  public final FrameLayout graphicsCodesLayout;

  @NonNull
  public final TextView newPhone;

  @NonNull
  public final TextView phoneAreaCodes;

  @NonNull
  public final FrameLayout phoneAreaCodesLayout;

  @NonNull
  public final TextView phoneAreaCodesText;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final TextView updateGraphicsCodes;

  /**
   * Called only from bind, after all fifteen lookups succeeded. Arguments are positional, so
   * reordering same-typed ones such as errorMessage and graphicsCodesError would compile and
   * silently assign the wrong views.
   */
  private ActivityBindPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull View bindPhoneDivider1, @NonNull View bindPhoneDivider2,
      @NonNull FrameLayout bindPhoneFloatingButton, @NonNull LinearLayout bindPhoneLinearLayout,
      @NonNull RelativeLayout bindPhoneRelativeLayout, @NonNull TextView errorMessage,
      @NonNull TextView graphicsCodesError, @NonNull ImageView graphicsCodesImage,
      @NonNull FrameLayout graphicsCodesLayout, @NonNull TextView newPhone,
      @NonNull TextView phoneAreaCodes, @NonNull FrameLayout phoneAreaCodesLayout,
      @NonNull TextView phoneAreaCodesText, @NonNull LinearLayout phoneLayout,
      @NonNull TextView updateGraphicsCodes) {
    this.rootView = rootView;
    this.bindPhoneDivider1 = bindPhoneDivider1;
    this.bindPhoneDivider2 = bindPhoneDivider2;
    this.bindPhoneFloatingButton = bindPhoneFloatingButton;
    this.bindPhoneLinearLayout = bindPhoneLinearLayout;
    this.bindPhoneRelativeLayout = bindPhoneRelativeLayout;
    this.errorMessage = errorMessage;
    this.graphicsCodesError = graphicsCodesError;
    this.graphicsCodesImage = graphicsCodesImage;
    this.graphicsCodesLayout = graphicsCodesLayout;
    this.newPhone = newPhone;
    this.phoneAreaCodes = phoneAreaCodes;
    this.phoneAreaCodesLayout = phoneAreaCodesLayout;
    this.phoneAreaCodesText = phoneAreaCodesText;
    this.phoneLayout = phoneLayout;
    this.updateGraphicsCodes = updateGraphicsCodes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Same object bind received, so after inflate with attachToParent true it is already a child
    // of parent.
    return rootView;
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the XML root's layout attributes are not applied and the view comes
    // back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build LayoutParams. Attaching happens through addView,
    // which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing id throws while the view is already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before looking up and breaks on null. Example: if error_message is
    // missing, the five earlier lookups succeed, id is R.id.error_message at the break, and the
    // remaining nine views are never searched.
    missingId: {
      id = R.id.bind_phone_divider1;
      // Lookups search below rootView only. A view with the right id but an incompatible class
      // fails with ClassCastException at the assignment rather than taking the missing-id path.
      View bindPhoneDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneDivider1 == null) {
        break missingId;
      }

      id = R.id.bind_phone_divider2;
      View bindPhoneDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneDivider2 == null) {
        break missingId;
      }

      id = R.id.bind_phone_floatingButton;
      FrameLayout bindPhoneFloatingButton = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneFloatingButton == null) {
        break missingId;
      }

      id = R.id.bind_phone_linearLayout;
      LinearLayout bindPhoneLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneLinearLayout == null) {
        break missingId;
      }

      id = R.id.bind_phone_RelativeLayout;
      RelativeLayout bindPhoneRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindPhoneRelativeLayout == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.graphics_codes_error;
      TextView graphicsCodesError = ViewBindings.findChildViewById(rootView, id);
      if (graphicsCodesError == null) {
        break missingId;
      }

      id = R.id.graphics_codes_Image;
      ImageView graphicsCodesImage = ViewBindings.findChildViewById(rootView, id);
      if (graphicsCodesImage == null) {
        break missingId;
      }

      id = R.id.graphics_codes_layout;
      FrameLayout graphicsCodesLayout = ViewBindings.findChildViewById(rootView, id);
      if (graphicsCodesLayout == null) {
        break missingId;
      }

      id = R.id.new_phone;
      TextView newPhone = ViewBindings.findChildViewById(rootView, id);
      if (newPhone == null) {
        break missingId;
      }

      id = R.id.phone_area_codes;
      TextView phoneAreaCodes = ViewBindings.findChildViewById(rootView, id);
      if (phoneAreaCodes == null) {
        break missingId;
      }

      id = R.id.phone_area_codes_layout;
      FrameLayout phoneAreaCodesLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneAreaCodesLayout == null) {
        break missingId;
      }

      id = R.id.phone_area_codes_text;
      TextView phoneAreaCodesText = ViewBindings.findChildViewById(rootView, id);
      if (phoneAreaCodesText == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.update_graphics_codes;
      TextView updateGraphicsCodes = ViewBindings.findChildViewById(rootView, id);
      if (updateGraphicsCodes == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The RelativeLayout cast of the root
      // comes last and throws ClassCastException if the tree's root has another type.
      return new ActivityBindPhoneBinding((RelativeLayout) rootView, bindPhoneDivider1,
          bindPhoneDivider2, bindPhoneFloatingButton, bindPhoneLinearLayout,
          bindPhoneRelativeLayout, errorMessage, graphicsCodesError, graphicsCodesImage,
          graphicsCodesLayout, newPhone, phoneAreaCodes, phoneAreaCodesLayout, phoneAreaCodesText,
          phoneLayout, updateGraphicsCodes);
    }
    // getResourceName converts the failing id to its package:type/entry name; the exception is the
    // only outcome on this path, and no binding is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
