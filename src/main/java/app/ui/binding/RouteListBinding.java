/*
 * Collects typed references to the route list views under a ConstraintLayout root: the list, a
 * loading indicator, two buttons and a nested ToolbarBinding. bind looks them up once in
 * alphabetical id order and returns a populated instance or throws an exception naming the first
 * absent id.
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

public final class RouteListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView routeListView;

  @NonNull
  public final ContentLoadingProgressBar routeProgressIndicator;

  @NonNull
  public final MaterialButton routeTestButton;

  @NonNull
  public final MaterialButton switchRouteConfirmButton;

  /**
   * Held as a nested binding rather than a View, built from the view found under R.id.toolbar.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private RouteListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView routeListView,
      @NonNull ContentLoadingProgressBar routeProgressIndicator,
      @NonNull MaterialButton routeTestButton, @NonNull MaterialButton switchRouteConfirmButton,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.routeListView = routeListView;
    this.routeProgressIndicator = routeProgressIndicator;
    this.routeTestButton = routeTestButton;
    this.switchRouteConfirmButton = switchRouteConfirmButton;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RouteListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the failure path after it still sees the id of the
    // lookup that broke out.
    int id;
    missingId: {
      id = R.id.routeListView;
      // A match must be a RecyclerView or the assignment throws ClassCastException; an absent id
      // yields null and breaks out of the block.
      RecyclerView routeListView = ViewBindings.findChildViewById(rootView, id);
      if (routeListView == null) {
        break missingId;
      }

      id = R.id.routeProgressIndicator;
      ContentLoadingProgressBar routeProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (routeProgressIndicator == null) {
        break missingId;
      }

      id = R.id.routeTestButton;
      MaterialButton routeTestButton = ViewBindings.findChildViewById(rootView, id);
      if (routeTestButton == null) {
        break missingId;
      }

      id = R.id.switchRouteConfirmButton;
      MaterialButton switchRouteConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (switchRouteConfirmButton == null) {
        break missingId;
      }

      // For example, if the list, indicator and both buttons are found but the toolbar is not, id
      // holds R.id.toolbar at the break, so the message names that id and ToolbarBinding.bind is
      // never called.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView is cast only after every lookup succeeds, so a wrong root type surfaces as
      // ClassCastException, not as a missing id.
      return new RouteListBinding((ConstraintLayout) rootView, routeListView,
          routeProgressIndicator, routeTestButton, switchRouteConfirmButton, binding_toolbar);
    }
    // Reached only through a break, because the success path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
