/*
 * Collects typed references under a ConstraintLayout root for the profile settings views that bind
 * looks up, plus a nested ToolbarBinding for the toolbar view. bind walks the root's descendants
 * once, id by id, and either returns a fully populated instance or throws an exception naming the
 * first id it could not find. Every field is final and set once in the private constructor, so
 * callers read the public fields and getRoot directly instead of searching the hierarchy again.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileSettingsBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot, which narrows the ViewBinding
   * return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContentLoadingProgressBar logoutProgressBar;

  @NonNull
  public final AppCompatImageButton profileBindWechatButton;

  /**
   * A ConstraintLayout Group draws nothing itself; it references other views in the same layout so
   * their visibility can be switched together through this one field.
   */
  @NonNull
  public final Group profileBindWechatGroup;

  @NonNull
  public final AppCompatImageView profileBindWechatMark;

  @NonNull
  public final MaterialButton profileLogoutButton;

  @NonNull
  public final AppCompatTextView profileSettingBandwidthLabel;

  @NonNull
  public final AppCompatTextView profileSettingBandwidthTitleLabel;

  @NonNull
  public final AppCompatTextView profileSettingDeviceLabel;

  @NonNull
  public final AppCompatTextView profileSettingDeviceTitleLabel;

  /**
   * Divider fields are typed as plain View, so no widget-specific API is available on them, yet
   * they are looked up and checked like the others, and removing a divider from the layout makes
   * bind fail.
   */
  @NonNull
  public final View profileSettingEighthDivider;

  @NonNull
  public final AppCompatTextView profileSettingEmailLabel;

  @NonNull
  public final AppCompatTextView profileSettingEmailTitleLabel;

  /**
   * Guidelines are invisible layout anchors, but like every other field they must be present in
   * the layout for bind to succeed.
   */
  @NonNull
  public final Guideline profileSettingEndGuideline;

  @NonNull
  public final AppCompatTextView profileSettingExpiredLabel;

  @NonNull
  public final AppCompatTextView profileSettingExpiredTitleLabel;

  @NonNull
  public final View profileSettingFifthDivider;

  @NonNull
  public final View profileSettingFirstDivider;

  @NonNull
  public final View profileSettingForthDivider;

  @NonNull
  public final AppCompatTextView profileSettingIdLabel;

  @NonNull
  public final AppCompatTextView profileSettingIdTitleLabel;

  @NonNull
  public final AppCompatTextView profileSettingMobileLabel;

  @NonNull
  public final AppCompatTextView profileSettingMobileTitleLabel;

  @NonNull
  public final AppCompatTextView profileSettingResetPwdLabel;

  @NonNull
  public final View profileSettingSecondDivider;

  @NonNull
  public final View profileSettingSeventhDivider;

  @NonNull
  public final View profileSettingSixthDivider;

  @NonNull
  public final Guideline profileSettingStartGuideline;

  @NonNull
  public final View profileSettingThirdDivider;

  @NonNull
  public final AppCompatTextView profileSettingWechatLabel;

  @NonNull
  public final AppCompatTextView profileSettingWechatTitleLabel;

  /**
   * Unlike the other fields this is a nested binding rather than a View; it is built from the view
   * found under R.id.toolbar, and that view's children are reached through its members.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind. Parameters are positional and many share a type
   * (AppCompatTextView, View), so swapping two same-typed arguments in the call at the end of bind
   * still compiles but puts the wrong view in a field; keep that argument list and this parameter
   * list in the same order.
   */
  private ProfileSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentLoadingProgressBar logoutProgressBar,
      @NonNull AppCompatImageButton profileBindWechatButton,
      @NonNull Group profileBindWechatGroup, @NonNull AppCompatImageView profileBindWechatMark,
      @NonNull MaterialButton profileLogoutButton,
      @NonNull AppCompatTextView profileSettingBandwidthLabel,
      @NonNull AppCompatTextView profileSettingBandwidthTitleLabel,
      @NonNull AppCompatTextView profileSettingDeviceLabel,
      @NonNull AppCompatTextView profileSettingDeviceTitleLabel,
      @NonNull View profileSettingEighthDivider, @NonNull AppCompatTextView profileSettingEmailLabel,
      @NonNull AppCompatTextView profileSettingEmailTitleLabel,
      @NonNull Guideline profileSettingEndGuideline,
      @NonNull AppCompatTextView profileSettingExpiredLabel,
      @NonNull AppCompatTextView profileSettingExpiredTitleLabel,
      @NonNull View profileSettingFifthDivider, @NonNull View profileSettingFirstDivider,
      @NonNull View profileSettingForthDivider, @NonNull AppCompatTextView profileSettingIdLabel,
      @NonNull AppCompatTextView profileSettingIdTitleLabel,
      @NonNull AppCompatTextView profileSettingMobileLabel,
      @NonNull AppCompatTextView profileSettingMobileTitleLabel,
      @NonNull AppCompatTextView profileSettingResetPwdLabel,
      @NonNull View profileSettingSecondDivider, @NonNull View profileSettingSeventhDivider,
      @NonNull View profileSettingSixthDivider, @NonNull Guideline profileSettingStartGuideline,
      @NonNull View profileSettingThirdDivider,
      @NonNull AppCompatTextView profileSettingWechatLabel,
      @NonNull AppCompatTextView profileSettingWechatTitleLabel, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.logoutProgressBar = logoutProgressBar;
    this.profileBindWechatButton = profileBindWechatButton;
    this.profileBindWechatGroup = profileBindWechatGroup;
    this.profileBindWechatMark = profileBindWechatMark;
    this.profileLogoutButton = profileLogoutButton;
    this.profileSettingBandwidthLabel = profileSettingBandwidthLabel;
    this.profileSettingBandwidthTitleLabel = profileSettingBandwidthTitleLabel;
    this.profileSettingDeviceLabel = profileSettingDeviceLabel;
    this.profileSettingDeviceTitleLabel = profileSettingDeviceTitleLabel;
    this.profileSettingEighthDivider = profileSettingEighthDivider;
    this.profileSettingEmailLabel = profileSettingEmailLabel;
    this.profileSettingEmailTitleLabel = profileSettingEmailTitleLabel;
    this.profileSettingEndGuideline = profileSettingEndGuideline;
    this.profileSettingExpiredLabel = profileSettingExpiredLabel;
    this.profileSettingExpiredTitleLabel = profileSettingExpiredTitleLabel;
    this.profileSettingFifthDivider = profileSettingFifthDivider;
    this.profileSettingFirstDivider = profileSettingFirstDivider;
    this.profileSettingForthDivider = profileSettingForthDivider;
    this.profileSettingIdLabel = profileSettingIdLabel;
    this.profileSettingIdTitleLabel = profileSettingIdTitleLabel;
    this.profileSettingMobileLabel = profileSettingMobileLabel;
    this.profileSettingMobileTitleLabel = profileSettingMobileTitleLabel;
    this.profileSettingResetPwdLabel = profileSettingResetPwdLabel;
    this.profileSettingSecondDivider = profileSettingSecondDivider;
    this.profileSettingSeventhDivider = profileSettingSeventhDivider;
    this.profileSettingSixthDivider = profileSettingSixthDivider;
    this.profileSettingStartGuideline = profileSettingStartGuideline;
    this.profileSettingThirdDivider = profileSettingThirdDivider;
    this.profileSettingWechatLabel = profileSettingWechatLabel;
    this.profileSettingWechatTitleLabel = profileSettingWechatTitleLabel;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a root that is already inflated from the matching layout, because nothing is inflated
   * here. On success it returns a new binding. On the first absent id it throws
   * NullPointerException with the full resource name in the message. A root that is not a
   * ConstraintLayout fails with ClassCastException only after all lookups pass.
   */
  public static ProfileSettingsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so it stays in scope after a break; each step
    // stores its id here before searching, which lets the failure path report exactly the view
    // that was missing.
    int id;
    // The labeled block replaces a chain of nested ifs: any null lookup breaks out to the shared
    // error path below, while the success path leaves by returning, so control falls out of the
    // block only after a break.
    missingId: {
      id = R.id.logoutProgressBar;
      // findChildViewById searches the root's descendants, not the root itself, and the assignment
      // casts its result to the declared type, so a view with this id but a different class throws
      // ClassCastException here instead of yielding null.
      ContentLoadingProgressBar logoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (logoutProgressBar == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id names, and that order decides what gets reported.
      // For example, if logoutProgressBar is found but both profileBindWechatButton and
      // profileSettingIdLabel are absent, id still holds R.id.profileBindWechatButton when the
      // break fires, so only that name appears in the message and the later lookups never run.
      id = R.id.profileBindWechatButton;
      AppCompatImageButton profileBindWechatButton = ViewBindings.findChildViewById(rootView, id);
      if (profileBindWechatButton == null) {
        break missingId;
      }

      id = R.id.profileBindWechatGroup;
      // The Group is looked up like any view, so a layout that keeps the member views but drops
      // the Group element still fails here.
      Group profileBindWechatGroup = ViewBindings.findChildViewById(rootView, id);
      if (profileBindWechatGroup == null) {
        break missingId;
      }

      id = R.id.profileBindWechatMark;
      AppCompatImageView profileBindWechatMark = ViewBindings.findChildViewById(rootView, id);
      if (profileBindWechatMark == null) {
        break missingId;
      }

      id = R.id.profileLogoutButton;
      MaterialButton profileLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (profileLogoutButton == null) {
        break missingId;
      }

      id = R.id.profileSettingBandwidthLabel;
      AppCompatTextView profileSettingBandwidthLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingBandwidthLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingBandwidthTitleLabel;
      AppCompatTextView profileSettingBandwidthTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingBandwidthTitleLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingDeviceLabel;
      AppCompatTextView profileSettingDeviceLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingDeviceLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingDeviceTitleLabel;
      AppCompatTextView profileSettingDeviceTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingDeviceTitleLabel == null) {
        break missingId;
      }

      // The eighth divider is checked here, between the device and email labels, because the order
      // follows the names rather than the positions on screen.
      id = R.id.profileSettingEighthDivider;
      View profileSettingEighthDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingEighthDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingEmailLabel;
      AppCompatTextView profileSettingEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingEmailLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingEmailTitleLabel;
      AppCompatTextView profileSettingEmailTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingEmailTitleLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingEndGuideline;
      Guideline profileSettingEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingEndGuideline == null) {
        break missingId;
      }

      id = R.id.profileSettingExpiredLabel;
      AppCompatTextView profileSettingExpiredLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingExpiredLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingExpiredTitleLabel;
      AppCompatTextView profileSettingExpiredTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingExpiredTitleLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingFifthDivider;
      View profileSettingFifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingFifthDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingFirstDivider;
      View profileSettingFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingFirstDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingForthDivider;
      View profileSettingForthDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingForthDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingIdLabel;
      AppCompatTextView profileSettingIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingIdLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingIdTitleLabel;
      AppCompatTextView profileSettingIdTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingIdTitleLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingMobileLabel;
      AppCompatTextView profileSettingMobileLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingMobileLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingMobileTitleLabel;
      AppCompatTextView profileSettingMobileTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingMobileTitleLabel == null) {
        break missingId;
      }

      // This is the only text label here without a matching TitleLabel field.
      id = R.id.profileSettingResetPwdLabel;
      AppCompatTextView profileSettingResetPwdLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingResetPwdLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingSecondDivider;
      View profileSettingSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingSecondDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingSeventhDivider;
      View profileSettingSeventhDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingSeventhDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingSixthDivider;
      View profileSettingSixthDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingSixthDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingStartGuideline;
      Guideline profileSettingStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingStartGuideline == null) {
        break missingId;
      }

      id = R.id.profileSettingThirdDivider;
      View profileSettingThirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingThirdDivider == null) {
        break missingId;
      }

      id = R.id.profileSettingWechatLabel;
      AppCompatTextView profileSettingWechatLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingWechatLabel == null) {
        break missingId;
      }

      id = R.id.profileSettingWechatTitleLabel;
      AppCompatTextView profileSettingWechatTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (profileSettingWechatTitleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because its class is not needed here; only its
      // presence is checked before it is passed to ToolbarBinding.bind.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // An exception thrown inside ToolbarBinding.bind propagates straight out of this method and
      // does not go through the shared error path below, even though id was last set to
      // R.id.toolbar.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast of rootView happens only here, after all lookups, so a wrong root type surfaces
      // as ClassCastException rather than as a missing id; the argument order must match the
      // constructor's parameter order.
      return new ProfileSettingsBinding((ConstraintLayout) rootView, logoutProgressBar,
          profileBindWechatButton, profileBindWechatGroup, profileBindWechatMark,
          profileLogoutButton, profileSettingBandwidthLabel, profileSettingBandwidthTitleLabel,
          profileSettingDeviceLabel, profileSettingDeviceTitleLabel,
          profileSettingEighthDivider, profileSettingEmailLabel, profileSettingEmailTitleLabel,
          profileSettingEndGuideline, profileSettingExpiredLabel, profileSettingExpiredTitleLabel,
          profileSettingFifthDivider, profileSettingFirstDivider, profileSettingForthDivider,
          profileSettingIdLabel, profileSettingIdTitleLabel, profileSettingMobileLabel,
          profileSettingMobileTitleLabel, profileSettingResetPwdLabel,
          profileSettingSecondDivider, profileSettingSeventhDivider, profileSettingSixthDivider,
          profileSettingStartGuideline, profileSettingThirdDivider, profileSettingWechatLabel,
          profileSettingWechatTitleLabel, binding_toolbar);
    }
    // Reached only by a break, so id names the first missing view; getResourceName turns it into a
    // package:type/entry string for the message and itself throws Resources.NotFoundException if
    // the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind are not forced to declare or catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
