/*
 * Binds activity_zxwallet_layout, a ScrollView whose content holds text views for balance, points,
 * tips, tutorial and withdrawal, two ImageFilterView icons and a symbol image. As with the other
 * bindings, inflate turns the layout resource into views and hands the root to bind. bind resolves
 * all fifteen children by ID before building the object, so a returned binding never has a missing
 * view. Only the root is private; each child is a public final field set once in the constructor.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;

public final class ActivityZxwalletLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as ScrollView so callers can use scrolling
   * methods without a cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView addressBindView;

  @NonNull
  public final TextView balanceTextView;

  @NonNull
  public final TextView balanceTitleTextView;

  @NonNull
  public final ImageFilterView bindIcon;

  @NonNull
  public final ImageFilterView hideView;

  @NonNull
  public final ImageView ivSymbol;

  @NonNull
  public final TextView pointExchangeView;

  @NonNull
  public final TextView pointsDetailView;

  @NonNull
  public final TextView pointsView;

  @NonNull
  public final TextView safeTextView;

  @NonNull
  public final TextView tipsTextView;

  @NonNull
  public final TextView tipsTitleTextView;

  @NonNull
  public final TextView tvTutorial;

  @NonNull
  public final TextView unitTextView;

  @NonNull
  public final TextView withdrawalView;

  /**
   * Called only from bind after every view has been found, so none of the fifteen children can be
   * null here.
   */
  private ActivityZxwalletLayoutBinding(@NonNull ScrollView rootView,
      @NonNull TextView addressBindView, @NonNull TextView balanceTextView,
      @NonNull TextView balanceTitleTextView, @NonNull ImageFilterView bindIcon,
      @NonNull ImageFilterView hideView, @NonNull ImageView ivSymbol,
      @NonNull TextView pointExchangeView, @NonNull TextView pointsDetailView,
      @NonNull TextView pointsView, @NonNull TextView safeTextView, @NonNull TextView tipsTextView,
      @NonNull TextView tipsTitleTextView, @NonNull TextView tvTutorial,
      @NonNull TextView unitTextView, @NonNull TextView withdrawalView) {
    this.rootView = rootView;
    this.addressBindView = addressBindView;
    this.balanceTextView = balanceTextView;
    this.balanceTitleTextView = balanceTitleTextView;
    this.bindIcon = bindIcon;
    this.hideView = hideView;
    this.ivSymbol = ivSymbol;
    this.pointExchangeView = pointExchangeView;
    this.pointsDetailView = pointsDetailView;
    this.pointsView = pointsView;
    this.safeTextView = safeTextView;
    this.tipsTextView = tipsTextView;
    this.tipsTitleTextView = tipsTitleTextView;
    this.tvTutorial = tvTutorial;
    this.unitTextView = unitTextView;
    this.withdrawalView = withdrawalView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityZxwalletLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added to parent after inflation, so a caller asking
   * for attachment has to supply a parent; with false the parent, if any, only shapes the root's
   * layout params.
   */
  @NonNull
  public static ActivityZxwalletLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_zxwallet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the views one by one and returns a binding only if every lookup succeeds; the single
   * throw at the end covers all fifteen failure cases.
   */
  @NonNull
  public static ActivityZxwalletLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return and lands on the throw, with id left at
    // the view that was not found.
    missingId: {
      id = R.id.addressBindView;
      TextView addressBindView = ViewBindings.findChildViewById(rootView, id);
      if (addressBindView == null) {
        break missingId;
      }

      id = R.id.balanceTextView;
      TextView balanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTextView == null) {
        break missingId;
      }

      id = R.id.balanceTitleTextView;
      TextView balanceTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (balanceTitleTextView == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment casts the found view; a view with this ID
      // that is not an ImageFilterView throws ClassCastException rather than breaking out.
      id = R.id.bindIcon;
      ImageFilterView bindIcon = ViewBindings.findChildViewById(rootView, id);
      if (bindIcon == null) {
        break missingId;
      }

      id = R.id.hideView;
      ImageFilterView hideView = ViewBindings.findChildViewById(rootView, id);
      if (hideView == null) {
        break missingId;
      }

      // Declared as plain ImageView, so any ImageView subclass with this ID is accepted.
      id = R.id.ivSymbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      id = R.id.pointExchangeView;
      TextView pointExchangeView = ViewBindings.findChildViewById(rootView, id);
      if (pointExchangeView == null) {
        break missingId;
      }

      id = R.id.pointsDetailView;
      TextView pointsDetailView = ViewBindings.findChildViewById(rootView, id);
      if (pointsDetailView == null) {
        break missingId;
      }

      id = R.id.pointsView;
      TextView pointsView = ViewBindings.findChildViewById(rootView, id);
      if (pointsView == null) {
        break missingId;
      }

      id = R.id.safeTextView;
      TextView safeTextView = ViewBindings.findChildViewById(rootView, id);
      if (safeTextView == null) {
        break missingId;
      }

      id = R.id.tipsTextView;
      TextView tipsTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTextView == null) {
        break missingId;
      }

      id = R.id.tipsTitleTextView;
      TextView tipsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tipsTitleTextView == null) {
        break missingId;
      }

      id = R.id.tvTutorial;
      TextView tvTutorial = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorial == null) {
        break missingId;
      }

      id = R.id.unitTextView;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      // Last lookup; a null here still reports withdrawalView by name, since id was just set to
      // it.
      id = R.id.withdrawalView;
      TextView withdrawalView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; the argument order must match the
      // constructor's parameters, since several share the type TextView and a swap would not fail
      // to compile.
      return new ActivityZxwalletLayoutBinding((ScrollView) rootView, addressBindView,
          balanceTextView, balanceTitleTextView, bindIcon, hideView, ivSymbol, pointExchangeView,
          pointsDetailView, pointsView, safeTextView, tipsTextView, tipsTitleTextView, tvTutorial,
          unitTextView, withdrawalView);
    }
    // Worked case: if everything up to pointsView is found but safeTextView is absent, id is
    // R.id.safeTextView and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
