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

import q8.a_2;
import q8.b_2;

/**
 * Holds the proxied-app screen. The empty-state views are looked up unconditionally, so they must
 * exist in the layout even when the list has items.
 */
public final class ProxyAppBinding implements a_2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addAppButton;

  @NonNull
  public final MaterialButton addGameEmptyButton;

  @NonNull
  public final AppCompatTextView appSetTitle;

  @NonNull
  public final BannerView gameBannerView;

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
  public static ProxyAppBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Some ids here use underscores and their fields do not. The lookup follows the id as
      // written.
      id = R.ViewIds.add_app_button;
      MaterialButton addAppButton = (MaterialButton) b_2.a(rootView, id);
      if (addAppButton == null) {
        break missingId;
      }

      id = R.ViewIds.addGameEmptyButton;
      MaterialButton addGameEmptyButton = (MaterialButton) b_2.a(rootView, id);
      if (addGameEmptyButton == null) {
        break missingId;
      }

      id = R.ViewIds.appSetTitle;
      AppCompatTextView appSetTitle = (AppCompatTextView) b_2.a(rootView, id);
      if (appSetTitle == null) {
        break missingId;
      }

      // The found view must be a BannerView, or the cast throws ClassCastException rather than
      // reporting a missing view.
      id = R.ViewIds.gameBannerView;
      BannerView gameBannerView = (BannerView) b_2.a(rootView, id);
      if (gameBannerView == null) {
        break missingId;
      }

      // The Group must also be present. A missing Group stops bind like any missing view.
      id = R.ViewIds.proxy_app_empty_group;
      Group proxyAppEmptyGroup = (Group) b_2.a(rootView, id);
      if (proxyAppEmptyGroup == null) {
        break missingId;
      }

      id = R.ViewIds.proxy_app_list_view;
      RecyclerView proxyAppListView = (RecyclerView) b_2.a(rootView, id);
      if (proxyAppListView == null) {
        break missingId;
      }

      id = R.ViewIds.proxyGameEmptyIcon;
      AppCompatImageView proxyGameEmptyIcon = (AppCompatImageView) b_2.a(rootView, id);
      if (proxyGameEmptyIcon == null) {
        break missingId;
      }

      id = R.ViewIds.proxyGameEmptyLabel;
      AppCompatTextView proxyGameEmptyLabel = (AppCompatTextView) b_2.a(rootView, id);
      if (proxyGameEmptyLabel == null) {
        break missingId;
      }

      return new ProxyAppBinding((ConstraintLayout) rootView, addAppButton, addGameEmptyButton,
          appSetTitle, gameBannerView, proxyAppEmptyGroup, proxyAppListView, proxyGameEmptyIcon,
          proxyGameEmptyLabel);
    }
    // Only the first missing id in the lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
