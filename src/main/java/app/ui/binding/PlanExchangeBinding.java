package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBindings;

/**
 * Binds a confirmation layout under a ConstraintLayout root: one button and three text labels. The
 * fields are final and are never null once bind returns.
 */
public final class PlanExchangeBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton planExchangeConfirmButton;

    @NonNull
    public final AppCompatTextView planExchangeMessageLabel;

    @NonNull
    public final AppCompatTextView planExchangeTermLabel;

    @NonNull
    public final AppCompatTextView planExchangeTitleLabel;

    private PlanExchangeBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton planExchangeConfirmButton, @NonNull AppCompatTextView planExchangeMessageLabel, @NonNull AppCompatTextView planExchangeTermLabel, @NonNull AppCompatTextView planExchangeTitleLabel) {
        this.rootView = rootView;
        this.planExchangeConfirmButton = planExchangeConfirmButton;
        this.planExchangeMessageLabel = planExchangeMessageLabel;
        this.planExchangeTermLabel = planExchangeTermLabel;
        this.planExchangeTitleLabel = planExchangeTitleLabel;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PlanExchangeBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup records its id and breaks out of the block. The code after the block
        // runs only on that path, and it always throws.
        missingId:
        {
            MaterialButton planExchangeConfirmButton = ViewBindings.findChildViewById(rootView, R.id.planExchangeConfirmButton);
            if (planExchangeConfirmButton == null) {
                id = R.id.planExchangeConfirmButton;
                break missingId;
            }

            AppCompatTextView planExchangeMessageLabel = ViewBindings.findChildViewById(rootView, R.id.planExchangeMessageLabel);
            if (planExchangeMessageLabel == null) {
                id = R.id.planExchangeMessageLabel;
                break missingId;
            }

            AppCompatTextView planExchangeTermLabel = ViewBindings.findChildViewById(rootView, R.id.planExchangeTermLabel);
            if (planExchangeTermLabel == null) {
                id = R.id.planExchangeTermLabel;
                break missingId;
            }

            AppCompatTextView planExchangeTitleLabel = ViewBindings.findChildViewById(rootView, R.id.planExchangeTitleLabel);
            if (planExchangeTitleLabel == null) {
                id = R.id.planExchangeTitleLabel;
                break missingId;
            }

            // The cast needs a ConstraintLayout root. Any other root type gives ClassCastException
            // even when every child exists.
            return new PlanExchangeBinding((ConstraintLayout) rootView, planExchangeConfirmButton, planExchangeMessageLabel, planExchangeTermLabel, planExchangeTitleLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // This throws instead of returning null, so a caller never receives a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
