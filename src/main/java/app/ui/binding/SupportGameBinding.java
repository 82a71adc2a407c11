/*
 * Binds a layout with a tab layout, a swipe refresh container, a view pager, a search button and a
 * nested toolbar binding under a ConstraintLayout root. That root is also exposed as
 * contentLayout. bind checks the children by id in order, casts the root after the first lookup,
 * and throws with the resource name of the first id it did not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.mirorix.malus.R;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SupportGameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout gameRegionTabLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed as SwipeRefreshLayout; the generic lookup result is assigned to this type, so a view of
   * another class with this id throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout supportGameProgressIndicator;

  @NonNull
  public final ViewPager2 supportGameRegionViewPager;

  @NonNull
  public final AppCompatImageButton supportGameSearchButton;

  @NonNull
  public final ToolbarBinding toolbar;

  private SupportGameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout gameRegionTabLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull SwipeRefreshLayout supportGameProgressIndicator,
      @NonNull ViewPager2 supportGameRegionViewPager,
      @NonNull AppCompatImageButton supportGameSearchButton, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.gameRegionTabLayout = gameRegionTabLayout;
    this.contentLayout = contentLayout;
    this.supportGameProgressIndicator = supportGameProgressIndicator;
    this.supportGameRegionViewPager = supportGameRegionViewPager;
    this.supportGameSearchButton = supportGameSearchButton;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookup order: tab layout, root cast, progress indicator, pager, search button, toolbar. If the
   * tab layout and the pager are both absent, the message names gameRegionTabLayout.
   */
  public static SupportGameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.gameRegionTabLayout;
      TabLayout gameRegionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameRegionTabLayout == null) {
        break missingId;
      }

      // Placed after the first lookup, so a root of the wrong type is only detected once the tab
      // layout has been found. It assigns no id, so it is never the reported view.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.supportGameProgressIndicator;
      SwipeRefreshLayout supportGameProgressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (supportGameProgressIndicator == null) {
        break missingId;
      }

      id = R.id.supportGameRegionViewPager;
      ViewPager2 supportGameRegionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (supportGameRegionViewPager == null) {
        break missingId;
      }

      id = R.id.supportGameSearchButton;
      AppCompatImageButton supportGameSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (supportGameSearchButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is built only after its child view is found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new SupportGameBinding((ConstraintLayout) rootView, gameRegionTabLayout, contentLayout,
          supportGameProgressIndicator, supportGameRegionViewPager, supportGameSearchButton,
          binding_toolbar);
    }
    // Reachable only via break; id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
