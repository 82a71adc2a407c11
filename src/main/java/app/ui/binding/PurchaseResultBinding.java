/*
 * Binds a purchase result layout: a button, an icon, a title, a tip text and a timestamp label
 * under a ConstraintLayout root. bind looks up the five children by id in alphabetical field order
 * and builds the binding only if all are present. The root is cast only at construction, so a root
 * of another type fails with ClassCastException after every lookup has succeeded.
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

public final class PurchaseResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton purchaseResultButton;

  @NonNull
  public final AppCompatImageView purchaseResultIcon;

  @NonNull
  public final AppCompatTextView purchaseResultTip;

  @NonNull
  public final AppCompatTextView purchaseResultTitle;

  @NonNull
  public final AppCompatTextView purchaseTimestampLabel;

  private PurchaseResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton purchaseResultButton, @NonNull AppCompatImageView purchaseResultIcon,
      @NonNull AppCompatTextView purchaseResultTip, @NonNull AppCompatTextView purchaseResultTitle,
      @NonNull AppCompatTextView purchaseTimestampLabel) {
    this.rootView = rootView;
    this.purchaseResultButton = purchaseResultButton;
    this.purchaseResultIcon = purchaseResultIcon;
    this.purchaseResultTip = purchaseResultTip;
    this.purchaseResultTitle = purchaseResultTitle;
    this.purchaseTimestampLabel = purchaseTimestampLabel;
  }

  /**
   * The return type narrows ViewBinding's View to ConstraintLayout, so callers get layout methods
   * without casting.
   */
  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With several views absent, only the first one checked is reported. For example, if both icon
   * and title are absent, the message names purchaseResultIcon, because its lookup comes before
   * the title's.
   */
  public static PurchaseResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.purchaseResultButton;
      MaterialButton purchaseResultButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseResultButton == null) {
        break missingId;
      }

      id = R.id.purchaseResultIcon;
      AppCompatImageView purchaseResultIcon = ViewBindings.findChildViewById(rootView, id);
      if (purchaseResultIcon == null) {
        break missingId;
      }

      id = R.id.purchaseResultTip;
      AppCompatTextView purchaseResultTip = ViewBindings.findChildViewById(rootView, id);
      if (purchaseResultTip == null) {
        break missingId;
      }

      id = R.id.purchaseResultTitle;
      AppCompatTextView purchaseResultTitle = ViewBindings.findChildViewById(rootView, id);
      if (purchaseResultTitle == null) {
        break missingId;
      }

      id = R.id.purchaseTimestampLabel;
      AppCompatTextView purchaseTimestampLabel = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTimestampLabel == null) {
        break missingId;
      }

      return new PurchaseResultBinding((ConstraintLayout) rootView, purchaseResultButton,
          purchaseResultIcon, purchaseResultTip, purchaseResultTitle, purchaseTimestampLabel);
    }
    // id still holds the failed lookup's id; getResourceName resolves it to a name in
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
