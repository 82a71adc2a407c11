/*
 * Binds a trial screen made of a title text view and a details section. bind finds the view with
 * id trialContent and passes it to TrialDetailsBinding.bind, then looks up trialTitle, so the
 * section's own views are checked before the title.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrialContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested TrialDetailsBinding whose root is the trialContent view; the field name differs from
   * that id.
   */
  @NonNull
  public final TrialDetailsBinding trialContentBinding;

  @NonNull
  public final AppCompatTextView trialTitleView;

  private TrialContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TrialDetailsBinding trialContentBinding,
      @NonNull AppCompatTextView trialTitleView) {
    this.rootView = rootView;
    this.trialContentBinding = trialContentBinding;
    this.trialTitleView = trialTitleView;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TrialContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.trialContent;
      View trialContent = ViewBindings.findChildViewById(rootView, id);
      if (trialContent == null) {
        break missingId;
      }
      // Runs before the trialTitle lookup, so a view missing inside the section throws from
      // TrialDetailsBinding.bind with its own message, and the trialTitle check is never reached.
      // The trialContent view must also be a ConstraintLayout for this call to succeed.
      TrialDetailsBinding trialContentBinding = TrialDetailsBinding.bind(trialContent);

      // The id is trialTitle while the field is trialTitleView.
      id = R.id.trialTitle;
      AppCompatTextView trialTitleView = ViewBindings.findChildViewById(rootView, id);
      if (trialTitleView == null) {
        break missingId;
      }

      return new TrialContentBinding((ConstraintLayout) rootView, trialContentBinding,
          trialTitleView);
    }
    // Reached only when trialContent or trialTitle is absent; failures inside the details section
    // throw earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
