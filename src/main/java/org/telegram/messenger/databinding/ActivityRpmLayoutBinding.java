/*
 * Inflates or wraps the activity_rpm_layout layout, whose root is a ScrollView, and keeps typed
 * references to twenty-nine views. Twenty-eight of them are found by id in bind. The twenty-ninth,
 * redLayout, is the root view itself. Both inflate overloads build the tree and then call bind.
 * bind checks each lookup in turn and, on the first null, throws a NullPointerException naming
 * that id. The private constructor takes the views in field order, so any field added to the
 * layout must also be added to bind, to the constructor parameters and to the call between them.
 */
package org.telegram.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.telegram.messenger.R;
import org.telegram.ui.Components.BackupImageView;

public final class ActivityRpmLayoutBinding implements ViewBinding {
  /**
   * Private root of type ScrollView, returned as is by getRoot and also stored in redLayout.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Assigned from a lookup whose result type comes from this declaration. A view with this id that
   * is not a BackupImageView makes bind throw ClassCastException.
   */
  @NonNull
  public final BackupImageView avatarImage;

  @NonNull
  public final TextView btnRedSend;

  @NonNull
  public final TextView countMoney;

  @NonNull
  public final TextView countUnit;

  @NonNull
  public final LinearLayout exclusiveLayout;

  @NonNull
  public final TextView exclusiveText;

  @NonNull
  public final TextView exclusiveUserName;

  @NonNull
  public final TextView groupCount;

  @NonNull
  public final LinearLayout moneyFieldLayout;

  @NonNull
  public final LinearLayout payLayout;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView payTitle;

  /**
   * redAboutField, redCountField and redMoneyField are the three EditText lookups here; each needs
   * its id to name an EditText, or bind fails with ClassCastException.
   */
  @NonNull
  public final EditText redAboutField;

  @NonNull
  public final EditText redCountField;

  @NonNull
  public final LinearLayout redCountLayout;

  @NonNull
  public final TextView redCountText;

  /**
   * The same ScrollView object as rootView. bind takes it from the root instead of looking up an
   * id, so it can never be the reported missing view.
   */
  @NonNull
  public final ScrollView redLayout;

  @NonNull
  public final EditText redMoneyField;

  @NonNull
  public final TextView redTotalMoney;

  @NonNull
  public final TextView restAmount;

  @NonNull
  public final LinearLayout rpmAboutLayout;

  /**
   * Bound to id rpm_content, whose spelling differs from this field name, unlike most ids in this
   * layout.
   */
  @NonNull
  public final FrameLayout rpmContent;

  @NonNull
  public final TextView rpmHintText;

  @NonNull
  public final TextView rpmPayType;

  @NonNull
  public final TextView rpmPayTypeText;

  @NonNull
  public final TextView rpmPrompt;

  @NonNull
  public final LinearLayout rpmPromptLayout;

  @NonNull
  public final LinearLayout sendRekpkgLayout;

  @NonNull
  public final TextView tvRedPacketsType;

