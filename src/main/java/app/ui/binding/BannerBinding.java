/*
 * Binds the banner layout's button text, icon and message text to typed fields. bind looks up each
 * child of a plain View root by id and throws, naming the first one it did not find.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView bannerButton;

  @NonNull
  public final AppCompatImageView bannerIcon;

  @NonNull
  public final AppCompatTextView bannerText;

  private BannerBinding(@NonNull View rootView, @NonNull AppCompatTextView bannerButton,
      @NonNull AppCompatImageView bannerIcon, @NonNull AppCompatTextView bannerText) {
    this.rootView = rootView;
    this.bannerButton = bannerButton;
    this.bannerIcon = bannerIcon;
    this.bannerText = bannerText;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups run in field order, so when several views are absent the message names the earliest
   * one checked: bannerButton before bannerIcon, and bannerIcon before bannerText.
   */
  public static BannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bannerButton;
      AppCompatTextView bannerButton = ViewBindings.findChildViewById(rootView, id);
      if (bannerButton == null) {
        break missingId;
      }

      id = R.id.bannerIcon;
      AppCompatImageView bannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (bannerIcon == null) {
        break missingId;
      }

      id = R.id.bannerText;
      AppCompatTextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      return new BannerBinding(rootView, bannerButton, bannerIcon, bannerText);
    }
    // Reached only through a break, with id holding the lookup that returned null; getResourceName
    // resolves it to a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
