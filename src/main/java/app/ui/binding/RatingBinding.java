/*
 * Binds a rating prompt under a ConstraintLayout root: a title, a description, an icon and two
 * buttons, one for a useful vote and one for a useless vote. bind looks each child up by id and
 * stops at the first null, throwing with that id's resource name. Only when all five are found
 * does it cast the root and return the binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView ratingDescriptionLabel;

  @NonNull
  public final AppCompatImageView ratingIcon;

  @NonNull
  public final AppCompatTextView ratingTitleLabel;

  /**
   * The two buttons have separate fields and separate ids, so each needs its own listener; the
   * binding itself attaches none.
   */
  @NonNull
  public final MaterialButton ratingUsefulButton;

  @NonNull
  public final MaterialButton ratingUselessButton;

  private RatingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView ratingDescriptionLabel,
      @NonNull AppCompatImageView ratingIcon, @NonNull AppCompatTextView ratingTitleLabel,
      @NonNull MaterialButton ratingUsefulButton, @NonNull MaterialButton ratingUselessButton) {
    this.rootView = rootView;
    this.ratingDescriptionLabel = ratingDescriptionLabel;
    this.ratingIcon = ratingIcon;
    this.ratingTitleLabel = ratingTitleLabel;
    this.ratingUsefulButton = ratingUsefulButton;
    this.ratingUselessButton = ratingUselessButton;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each call does fresh lookups and returns a new object. If both buttons are absent, the message
   * names ratingUsefulButton, because its lookup runs fourth and the other button's runs fifth.
   */
  public static RatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ratingDescriptionLabel;
      AppCompatTextView ratingDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.ratingIcon;
      AppCompatImageView ratingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ratingIcon == null) {
        break missingId;
      }

      id = R.id.ratingTitleLabel;
      AppCompatTextView ratingTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingTitleLabel == null) {
        break missingId;
      }

      id = R.id.ratingUsefulButton;
      MaterialButton ratingUsefulButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingUsefulButton == null) {
        break missingId;
      }

      id = R.id.ratingUselessButton;
      MaterialButton ratingUselessButton = ViewBindings.findChildViewById(rootView, id);
      if (ratingUselessButton == null) {
        break missingId;
      }

      return new RatingBinding((ConstraintLayout) rootView, ratingDescriptionLabel, ratingIcon,
          ratingTitleLabel, ratingUsefulButton, ratingUselessButton);
    }
    // Reached only by break, so id always holds the first of the five lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
