/*
 * Holds typed references to the views of an About screen, all resolved once by the static bind
 * method. bind looks up twelve child views and a toolbar under a root that must be a
 * ConstraintLayout. It stops at the first id it cannot find and throws a NullPointerException
 * naming that id; otherwise it hands every reference to the private constructor. The toolbar view
 * is wrapped through ToolbarBinding.bind, so its children are reached via toolbarBinding, and
 * getRoot gives back the root to attach or show.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances exist only through bind because the constructor is private, and every field is final,
 * so a binding stays pinned to the views found at bind time.
 */
public final class AboutBinding implements ViewBinding {
  /**
   * The same object bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView aboutAppNameLabel;

  @NonNull
  public final AppCompatTextView aboutChangelogLabel;

  @NonNull
  public final AppCompatTextView aboutCopyright;

  @NonNull
  public final AppCompatTextView aboutCurrentVersion;

  /**
   * Guidelines are bound like any other view, so removing one from the layout makes bind throw
   * even if no code reads the field.
   */
  @NonNull
  public final Guideline aboutEndGuideline;

  @NonNull
  public final View aboutFirstDivider;

  @NonNull
  public final AppCompatImageView aboutIcon;

  @NonNull
  public final AppCompatTextView aboutPrivacyLabel;

  @NonNull
  public final View aboutSecondDivider;

  @NonNull
  public final Guideline aboutStartGuideline;

  @NonNull
  public final AppCompatTextView aboutTermLabel;

  @NonNull
  public final View aboutThirdDivider;

  /**
   * Nested binding built from the view with id toolbar; the toolbar's own children are reached
   * through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbarBinding;

  /**
   * Only stores references; all checking happens in bind, its sole caller.
   */
  private AboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView aboutAppNameLabel, @NonNull AppCompatTextView aboutChangelogLabel,
      @NonNull AppCompatTextView aboutCopyright, @NonNull AppCompatTextView aboutCurrentVersion,
      @NonNull Guideline aboutEndGuideline, @NonNull View aboutFirstDivider,
      @NonNull AppCompatImageView aboutIcon, @NonNull AppCompatTextView aboutPrivacyLabel,
      @NonNull View aboutSecondDivider, @NonNull Guideline aboutStartGuideline,
      @NonNull AppCompatTextView aboutTermLabel, @NonNull View aboutThirdDivider,
      @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.aboutAppNameLabel = aboutAppNameLabel;
    this.aboutChangelogLabel = aboutChangelogLabel;
    this.aboutCopyright = aboutCopyright;
    this.aboutCurrentVersion = aboutCurrentVersion;
    this.aboutEndGuideline = aboutEndGuideline;
    this.aboutFirstDivider = aboutFirstDivider;
    this.aboutIcon = aboutIcon;
    this.aboutPrivacyLabel = aboutPrivacyLabel;
    this.aboutSecondDivider = aboutSecondDivider;
    this.aboutStartGuideline = aboutStartGuideline;
    this.aboutTermLabel = aboutTermLabel;
    this.aboutThirdDivider = aboutThirdDivider;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Either returns a fully populated binding or throws; it never returns null. rootView must be a
   * ConstraintLayout, or the cast at the return throws ClassCastException after all lookups have
   * succeeded.
   */
  public static AboutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup sets id before searching, and a null result breaks out of this block to the
    // throw after it, so reaching the return means every view was found. Lookups run in a fixed
    // order: if aboutIcon and toolbar were both absent, only aboutIcon would be reported.
    missingId: {
      id = R.id.aboutAppNameLabel;
      // findChildViewById is generic, so its result is cast to the declared type; a view with this
      // id but of another class throws ClassCastException rather than being reported as missing.
      AppCompatTextView aboutAppNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppNameLabel == null) {
        break missingId;
      }

      id = R.id.aboutChangelogLabel;
      AppCompatTextView aboutChangelogLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutChangelogLabel == null) {
        break missingId;
      }

      // The id is about_copyright while the field is aboutCopyright; renaming the field does not
      // change which view is looked up.
      id = R.id.about_copyright;
      AppCompatTextView aboutCopyright = ViewBindings.findChildViewById(rootView, id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.aboutCurrentVersion;
      AppCompatTextView aboutCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (aboutCurrentVersion == null) {
        break missingId;
      }

      id = R.id.aboutEndGuideline;
      Guideline aboutEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (aboutEndGuideline == null) {
        break missingId;
      }

      id = R.id.aboutFirstDivider;
      View aboutFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboutFirstDivider == null) {
        break missingId;
      }

      id = R.id.aboutIcon;
      AppCompatImageView aboutIcon = ViewBindings.findChildViewById(rootView, id);
      if (aboutIcon == null) {
        break missingId;
      }

      id = R.id.aboutPrivacyLabel;
      AppCompatTextView aboutPrivacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutPrivacyLabel == null) {
        break missingId;
      }

      id = R.id.aboutSecondDivider;
      View aboutSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboutSecondDivider == null) {
        break missingId;
      }

      id = R.id.aboutStartGuideline;
      Guideline aboutStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (aboutStartGuideline == null) {
        break missingId;
      }

      id = R.id.aboutTermLabel;
      AppCompatTextView aboutTermLabel = ViewBindings.findChildViewById(rootView, id);
      if (aboutTermLabel == null) {
        break missingId;
      }

      id = R.id.aboutThirdDivider;
      View aboutThirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboutThirdDivider == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception thrown by ToolbarBinding.bind propagates unchanged, since nothing here
      // catches it.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new AboutBinding((ConstraintLayout) rootView, aboutAppNameLabel, aboutChangelogLabel,
          aboutCopyright, aboutCurrentVersion, aboutEndGuideline, aboutFirstDivider, aboutIcon,
          aboutPrivacyLabel, aboutSecondDivider, aboutStartGuideline, aboutTermLabel,
          aboutThirdDivider, toolbarBinding);
    }
    // Only reached through a break, so id is the first one not found; getResourceName turns it
    // into a package:id/name string, ending for example in id/aboutIcon, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
