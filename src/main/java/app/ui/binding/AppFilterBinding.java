/*
 * Holds typed references to a list, a progress bar, an apply button and a toolbar, resolved by
 * bind from a root ConstraintLayout. bind checks each id in order and throws a
 * NullPointerException naming the first that is absent. The toolbar view is passed to
 * ToolbarBinding.bind and kept as a nested binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind only stores this RecyclerView; it attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView appFilterList;

  @NonNull
  public final ContentLoadingProgressBar appFilterProgressBar;

  @NonNull
  public final MaterialButton applyAppButton;

  @NonNull
  public final ToolbarBinding toolbarBinding;

  private AppFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView appFilterList,
      @NonNull ContentLoadingProgressBar appFilterProgressBar,
      @NonNull MaterialButton applyAppButton, @NonNull ToolbarBinding toolbarBinding) {
    this.rootView = rootView;
    this.appFilterList = appFilterList;
    this.appFilterProgressBar = appFilterProgressBar;
    this.applyAppButton = applyAppButton;
    this.toolbarBinding = toolbarBinding;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Either returns a binding with all four references set or throws; it never returns null.
   */
  public static AppFilterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appFilterList;
      RecyclerView appFilterList = ViewBindings.findChildViewById(rootView, id);
      if (appFilterList == null) {
        break missingId;
      }

      id = R.id.appFilterProgressBar;
      ContentLoadingProgressBar appFilterProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (appFilterProgressBar == null) {
        break missingId;
      }

      id = R.id.applyAppButton;
      MaterialButton applyAppButton = ViewBindings.findChildViewById(rootView, id);
      if (applyAppButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // The root is cast only here, after all lookups, so a root of another type fails with
      // ClassCastException rather than with a missing-view message.
      return new AppFilterBinding((ConstraintLayout) rootView, appFilterList,
          appFilterProgressBar, applyAppButton, toolbarBinding);
    }
    // Reached only through a break, so id names the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
