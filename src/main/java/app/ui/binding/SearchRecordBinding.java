/*
 * Wraps a root ConstraintLayout and its single label, resolved by bind, which throws a
 * NullPointerException naming the id if the label is absent.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView searchGameRecordLabel;

  private SearchRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView searchGameRecordLabel) {
    this.rootView = rootView;
    this.searchGameRecordLabel = searchGameRecordLabel;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With only one lookup, the break path can only report searchGameRecordLabel; the root cast
   * happens only on success.
   */
  public static SearchRecordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.searchGameRecordLabel;
      AppCompatTextView searchGameRecordLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchGameRecordLabel == null) {
        break missingId;
      }

      return new SearchRecordBinding((ConstraintLayout) rootView, searchGameRecordLabel);
    }
    // Resolves the missing id to a package:id/name string so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
