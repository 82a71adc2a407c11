/*
 * Holds typed references into an inflated progress dialog layout: a LinearLayout root and its
 * required title text view. bind does the lookup once, and callers then use dialogProgressTitle
 * and getRoot instead of searching again.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView dialogProgressTitle;

  private DialogProgressBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView dialogProgressTitle) {
    this.rootView = rootView;
    this.dialogProgressTitle = dialogProgressTitle;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogProgressBinding bind(@NonNull View rootView) {
    int id = R.id.dialogProgressTitle;;
    // The search covers the root's descendants, not the root itself, and a null result means the
    // layout has no view with this id.
    AppCompatTextView dialogProgressTitle = ViewBindings.findChildViewById(rootView, id);
    if (dialogProgressTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast runs only after the child check passes, so a root that is not a LinearLayout fails
    // here with ClassCastException rather than as a missing id.
    return new DialogProgressBinding((LinearLayout) rootView, dialogProgressTitle);
  }
}
