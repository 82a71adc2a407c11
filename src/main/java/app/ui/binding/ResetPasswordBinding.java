/*
 * Binds the password reset layout: old and new password fields with their input layouts, a group
 * for the old password views, title labels, two dividers, start and end guidelines, a confirm
 * button, a progress bar and a nested toolbar binding. bind looks up fourteen children by id, in
 * order, under a ConstraintLayout root. It builds the toolbar binding from the toolbar child and
 * returns a binding only when every lookup succeeds; the first null ends the block and the method
 * throws with that id's resource name. contentLayout is not looked up; it is the root itself.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText newPwdInputField;

  @NonNull
  public final TextInputLayout newPwdInputLayout;

  /**
   * Setting the visibility of a constraint Group applies it to whichever views the layout lists in
   * that group; the binding only exposes the group.
   */
  @NonNull
  public final Group oldPwdGroup;

  @NonNull
  public final TextInputEditText oldPwdInputField;

  @NonNull
  public final TextInputLayout oldPwdInputLayout;

  @NonNull
  public final MaterialButton resetPwdConfirmButton;

  /**
   * Guidelines serve only for positioning, yet they are still required: an absent guideline id
   * fails bind like any other view.
   */
  @NonNull
  public final Guideline resetPwdEndGuideline;

  @NonNull
  public final View resetPwdFirstDivider;

  @NonNull
  public final AppCompatTextView resetPwdNewTitleLabel;

  @NonNull
  public final AppCompatTextView resetPwdOldTitleLabel;

  @NonNull
  public final ContentLoadingProgressBar resetPwdProgressBar;

  /**
   * The same object as rootView, exposed as a public field, whereas rootView is private and
   * reached only through getRoot.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final View resetPwdSecondDivider;

  @NonNull
  public final Guideline resetPwdStartGuideline;

  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, and every field is non-null whenever a binding
   * exists.
   */
  private ResetPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText newPwdInputField, @NonNull TextInputLayout newPwdInputLayout,
      @NonNull Group oldPwdGroup, @NonNull TextInputEditText oldPwdInputField,
      @NonNull TextInputLayout oldPwdInputLayout, @NonNull MaterialButton resetPwdConfirmButton,
      @NonNull Guideline resetPwdEndGuideline, @NonNull View resetPwdFirstDivider,
      @NonNull AppCompatTextView resetPwdNewTitleLabel,
      @NonNull AppCompatTextView resetPwdOldTitleLabel,
      @NonNull ContentLoadingProgressBar resetPwdProgressBar,
      @NonNull ConstraintLayout contentLayout, @NonNull View resetPwdSecondDivider,
      @NonNull Guideline resetPwdStartGuideline, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.newPwdInputField = newPwdInputField;
    this.newPwdInputLayout = newPwdInputLayout;
    this.oldPwdGroup = oldPwdGroup;
    this.oldPwdInputField = oldPwdInputField;
    this.oldPwdInputLayout = oldPwdInputLayout;
    this.resetPwdConfirmButton = resetPwdConfirmButton;
    this.resetPwdEndGuideline = resetPwdEndGuideline;
    this.resetPwdFirstDivider = resetPwdFirstDivider;
    this.resetPwdNewTitleLabel = resetPwdNewTitleLabel;
    this.resetPwdOldTitleLabel = resetPwdOldTitleLabel;
    this.resetPwdProgressBar = resetPwdProgressBar;
    this.contentLayout = contentLayout;
    this.resetPwdSecondDivider = resetPwdSecondDivider;
    this.resetPwdStartGuideline = resetPwdStartGuideline;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups follow alphabetical field order. For example, with both oldPwdGroup and
   * resetPwdProgressBar absent, the exception names oldPwdGroup, since its lookup is third and the
   * progress bar's is eleventh.
   */
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.newPwdInputField;
      TextInputEditText newPwdInputField = ViewBindings.findChildViewById(rootView, id);
      if (newPwdInputField == null) {
        break missingId;
      }

      id = R.id.newPwdInputLayout;
      TextInputLayout newPwdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPwdInputLayout == null) {
        break missingId;
      }

      id = R.id.oldPwdGroup;
      Group oldPwdGroup = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdGroup == null) {
        break missingId;
      }

      id = R.id.oldPwdInputField;
      TextInputEditText oldPwdInputField = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdInputField == null) {
        break missingId;
      }

      id = R.id.oldPwdInputLayout;
      TextInputLayout oldPwdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (oldPwdInputLayout == null) {
        break missingId;
      }

      id = R.id.resetPwdConfirmButton;
      MaterialButton resetPwdConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdConfirmButton == null) {
        break missingId;
      }

      id = R.id.resetPwdEndGuideline;
      Guideline resetPwdEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdEndGuideline == null) {
        break missingId;
      }

      id = R.id.resetPwdFirstDivider;
      View resetPwdFirstDivider = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdFirstDivider == null) {
        break missingId;
      }

      id = R.id.resetPwdNewTitleLabel;
      AppCompatTextView resetPwdNewTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdNewTitleLabel == null) {
        break missingId;
      }

      id = R.id.resetPwdOldTitleLabel;
      AppCompatTextView resetPwdOldTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdOldTitleLabel == null) {
        break missingId;
      }

      id = R.id.resetPwdProgressBar;
      ContentLoadingProgressBar resetPwdProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdProgressBar == null) {
        break missingId;
      }

      // This cast sits between lookups but assigns no id, so it is never the reported view. A root
      // that is not a ConstraintLayout throws ClassCastException here, before the remaining ids
      // are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.resetPwdSecondDivider;
      View resetPwdSecondDivider = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdSecondDivider == null) {
        break missingId;
      }

      id = R.id.resetPwdStartGuideline;
      Guideline resetPwdStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (resetPwdStartGuideline == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is built only after its child is found, so an absent toolbar is
      // reported under this layout's toolbar id, not any id inside it.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ResetPasswordBinding((ConstraintLayout) rootView, newPwdInputField,
          newPwdInputLayout, oldPwdGroup, oldPwdInputField, oldPwdInputLayout, resetPwdConfirmButton,
          resetPwdEndGuideline, resetPwdFirstDivider, resetPwdNewTitleLabel, resetPwdOldTitleLabel,
          resetPwdProgressBar, contentLayout, resetPwdSecondDivider, resetPwdStartGuideline,
          binding_toolbar);
    }
    // id holds the last value assigned before the break, which is always one of the fourteen
    // lookup ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