  /**
   * Private, so only bind creates instances. Argument order must match the call in bind exactly,
   * since many parameters share a type and a swap would still compile.
   */
  private ActivityRpmLayoutBinding(@NonNull ScrollView rootView, @NonNull BackupImageView avatarImage,
      @NonNull TextView btnRedSend, @NonNull TextView countMoney, @NonNull TextView countUnit,
      @NonNull LinearLayout exclusiveLayout, @NonNull TextView exclusiveText,
      @NonNull TextView exclusiveUserName, @NonNull TextView groupCount,
      @NonNull LinearLayout moneyFieldLayout, @NonNull LinearLayout payLayout,
      @NonNull TextView payText, @NonNull TextView payTitle, @NonNull EditText redAboutField,
      @NonNull EditText redCountField, @NonNull LinearLayout redCountLayout,
      @NonNull TextView redCountText, @NonNull ScrollView redLayout,
      @NonNull EditText redMoneyField, @NonNull TextView redTotalMoney,
      @NonNull TextView restAmount, @NonNull LinearLayout rpmAboutLayout,
      @NonNull FrameLayout rpmContent, @NonNull TextView rpmHintText, @NonNull TextView rpmPayType,
      @NonNull TextView rpmPayTypeText, @NonNull TextView rpmPrompt,
      @NonNull LinearLayout rpmPromptLayout, @NonNull LinearLayout sendRekpkgLayout,
      @NonNull TextView tvRedPacketsType) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.btnRedSend = btnRedSend;
    this.countMoney = countMoney;
    this.countUnit = countUnit;
    this.exclusiveLayout = exclusiveLayout;
    this.exclusiveText = exclusiveText;
    this.exclusiveUserName = exclusiveUserName;
    this.groupCount = groupCount;
    this.moneyFieldLayout = moneyFieldLayout;
    this.payLayout = payLayout;
    this.payText = payText;
    this.payTitle = payTitle;
    this.redAboutField = redAboutField;
    this.redCountField = redCountField;
    this.redCountLayout = redCountLayout;
    this.redCountText = redCountText;
    this.redLayout = redLayout;
    this.redMoneyField = redMoneyField;
    this.redTotalMoney = redTotalMoney;
    this.restAmount = restAmount;
    this.rpmAboutLayout = rpmAboutLayout;
    this.rpmContent = rpmContent;
    this.rpmHintText = rpmHintText;
    this.rpmPayType = rpmPayType;
    this.rpmPayTypeText = rpmPayTypeText;
    this.rpmPrompt = rpmPrompt;
    this.rpmPromptLayout = rpmPromptLayout;
    this.sendRekpkgLayout = sendRekpkgLayout;
    this.tvRedPacketsType = tvRedPacketsType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attaching, so the root receives no parent layout
   * params.
   */
  @NonNull
  public static ActivityRpmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRpmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is asked for. This makes the inflater return the layout
    // root, which bind needs, rather than the parent. The parent, if given, still shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.activity_rpm_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRpmLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks to the code after it, while full success returns
    // from inside, so the throw is reached only for a missing view.
    missingId: {
      // id is set before each lookup and not changed until the next one, so after a break it holds
      // the id that failed. If both avatarImage and tvRedPacketsType were absent, avatarImage
      // would be reported, because lookups run in this order.
      id = R.id.avatarImage;
      BackupImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.btnRedSend;
      TextView btnRedSend = ViewBindings.findChildViewById(rootView, id);
      if (btnRedSend == null) {
        break missingId;
      }

      id = R.id.countMoney;
      TextView countMoney = ViewBindings.findChildViewById(rootView, id);
      if (countMoney == null) {
        break missingId;
      }

      id = R.id.countUnit;
      TextView countUnit = ViewBindings.findChildViewById(rootView, id);
      if (countUnit == null) {
        break missingId;
      }

      id = R.id.exclusiveLayout;
      LinearLayout exclusiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveLayout == null) {
        break missingId;
      }

