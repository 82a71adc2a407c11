/*
 * Binds a screen holding two guidelines, a document label, feedback and support containers, and an
 * included toolbar. bind looks up each child of the given root by ID in a fixed order. The toolbar
 * is wrapped in its own ToolbarBinding. If any ID is not found, bind stops and throws an exception
 * naming that ID. Otherwise it returns a binding whose public fields never change afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;

public final class CustomerServiceBinding implements ViewBinding {

    /**
     * Exposed through getRoot; the cast in bind guarantees it is a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final Guideline customerServiceEndGuideline;
    public final Guideline customerServiceStartGuideline;
    public final AppCompatTextView documentLabel;
    public final FrameLayout feedbackLabel;
    public final FrameLayout supportLabel;
    /**
     * Holds a nested binding for the included toolbar layout rather than the toolbar view itself.
     */
    public final ToolbarBinding toolbar;

    /**
     * Only bind calls this, so every argument has already been checked for null.
     */
    private CustomerServiceBinding(ConstraintLayout rootView, Guideline customerServiceEndGuideline,
                                   Guideline customerServiceStartGuideline, AppCompatTextView documentLabel,
                                   FrameLayout feedbackLabel, FrameLayout supportLabel,
                                   ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.customerServiceEndGuideline = customerServiceEndGuideline;
        this.customerServiceStartGuideline = customerServiceStartGuideline;
        this.documentLabel = documentLabel;
        this.feedbackLabel = feedbackLabel;
        this.supportLabel = supportLabel;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run top to bottom. For example, if both feedbackLabel and supportLabel are missing,
     * the exception names feedbackLabel because it is checked first.
     */
    public static CustomerServiceBinding bind(View rootView) {
        // Updated before every lookup, so after a break it holds the ID of the first view that
        // could not be found.
        int id;
        missingId:
        {
            // Guidelines are ordinary views to this lookup and must exist in the layout like the
            // visible widgets.
            id = R.id.customerServiceEndGuideline;
            Guideline customerServiceEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (customerServiceEndGuideline == null) {
                break missingId;
            }

            id = R.id.customerServiceStartGuideline;
            Guideline customerServiceStartGuideline = ViewBindings.findChildViewById(rootView, id);
            if (customerServiceStartGuideline == null) {
                break missingId;
            }

            id = R.id.documentLabel;
            AppCompatTextView documentLabel = ViewBindings.findChildViewById(rootView, id);
            if (documentLabel == null) {
                break missingId;
            }

            id = R.id.feedbackLabel;
            FrameLayout feedbackLabel = ViewBindings.findChildViewById(rootView, id);
            if (feedbackLabel == null) {
                break missingId;
            }

            id = R.id.supportLabel;
            FrameLayout supportLabel = ViewBindings.findChildViewById(rootView, id);
            if (supportLabel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar is an included layout, so it is found as a plain View and only its
            // presence is checked at this point.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only after the toolbar view is found; the nested binding, not the raw view, is
            // what gets stored.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Casting the root to ConstraintLayout fails with ClassCastException if the inflated
            // layout uses another root type.
            return new CustomerServiceBinding((ConstraintLayout) rootView, customerServiceEndGuideline,
                    customerServiceStartGuideline, documentLabel, feedbackLabel, supportLabel,
                    binding_toolbar);
        }
        // The message combines a fixed prefix with the resource name of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
