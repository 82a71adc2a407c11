/*
 * Holds typed references to a screen with an app list, an add button, a title, a BannerView and an
 * empty-state Group with its own icon, label and button. bind resolves all eight from a root
 * ConstraintLayout in a fixed order and throws a NullPointerException naming the first id not
 * found. Unlike the About, active-card and app-filter bindings, it looks up no toolbar and holds
 * no nested binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorix.malus.R;
import com.mirorix.malus.proxy.ui.BannerView;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProxyAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addAppButton;

  @NonNull
  public final MaterialButton addGameEmptyButton;

  @NonNull
  public final AppCompatTextView appSetTitle;

  /**
   * Lookup is by id followed by a cast, so the layout must declare this id on a BannerView or bind
   * throws ClassCastException.
   */
  @NonNull
  public final BannerView gameBannerView;

  /**
   * A ConstraintLayout Group is itself a View, so it is found like the others. Setting its
   * visibility applies to the views it references in the layout, which lets a set of views be
   * shown or hidden together.
   */
  @NonNull
  public final Group proxyAppEmptyGroup;

  @NonNull
  public final RecyclerView proxyAppListView;

  @NonNull
  public final AppCompatImageView proxyGameEmptyIcon;

  @NonNull
  public final AppCompatTextView proxyGameEmptyLabel;

  private ProxyAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addAppButton, @NonNull MaterialButton addGameEmptyButton,
      @NonNull AppCompatTextView appSetTitle, @NonNull BannerView gameBannerView,
      @NonNull Group proxyAppEmptyGroup, @NonNull RecyclerView proxyAppListView,
      @NonNull AppCompatImageView proxyGameEmptyIcon,
      @NonNull AppCompatTextView proxyGameEmptyLabel) {
    this.rootView = rootView;
    this.addAppButton = addAppButton;
    this.addGameEmptyButton = addGameEmptyButton;
    this.appSetTitle = appSetTitle;
    this.gameBannerView = gameBannerView;
    this.proxyAppEmptyGroup = proxyAppEmptyGroup;
    this.proxyAppListView = proxyAppListView;
    this.proxyGameEmptyIcon = proxyGameEmptyIcon;
    this.proxyGameEmptyLabel = proxyGameEmptyLabel;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ProxyAppBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Some ids here use snake_case (add_app_button, proxy_app_empty_group, proxy_app_list_view)
      // and others camelCase. Each must match the layout exactly, whatever the field is called.
      id = R.id.add_app_button;
      MaterialButton addAppButton = ViewBindings.findChildViewById(rootView, id);
      if (addAppButton == null) {
        break missingId;
      }

      id = R.id.addGameEmptyButton;
      MaterialButton addGameEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (addGameEmptyButton == null) {
        break missingId;
      }

      id = R.id.appSetTitle;
      AppCompatTextView appSetTitle = ViewBindings.findChildViewById(rootView, id);
      if (appSetTitle == null) {
        break missingId;
      }

      id = R.id.gameBannerView;
      BannerView gameBannerView = ViewBindings.findChildViewById(rootView, id);
      if (gameBannerView == null) {
        break missingId;
      }

      id = R.id.proxy_app_empty_group;
      Group proxyAppEmptyGroup = ViewBindings.findChildViewById(rootView, id);
      if (proxyAppEmptyGroup == null) {
        break missingId;
      }

      id = R.id.proxy_app_list_view;
      RecyclerView proxyAppListView = ViewBindings.findChildViewById(rootView, id);
      if (proxyAppListView == null) {
        break missingId;
      }

      id = R.id.proxyGameEmptyIcon;
      AppCompatImageView proxyGameEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (proxyGameEmptyIcon == null) {
        break missingId;
      }

      id = R.id.proxyGameEmptyLabel;
      AppCompatTextView proxyGameEmptyLabel = ViewBindings.findChildViewById(rootView, id);
      if (proxyGameEmptyLabel == null) {
        break missingId;
      }

      // All eight lookups passed; the root is cast only now, so a root that is not a
      // ConstraintLayout fails after them.
      return new ProxyAppBinding((ConstraintLayout) rootView, addAppButton, addGameEmptyButton,
          appSetTitle, gameBannerView, proxyAppEmptyGroup, proxyAppListView, proxyGameEmptyIcon,
          proxyGameEmptyLabel);
    }
    // id is the first view not found, resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