      id = R.id.exclusiveText;
      TextView exclusiveText = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveText == null) {
        break missingId;
      }

      id = R.id.exclusiveUserName;
      TextView exclusiveUserName = ViewBindings.findChildViewById(rootView, id);
      if (exclusiveUserName == null) {
        break missingId;
      }

      id = R.id.groupCount;
      TextView groupCount = ViewBindings.findChildViewById(rootView, id);
      if (groupCount == null) {
        break missingId;
      }

      id = R.id.moneyFieldLayout;
      LinearLayout moneyFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (moneyFieldLayout == null) {
        break missingId;
      }

      id = R.id.payLayout;
      LinearLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.payText;
      TextView payText = ViewBindings.findChildViewById(rootView, id);
      if (payText == null) {
        break missingId;
      }

      id = R.id.payTitle;
      TextView payTitle = ViewBindings.findChildViewById(rootView, id);
      if (payTitle == null) {
        break missingId;
      }

      id = R.id.redAboutField;
      EditText redAboutField = ViewBindings.findChildViewById(rootView, id);
      if (redAboutField == null) {
        break missingId;
      }

      id = R.id.redCountField;
      EditText redCountField = ViewBindings.findChildViewById(rootView, id);
      if (redCountField == null) {
        break missingId;
      }

      id = R.id.redCountLayout;
      LinearLayout redCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (redCountLayout == null) {
        break missingId;
      }

      id = R.id.redCountText;
      TextView redCountText = ViewBindings.findChildViewById(rootView, id);
      if (redCountText == null) {
        break missingId;
      }

      // Takes the root with a cast instead of a lookup, between the redCountText and redMoneyField
      // steps. The cast requires the view passed to bind to be a ScrollView, or it throws
      // ClassCastException before any later lookup runs.
      ScrollView redLayout = (ScrollView) rootView;

      id = R.id.redMoneyField;
      EditText redMoneyField = ViewBindings.findChildViewById(rootView, id);
      if (redMoneyField == null) {
        break missingId;
      }

      id = R.id.redTotalMoney;
      TextView redTotalMoney = ViewBindings.findChildViewById(rootView, id);
      if (redTotalMoney == null) {
        break missingId;
      }

      id = R.id.restAmount;
      TextView restAmount = ViewBindings.findChildViewById(rootView, id);
      if (restAmount == null) {
        break missingId;
      }

      id = R.id.rpmAboutLayout;
      LinearLayout rpmAboutLayout = ViewBindings.findChildViewById(rootView, id);
      if (rpmAboutLayout == null) {
        break missingId;
      }

      // Looks up rpm_content, not an id spelled like the field.
      id = R.id.rpm_content;
      FrameLayout rpmContent = ViewBindings.findChildViewById(rootView, id);
      if (rpmContent == null) {
        break missingId;
      }

      id = R.id.rpmHintText;
      TextView rpmHintText = ViewBindings.findChildViewById(rootView, id);
      if (rpmHintText == null) {
        break missingId;
      }

      id = R.id.rpmPayType;
      TextView rpmPayType = ViewBindings.findChildViewById(rootView, id);
      if (rpmPayType == null) {
        break missingId;
      }

      id = R.id.rpmPayTypeText;
      TextView rpmPayTypeText = ViewBindings.findChildViewById(rootView, id);
      if (rpmPayTypeText == null) {
        break missingId;
      }

      id = R.id.rpmPrompt;
      TextView rpmPrompt = ViewBindings.findChildViewById(rootView, id);
      if (rpmPrompt == null) {
        break missingId;
      }

      id = R.id.rpmPromptLayout;
      LinearLayout rpmPromptLayout = ViewBindings.findChildViewById(rootView, id);
      if (rpmPromptLayout == null) {
        break missingId;
      }

      id = R.id.sendRekpkgLayout;
      LinearLayout sendRekpkgLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendRekpkgLayout == null) {
        break missingId;
      }

      id = R.id.tvRedPacketsType;
      TextView tvRedPacketsType = ViewBindings.findChildViewById(rootView, id);
      if (tvRedPacketsType == null) {
        break missingId;
      }

      // Only reached after all twenty-eight lookups returned non-null. redLayout and the cast root
      // passed first are the same object.
      return new ActivityRpmLayoutBinding((ScrollView) rootView, avatarImage, btnRedSend,
          countMoney, countUnit, exclusiveLayout, exclusiveText, exclusiveUserName, groupCount,
          moneyFieldLayout, payLayout, payText, payTitle, redAboutField, redCountField,
          redCountLayout, redCountText, redLayout, redMoneyField, redTotalMoney, restAmount,
          rpmAboutLayout, rpmContent, rpmHintText, rpmPayType, rpmPayTypeText, rpmPrompt,
          rpmPromptLayout, sendRekpkgLayout, tvRedPacketsType);
    }
    // Converts the id left by the failed step into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
