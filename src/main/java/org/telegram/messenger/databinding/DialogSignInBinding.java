/*
 * Wraps the inflated dialog_sign_in layout, whose root must be a LinearLayout, in an object
 * holding typed references to 32 child views found by id. The inflate overloads inflate the layout
 * and hand the root to bind. bind looks up each id in a fixed order, stops at the first one absent
 * and throws naming it, or else passes every view to the private constructor. The views come in
 * seven numbered groups, each with a BackupImageView, an AppCompatImageView, a LinearLayout and a
 * TextView, plus a close image and three other TextViews. Callers read the public final fields and
 * getRoot, and nothing is reassigned after construction.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

/**
 * Instances are created only through bind, so every field holds a view that was present when the
 * binding was made.
 */
public final class DialogSignInBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, kept private and returned by getRoot. bind casts the bound
   * view to this type, so a root of any other class fails with a ClassCastException before
   * construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * First of seven BackupImageView fields numbered by day; the numeric suffix matches the _day1 to
   * _day7 suffix of the layout id each one is bound from.
   */
  @NonNull
  public final BackupImageView backImgDay1;

  @NonNull
  public final BackupImageView backImgDay2;

  @NonNull
  public final BackupImageView backImgDay3;

  @NonNull
  public final BackupImageView backImgDay4;

  @NonNull
  public final BackupImageView backImgDay5;

  @NonNull
  public final BackupImageView backImgDay6;

  @NonNull
  public final BackupImageView backImgDay7;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay1;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay2;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay3;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay4;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay5;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay6;

  @NonNull
  public final AppCompatImageView imgCheckinOkDay7;

  /**
   * Unnumbered image view bound from img_close; it is looked up after the seven numbered
   * AppCompatImageView ids.
   */
  @NonNull
  public final AppCompatImageView imgClose;

  @NonNull
  public final LinearLayout llDay1;

  @NonNull
  public final LinearLayout llDay2;

  @NonNull
  public final LinearLayout llDay3;

  @NonNull
  public final LinearLayout llDay4;

  @NonNull
  public final LinearLayout llDay5;

  @NonNull
  public final LinearLayout llDay6;

  @NonNull
  public final LinearLayout llDay7;

  @NonNull
  public final TextView tvConnectCustomerService;

  @NonNull
  public final TextView tvNameDay1;

  @NonNull
  public final TextView tvNameDay2;

  @NonNull
  public final TextView tvNameDay3;

  @NonNull
  public final TextView tvNameDay4;

  @NonNull
  public final TextView tvNameDay5;

  @NonNull
  public final TextView tvNameDay6;

  @NonNull
  public final TextView tvNameDay7;

  @NonNull
  public final TextView tvSigninDay;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Stores the references exactly as given. The parameter order must match the argument list built
   * in bind, because neighbouring parameters share a type and a swap would compile but wire the
   * wrong views.
   */
  private DialogSignInBinding(@NonNull LinearLayout rootView, @NonNull BackupImageView backImgDay1,
      @NonNull BackupImageView backImgDay2, @NonNull BackupImageView backImgDay3,
      @NonNull BackupImageView backImgDay4, @NonNull BackupImageView backImgDay5,
      @NonNull BackupImageView backImgDay6, @NonNull BackupImageView backImgDay7,
      @NonNull AppCompatImageView imgCheckinOkDay1, @NonNull AppCompatImageView imgCheckinOkDay2,
      @NonNull AppCompatImageView imgCheckinOkDay3, @NonNull AppCompatImageView imgCheckinOkDay4,
      @NonNull AppCompatImageView imgCheckinOkDay5, @NonNull AppCompatImageView imgCheckinOkDay6,
      @NonNull AppCompatImageView imgCheckinOkDay7, @NonNull AppCompatImageView imgClose,
      @NonNull LinearLayout llDay1, @NonNull LinearLayout llDay2, @NonNull LinearLayout llDay3,
      @NonNull LinearLayout llDay4, @NonNull LinearLayout llDay5, @NonNull LinearLayout llDay6,
      @NonNull LinearLayout llDay7, @NonNull TextView tvConnectCustomerService,
      @NonNull TextView tvNameDay1, @NonNull TextView tvNameDay2, @NonNull TextView tvNameDay3,
      @NonNull TextView tvNameDay4, @NonNull TextView tvNameDay5, @NonNull TextView tvNameDay6,
      @NonNull TextView tvNameDay7, @NonNull TextView tvSigninDay, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.backImgDay1 = backImgDay1;
    this.backImgDay2 = backImgDay2;
    this.backImgDay3 = backImgDay3;
    this.backImgDay4 = backImgDay4;
    this.backImgDay5 = backImgDay5;
    this.backImgDay6 = backImgDay6;
    this.backImgDay7 = backImgDay7;
    this.imgCheckinOkDay1 = imgCheckinOkDay1;
    this.imgCheckinOkDay2 = imgCheckinOkDay2;
    this.imgCheckinOkDay3 = imgCheckinOkDay3;
    this.imgCheckinOkDay4 = imgCheckinOkDay4;
    this.imgCheckinOkDay5 = imgCheckinOkDay5;
    this.imgCheckinOkDay6 = imgCheckinOkDay6;
    this.imgCheckinOkDay7 = imgCheckinOkDay7;
    this.imgClose = imgClose;
    this.llDay1 = llDay1;
    this.llDay2 = llDay2;
    this.llDay3 = llDay3;
    this.llDay4 = llDay4;
    this.llDay5 = llDay5;
    this.llDay6 = llDay6;
    this.llDay7 = llDay7;
    this.tvConnectCustomerService = tvConnectCustomerService;
    this.tvNameDay1 = tvNameDay1;
    this.tvNameDay2 = tvNameDay2;
    this.tvNameDay3 = tvNameDay3;
    this.tvNameDay4 = tvNameDay4;
    this.tvNameDay5 = tvNameDay5;
    this.tvNameDay6 = tvNameDay6;
    this.tvNameDay7 = tvNameDay7;
    this.tvSigninDay = tvSigninDay;
    this.tvSubmit = tvSubmit;
  }

  /**
   * Returns the same root object on every call, the one bind received.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes from the XML are
   * not turned into LayoutParams. The caller then adds the root to a window or container itself.
   */
  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates dialog_sign_in against the given parent and binds it. With attachToParent true, the
   * root is also appended as the last child of parent.
   */
  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here so that inflate returns the layout root itself rather than the
    // parent. parent is still used to build the root's LayoutParams, which is why it is passed at
    // all.
    View root = inflater.inflate(R.layout.dialog_sign_in, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException. The view is added before bind runs, so a bind failure leaves it
    // already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing hierarchy by searching under rootView for each required id. It returns a new
   * binding only after every lookup succeeds and otherwise throws, so a partly filled binding is
   * never returned.
   */
  @NonNull
  public static DialogSignInBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Each id is written to the shared variable before its lookup, so on a break the variable
    // still names the view that failed. The return at the end of the block is reached only when
    // every lookup succeeded.
    missingId: {
      // Lookups stop at the first miss, so only one missing id is reported even if several are
      // absent. For example, with all seven backImg views present but img_checkin_ok_day1 absent,
      // id holds R.id.img_checkin_ok_day1 when the break jumps out.
      id = R.id.backImg_day1;
      BackupImageView backImgDay1 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay1 == null) {
        break missingId;
      }

      id = R.id.backImg_day2;
      BackupImageView backImgDay2 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay2 == null) {
        break missingId;
      }

      id = R.id.backImg_day3;
      BackupImageView backImgDay3 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay3 == null) {
        break missingId;
      }

      id = R.id.backImg_day4;
      BackupImageView backImgDay4 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay4 == null) {
        break missingId;
      }

      id = R.id.backImg_day5;
      BackupImageView backImgDay5 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay5 == null) {
        break missingId;
      }

      id = R.id.backImg_day6;
      BackupImageView backImgDay6 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay6 == null) {
        break missingId;
      }

      id = R.id.backImg_day7;
      BackupImageView backImgDay7 = ViewBindings.findChildViewById(rootView, id);
      if (backImgDay7 == null) {
        break missingId;
      }

      // The check images are looked up only after all seven back images succeed, so a layout
      // lacking both kinds reports a back image id.
      id = R.id.img_checkin_ok_day1;
      AppCompatImageView imgCheckinOkDay1 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay1 == null) {
        break missingId;
      }

      id = R.id.img_checkin_ok_day2;
      AppCompatImageView imgCheckinOkDay2 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay2 == null) {
        break missingId;
      }

      id = R.id.img_checkin_ok_day3;
      AppCompatImageView imgCheckinOkDay3 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay3 == null) {
        break missingId;
      }

      id = R.id.img_checkin_ok_day4;
      AppCompatImageView imgCheckinOkDay4 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay4 == null) {
        break missingId;
      }

      id = R.id.img_checkin_ok_day5;
      AppCompatImageView imgCheckinOkDay5 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay5 == null) {
        break missingId;
      }

      id = R.id.img_checkin_ok_day6;
      AppCompatImageView imgCheckinOkDay6 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay6 == null) {
        break missingId;
      }

      id = R.id.img_checkin_ok_day7;
      AppCompatImageView imgCheckinOkDay7 = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckinOkDay7 == null) {
        break missingId;
      }

      id = R.id.img_close;
      AppCompatImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      // The seven numbered LinearLayouts come from id lookups like the other views, not from
      // rootView itself, so each needs its own id under the root.
      id = R.id.ll_day1;
      LinearLayout llDay1 = ViewBindings.findChildViewById(rootView, id);
      if (llDay1 == null) {
        break missingId;
      }

      id = R.id.ll_day2;
      LinearLayout llDay2 = ViewBindings.findChildViewById(rootView, id);
      if (llDay2 == null) {
        break missingId;
      }

      id = R.id.ll_day3;
      LinearLayout llDay3 = ViewBindings.findChildViewById(rootView, id);
      if (llDay3 == null) {
        break missingId;
      }

      id = R.id.ll_day4;
      LinearLayout llDay4 = ViewBindings.findChildViewById(rootView, id);
      if (llDay4 == null) {
        break missingId;
      }

      id = R.id.ll_day5;
      LinearLayout llDay5 = ViewBindings.findChildViewById(rootView, id);
      if (llDay5 == null) {
        break missingId;
      }

      id = R.id.ll_day6;
      LinearLayout llDay6 = ViewBindings.findChildViewById(rootView, id);
      if (llDay6 == null) {
        break missingId;
      }

      id = R.id.ll_day7;
      LinearLayout llDay7 = ViewBindings.findChildViewById(rootView, id);
      if (llDay7 == null) {
        break missingId;
      }

      id = R.id.tv_connect_customer_service;
      TextView tvConnectCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectCustomerService == null) {
        break missingId;
      }

      id = R.id.tv_name_day1;
      TextView tvNameDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay1 == null) {
        break missingId;
      }

      id = R.id.tv_name_day2;
      TextView tvNameDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay2 == null) {
        break missingId;
      }

      id = R.id.tv_name_day3;
      TextView tvNameDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay3 == null) {
        break missingId;
      }

      id = R.id.tv_name_day4;
      TextView tvNameDay4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay4 == null) {
        break missingId;
      }

      id = R.id.tv_name_day5;
      TextView tvNameDay5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay5 == null) {
        break missingId;
      }

      id = R.id.tv_name_day6;
      TextView tvNameDay6 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay6 == null) {
        break missingId;
      }

      id = R.id.tv_name_day7;
      TextView tvNameDay7 = ViewBindings.findChildViewById(rootView, id);
      if (tvNameDay7 == null) {
        break missingId;
      }

      id = R.id.tv_signin_day;
      TextView tvSigninDay = ViewBindings.findChildViewById(rootView, id);
      if (tvSigninDay == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup, so a wrong root class surfaces as a
      // ClassCastException rather than as the missing-view message.
      return new DialogSignInBinding((LinearLayout) rootView, backImgDay1, backImgDay2, backImgDay3,
          backImgDay4, backImgDay5, backImgDay6, backImgDay7, imgCheckinOkDay1, imgCheckinOkDay2,
          imgCheckinOkDay3, imgCheckinOkDay4, imgCheckinOkDay5, imgCheckinOkDay6, imgCheckinOkDay7,
          imgClose, llDay1, llDay2, llDay3, llDay4, llDay5, llDay6, llDay7,
          tvConnectCustomerService, tvNameDay1, tvNameDay2, tvNameDay3, tvNameDay4, tvNameDay5,
          tvNameDay6, tvNameDay7, tvSigninDay, tvSubmit);
    }
    // Converts the numeric id into its full resource name in package:type/entry form, so the
    // message shows a readable name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException whose message is the fixed prefix followed
    // by that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
