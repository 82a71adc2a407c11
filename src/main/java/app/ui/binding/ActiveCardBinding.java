/*
 * Holds typed references to a screen with a text input, a confirm button, a label, a progress bar
 * and a toolbar, resolved by bind from a root ConstraintLayout. bind looks these up in a fixed
 * order and throws a NullPointerException naming the first id not found. activeCardLayout is not
 * looked up: it is the root itself, so that field and getRoot return the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActiveCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton activeCardConfirmButton;

  @NonNull
  public final AppCompatTextView activeCardLabel;

  @NonNull
  public final ContentLoadingProgressBar activeCardProgressBar;

  /**
   * Same object as rootView, so any change made through it applies to the whole layout.
   */
  @NonNull
  public final ConstraintLayout activeCardLayout;

  @NonNull
  public final TextInputEditText cardInputField;

  @NonNull
  public final TextInputLayout cardInputLayout;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private ActiveCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton activeCardConfirmButton, @NonNull AppCompatTextView activeCardLabel,
      @NonNull ContentLoadingProgressBar activeCardProgressBar,
      @NonNull ConstraintLayout activeCardLayout, @NonNull TextInputEditText cardInputField,
      @NonNull TextInputLayout cardInputLayout, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.activeCardConfirmButton = activeCardConfirmButton;
    this.activeCardLabel = activeCardLabel;
    this.activeCardProgressBar = activeCardProgressBar;
    this.activeCardLayout = activeCardLayout;
    this.cardInputField = cardInputField;
    this.cardInputLayout = cardInputLayout;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a complete binding or throws. rootView must be a ConstraintLayout, since it is cast
   * both for activeCardLayout and for the root field.
   */
  public static ActiveCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.activeCardConfirmButton;
      MaterialButton activeCardConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (activeCardConfirmButton == null) {
        break missingId;
      }

      id = R.id.activeCardLabel;
      AppCompatTextView activeCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (activeCardLabel == null) {
        break missingId;
      }

      id = R.id.activeCardProgressBar;
      ContentLoadingProgressBar activeCardProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (activeCardProgressBar == null) {
        break missingId;
      }

      // The root doubles as activeCardLayout, so no lookup or null check is needed. If the root is
      // another type, this cast throws ClassCastException before cardInputField is even looked up.
      ConstraintLayout activeCardLayout = (ConstraintLayout) rootView;

      id = R.id.cardInputField;
      TextInputEditText cardInputField = ViewBindings.findChildViewById(rootView, id);
      if (cardInputField == null) {
        break missingId;
      }

      // cardInputLayout and cardInputField are each found independently under the root; bind does
      // not check that the field sits inside the layout.
      id = R.id.cardInputLayout;
      TextInputLayout cardInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // ToolbarBinding.bind runs only after every other view here was found.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new ActiveCardBinding((ConstraintLayout) rootView, activeCardConfirmButton,
          activeCardLabel, activeCardProgressBar, activeCardLayout, cardInputField, cardInputLayout,
          toolbarBinding);
    }
    // id is the first view not found, turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
