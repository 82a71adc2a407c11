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

import q8.a_2;
import q8.b_2;

/**
 * Holds the trial details views. There are four sections (custom, platform, route, scene), each
 * with a title, a description, an image and its own ConstraintLayout. Added to these are the
 * confirm button, the progress bar and two guidelines, making 20 required views in all.
 */
public final class TrialDetailsBinding implements a_2 {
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

  @NonNull
  public final ConstraintLayout trialCustomLayout;

  @NonNull
  public final Guideline trialEndGuideline;

  @NonNull
  public final ConstraintLayout trialPlatformLayout;

  @NonNull
  public final ContentLoadingProgressBar trialProgressBar;

  @NonNull
  public final ConstraintLayout trialRouteLayout;

  @NonNull
  public final ConstraintLayout trialSceneLayout;

  @NonNull
  public final Guideline trialStartGuideline;

  /**
   * Parameters are positional, and eight of them share the AppCompatTextView type. A swapped
   * argument in bind still compiles and silently puts a view in the wrong field, so the order here
   * and in bind must match.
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

  /**
   * Resolves all 20 views in the order below. The first null result stops the sequence, and only
   * that id appears in the error. A view of the wrong type fails its cast with ClassCastException.
   * The root must be a ConstraintLayout.
   */
  @NonNull
  public static TrialDetailsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break from any check skips the return and reaches the throw with id still naming the
    // failed lookup.
    missingId: {
      id = R.ViewIds.customDescView;
      AppCompatTextView customDescView = (AppCompatTextView) b_2.a(rootView, id);
      if (customDescView == null) {
        break missingId;
      }

      id = R.ViewIds.customImageView;
      AppCompatImageView customImageView = (AppCompatImageView) b_2.a(rootView, id);
      if (customImageView == null) {
        break missingId;
      }

      id = R.ViewIds.customTitleView;
      AppCompatTextView customTitleView = (AppCompatTextView) b_2.a(rootView, id);
      if (customTitleView == null) {
        break missingId;
      }

      id = R.ViewIds.platformDescView;
      AppCompatTextView platformDescView = (AppCompatTextView) b_2.a(rootView, id);
      if (platformDescView == null) {
        break missingId;
      }

      id = R.ViewIds.platformImageView;
      AppCompatImageView platformImageView = (AppCompatImageView) b_2.a(rootView, id);
      if (platformImageView == null) {
        break missingId;
      }

      id = R.ViewIds.platformTitleView;
      AppCompatTextView platformTitleView = (AppCompatTextView) b_2.a(rootView, id);
      if (platformTitleView == null) {
        break missingId;
      }

      id = R.ViewIds.routeDescView;
      AppCompatTextView routeDescView = (AppCompatTextView) b_2.a(rootView, id);
      if (routeDescView == null) {
        break missingId;
      }

      id = R.ViewIds.routeImageView;
      AppCompatImageView routeImageView = (AppCompatImageView) b_2.a(rootView, id);
      if (routeImageView == null) {
        break missingId;
      }

      id = R.ViewIds.routeTitleView;
      AppCompatTextView routeTitleView = (AppCompatTextView) b_2.a(rootView, id);
      if (routeTitleView == null) {
        break missingId;
      }

      id = R.ViewIds.sceneDescView;
      AppCompatTextView sceneDescView = (AppCompatTextView) b_2.a(rootView, id);
      if (sceneDescView == null) {
        break missingId;
      }

      id = R.ViewIds.sceneImageView;
      AppCompatImageView sceneImageView = (AppCompatImageView) b_2.a(rootView, id);
      if (sceneImageView == null) {
        break missingId;
      }

      id = R.ViewIds.sceneTitleView;
      AppCompatTextView sceneTitleView = (AppCompatTextView) b_2.a(rootView, id);
      if (sceneTitleView == null) {
        break missingId;
      }

      id = R.ViewIds.trialConfirmButton;
      MaterialButton trialConfirmButton = (MaterialButton) b_2.a(rootView, id);
      if (trialConfirmButton == null) {
        break missingId;
      }

      // The section layouts are looked up by id like any child. Unlike the root, they are never
      // taken from the view passed in.
      id = R.ViewIds.trialCustomLayout;
      ConstraintLayout trialCustomLayout = (ConstraintLayout) b_2.a(rootView, id);
      if (trialCustomLayout == null) {
        break missingId;
      }

      // The guidelines are required even if code never reads them. Removing one from the layout
      // makes every bind of this layout throw.
      id = R.ViewIds.trialEndGuideline;
      Guideline trialEndGuideline = (Guideline) b_2.a(rootView, id);
      if (trialEndGuideline == null) {
        break missingId;
      }

      id = R.ViewIds.trialPlatformLayout;
      ConstraintLayout trialPlatformLayout = (ConstraintLayout) b_2.a(rootView, id);
      if (trialPlatformLayout == null) {
        break missingId;
      }

      id = R.ViewIds.trialProgressBar;
      ContentLoadingProgressBar trialProgressBar = (ContentLoadingProgressBar) b_2.a(rootView, id);
      if (trialProgressBar == null) {
        break missingId;
      }

      id = R.ViewIds.trialRouteLayout;
      ConstraintLayout trialRouteLayout = (ConstraintLayout) b_2.a(rootView, id);
      if (trialRouteLayout == null) {
        break missingId;
      }

      id = R.ViewIds.trialSceneLayout;
      ConstraintLayout trialSceneLayout = (ConstraintLayout) b_2.a(rootView, id);
      if (trialSceneLayout == null) {
        break missingId;
      }

      id = R.ViewIds.trialStartGuideline;
      Guideline trialStartGuideline = (Guideline) b_2.a(rootView, id);
      if (trialStartGuideline == null) {
        break missingId;
      }

      // The argument order must mirror the constructor's parameter order exactly, since many
      // arguments share a type.
      return new TrialDetailsBinding((ConstraintLayout) rootView, customDescView, customImageView,
          customTitleView, platformDescView, platformImageView, platformTitleView, routeDescView,
          routeImageView, routeTitleView, sceneDescView, sceneImageView, sceneTitleView,
          trialConfirmButton, trialCustomLayout, trialEndGuideline, trialPlatformLayout,
          trialProgressBar, trialRouteLayout, trialSceneLayout, trialStartGuideline);
    }
    // Reports the full resource name, in the form "package:id/name", of the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
