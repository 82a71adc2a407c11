/*
 * Holds typed references to a trial details section: image, title and description views named
 * custom, platform, route and scene, four matching ConstraintLayouts, a confirm button, a progress
 * bar and two guidelines. bind resolves all twenty from a root ConstraintLayout in alphabetical
 * order of field name. It throws a NullPointerException naming the first id not found.
 * TrialContentBinding.bind calls it with its trialContent view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are public and final; the root and all twenty children are non-null once bind returns.
 */
public final class TrialDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView customDescView;

  @NonNull
  public final AppCompatImageView customImageView;

  @NonNull
  public final AppCompatTextView customTitleView;

  @NonNull
  public final AppCompatTextView platformDescView;

  @NonNull
  public final AppCompatImageView platformImageView;

  @NonNull
  public final AppCompatTextView platformTitleView;

  @NonNull
  public final AppCompatTextView routeDescView;

  @NonNull
  public final AppCompatImageView routeImageView;

  @NonNull
  public final AppCompatTextView routeTitleView;

  @NonNull
  public final AppCompatTextView sceneDescView;

  @NonNull
  public final AppCompatImageView sceneImageView;

  @NonNull
  public final AppCompatTextView sceneTitleView;

  @NonNull
  public final MaterialButton trialConfirmButton;

  /**
   * This and the other three trial*Layout fields are found by id like any other child; bind does
   * not verify that the matching image, title and description views sit inside them.
   */
  @NonNull
  public final ConstraintLayout trialCustomLayout;

  /**
   * Guidelines have no content but are still required: removing either one from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline trialEndGuideline;

  @NonNull
  public final ConstraintLayout trialPlatformLayout;

  /**
   * A ContentLoadingProgressBar, whose show and hide calls apply a minimum delay and display time
   * rather than switching visibility at once.
   */
  @NonNull
  public final ContentLoadingProgressBar trialProgressBar;

  @NonNull
  public final ConstraintLayout trialRouteLayout;

  @NonNull
  public final ConstraintLayout trialSceneLayout;

  @NonNull
  public final Guideline trialStartGuideline;

  /**
   * Private and called only from bind; it stores the twenty-one references without checks.
   */
  private TrialDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView customDescView, @NonNull AppCompatImageView customImageView,
      @NonNull AppCompatTextView customTitleView, @NonNull AppCompatTextView platformDescView,
      @NonNull AppCompatImageView platformImageView, @NonNull AppCompatTextView platformTitleView,
      @NonNull AppCompatTextView routeDescView, @NonNull AppCompatImageView routeImageView,
      @NonNull AppCompatTextView routeTitleView, @NonNull AppCompatTextView sceneDescView,
      @NonNull AppCompatImageView sceneImageView, @NonNull AppCompatTextView sceneTitleView,
      @NonNull MaterialButton trialConfirmButton, @NonNull ConstraintLayout trialCustomLayout,
      @NonNull Guideline trialEndGuideline, @NonNull ConstraintLayout trialPlatformLayout,
      @NonNull ContentLoadingProgressBar trialProgressBar,
      @NonNull ConstraintLayout trialRouteLayout, @NonNull ConstraintLayout trialSceneLayout,
      @NonNull Guideline trialStartGuideline) {
    this.rootView = rootView;
    this.customDescView = customDescView;
    this.customImageView = customImageView;
    this.customTitleView = customTitleView;
    this.platformDescView = platformDescView;
    this.platformImageView = platformImageView;
    this.platformTitleView = platformTitleView;
    this.routeDescView = routeDescView;
    this.routeImageView = routeImageView;
    this.routeTitleView = routeTitleView;
    this.sceneDescView = sceneDescView;
    this.sceneImageView = sceneImageView;
    this.sceneTitleView = sceneTitleView;
    this.trialConfirmButton = trialConfirmButton;
    this.trialCustomLayout = trialCustomLayout;
    this.trialEndGuideline = trialEndGuideline;
    this.trialPlatformLayout = trialPlatformLayout;
    this.trialProgressBar = trialProgressBar;
    this.trialRouteLayout = trialRouteLayout;
    this.trialSceneLayout = trialSceneLayout;
    this.trialStartGuideline = trialStartGuideline;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a complete binding or throws. The root cast happens after all twenty lookups, so a
   * root of another type fails with ClassCastException only once every child was found.
   */
  public static TrialDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Order matters only for the error message. If sceneImageView and trialConfirmButton were both
    // absent, the message would name sceneImageView, because its lookup comes first and ends the
    // block.
    missingId: {
      id = R.id.customDescView;
      AppCompatTextView customDescView = ViewBindings.findChildViewById(rootView, id);
      if (customDescView == null) {
        break missingId;
      }

      id = R.id.customImageView;
      AppCompatImageView customImageView = ViewBindings.findChildViewById(rootView, id);
      if (customImageView == null) {
        break missingId;
      }

      id = R.id.customTitleView;
      AppCompatTextView customTitleView = ViewBindings.findChildViewById(rootView, id);
      if (customTitleView == null) {
        break missingId;
      }

      id = R.id.platformDescView;
      AppCompatTextView platformDescView = ViewBindings.findChildViewById(rootView, id);
      if (platformDescView == null) {
        break missingId;
      }

      id = R.id.platformImageView;
      AppCompatImageView platformImageView = ViewBindings.findChildViewById(rootView, id);
      if (platformImageView == null) {
        break missingId;
      }

      id = R.id.platformTitleView;
      AppCompatTextView platformTitleView = ViewBindings.findChildViewById(rootView, id);
      if (platformTitleView == null) {
        break missingId;
      }

      id = R.id.routeDescView;
      AppCompatTextView routeDescView = ViewBindings.findChildViewById(rootView, id);
      if (routeDescView == null) {
        break missingId;
      }

      id = R.id.routeImageView;
      AppCompatImageView routeImageView = ViewBindings.findChildViewById(rootView, id);
      if (routeImageView == null) {
        break missingId;
      }

      id = R.id.routeTitleView;
      AppCompatTextView routeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (routeTitleView == null) {
        break missingId;
      }

      id = R.id.sceneDescView;
      AppCompatTextView sceneDescView = ViewBindings.findChildViewById(rootView, id);
      if (sceneDescView == null) {
        break missingId;
      }

      id = R.id.sceneImageView;
      AppCompatImageView sceneImageView = ViewBindings.findChildViewById(rootView, id);
      if (sceneImageView == null) {
        break missingId;
      }

      id = R.id.sceneTitleView;
      AppCompatTextView sceneTitleView = ViewBindings.findChildViewById(rootView, id);
      if (sceneTitleView == null) {
        break missingId;
      }

      id = R.id.trialConfirmButton;
      MaterialButton trialConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (trialConfirmButton == null) {
        break missingId;
      }

      id = R.id.trialCustomLayout;
      // The lookup result is cast to ConstraintLayout by type inference, so this id must be on a
      // ConstraintLayout, not just any ViewGroup.
      ConstraintLayout trialCustomLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialCustomLayout == null) {
        break missingId;
      }

      id = R.id.trialEndGuideline;
      Guideline trialEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (trialEndGuideline == null) {
        break missingId;
      }

      id = R.id.trialPlatformLayout;
      ConstraintLayout trialPlatformLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialPlatformLayout == null) {
        break missingId;
      }

      id = R.id.trialProgressBar;
      ContentLoadingProgressBar trialProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (trialProgressBar == null) {
        break missingId;
      }

      id = R.id.trialRouteLayout;
      ConstraintLayout trialRouteLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialRouteLayout == null) {
        break missingId;
      }

      id = R.id.trialSceneLayout;
      ConstraintLayout trialSceneLayout = ViewBindings.findChildViewById(rootView, id);
      if (trialSceneLayout == null) {
        break missingId;
      }

      id = R.id.trialStartGuideline;
      Guideline trialStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (trialStartGuideline == null) {
        break missingId;
      }

      return new TrialDetailsBinding((ConstraintLayout) rootView, customDescView, customImageView,
          customTitleView, platformDescView, platformImageView, platformTitleView, routeDescView,
          routeImageView, routeTitleView, sceneDescView, sceneImageView, sceneTitleView,
          trialConfirmButton, trialCustomLayout, trialEndGuideline, trialPlatformLayout,
          trialProgressBar, trialRouteLayout, trialSceneLayout, trialStartGuideline);
    }
    // When called from TrialContentBinding.bind, rootView is the trialContent view, so the name is
    // resolved through its resources and the exception passes through that caller unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
