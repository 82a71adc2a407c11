/*
 * Binds a supported game item with an enabled-state icon, a game icon and a name label under a
 * ConstraintLayout root. bind looks up the three IDs in order and throws on the first one missing.
 * Otherwise it returns a binding whose fields keep the same view references.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;

public final class SupportGameItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Two separate image views; both must be present in the layout.
     */
    public final AppCompatImageView supportGameEnabledIcon;
    public final AppCompatImageView supportGameIcon;
    public final AppCompatTextView supportGameNameLabel;

    /**
     * Only bind creates instances, passing views that are all non-null.
     */
    private SupportGameItemBinding(ConstraintLayout rootView,
                                   AppCompatImageView supportGameEnabledIcon,
                                   AppCompatImageView supportGameIcon,
                                   AppCompatTextView supportGameNameLabel) {
        this.rootView = rootView;
        this.supportGameEnabledIcon = supportGameEnabledIcon;
        this.supportGameIcon = supportGameIcon;
        this.supportGameNameLabel = supportGameNameLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks the enabled icon, then the game icon, then the name label, and stops at the first one
     * missing.
     */
    public static SupportGameItemBinding bind(View rootView) {
        // Stores the ID under lookup so the exception can name it.
        int id;
        missingId:
        {
            id = R.id.supportGameEnabledIcon;
            AppCompatImageView supportGameEnabledIcon = ViewBindings.findChildViewById(rootView, id);
            if (supportGameEnabledIcon == null) {
                break missingId;
            }

            id = R.id.supportGameIcon;
            AppCompatImageView supportGameIcon = ViewBindings.findChildViewById(rootView, id);
            if (supportGameIcon == null) {
                break missingId;
            }

            id = R.id.supportGameNameLabel;
            AppCompatTextView supportGameNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (supportGameNameLabel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, which throws ClassCastException for any other
            // root type.
            return new SupportGameItemBinding((ConstraintLayout) rootView, supportGameEnabledIcon,
                    supportGameIcon, supportGameNameLabel);
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
