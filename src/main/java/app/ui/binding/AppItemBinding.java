/*
 * Holds typed references to one row with an icon, a package-name label and a switch, resolved by
 * bind from the row's root ConstraintLayout. bind looks the three children up in order and throws
 * a NullPointerException naming the first id not found. It also exposes the root as itemLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirorix.malus.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appIcon;

  @NonNull
  public final AppCompatTextView appPackageName;

  /**
   * Bound from id appProxiedCheck, not appProxiedSwitch, and the view under that id must be a
   * SwitchMaterial or the assignment throws ClassCastException.
   */
  @NonNull
  public final SwitchMaterial appProxiedSwitch;

  /**
   * Same object as rootView and getRoot(); bind performs no lookup for it.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  private AppItemBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView appIcon,
      @NonNull AppCompatTextView appPackageName, @NonNull SwitchMaterial appProxiedSwitch,
      @NonNull ConstraintLayout itemLayout) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.appPackageName = appPackageName;
    this.appProxiedSwitch = appProxiedSwitch;
    this.itemLayout = itemLayout;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AppItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appIcon;
      AppCompatImageView appIcon = ViewBindings.findChildViewById(rootView, id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.appPackageName;
      AppCompatTextView appPackageName = ViewBindings.findChildViewById(rootView, id);
      if (appPackageName == null) {
        break missingId;
      }

      id = R.id.appProxiedCheck;
      SwitchMaterial appProxiedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (appProxiedSwitch == null) {
        break missingId;
      }

      // The root serves as itemLayout, so no null check is needed; a root of another type throws
      // ClassCastException here.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      return new AppItemBinding((ConstraintLayout) rootView, appIcon, appPackageName,
          appProxiedSwitch, itemLayout);
    }
    // Reached only through a break, so id is the first of the three lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
