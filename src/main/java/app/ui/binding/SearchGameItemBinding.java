/*
 * Holds the four views of one game row in search results: an enable button, a description label,
 * an icon, and a name label. bind looks up each one under the row's root view and throws with the
 * resource name of the first missing id; otherwise it wraps them, with the root cast to
 * ConstraintLayout, in a new instance whose fields are all non-null.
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

public final class SearchGameItemBinding implements ViewBinding {
    /**
     * The row's root view as passed to bind and returned by getRoot; it is never looked up by id.
     */
    private final ConstraintLayout rootLayout;

    public final MaterialButton searchGameEnableButton;

    public final AppCompatTextView searchGameItemDescriptionLabel;

    public final AppCompatImageView searchGameItemIcon;

    public final AppCompatTextView searchGameItemNameLabel;

    /**
     * Private; instances come only from bind, after every view has passed its null check.
     */
    private SearchGameItemBinding(ConstraintLayout rootLayout, MaterialButton searchGameEnableButton,
            AppCompatTextView searchGameItemDescriptionLabel, AppCompatImageView searchGameItemIcon,
            AppCompatTextView searchGameItemNameLabel) {
        this.rootLayout = rootLayout;
        this.searchGameEnableButton = searchGameEnableButton;
        this.searchGameItemDescriptionLabel = searchGameItemDescriptionLabel;
        this.searchGameItemIcon = searchGameItemIcon;
        this.searchGameItemNameLabel = searchGameItemNameLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Lookups run in the order button, description, icon, name, so if the icon and name are both
     * missing the message names searchGameItemIcon.
     */
    public static SearchGameItemBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.searchGameEnableButton;
            MaterialButton searchGameEnableButton = ViewBindings.findChildViewById(rootView, id);
            if (searchGameEnableButton == null) {
                break missingId;
            }
            id = R.id.searchGameItemDescriptionLabel;
            AppCompatTextView searchGameItemDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (searchGameItemDescriptionLabel == null) {
                break missingId;
            }
            id = R.id.searchGameItemIcon;
            AppCompatImageView searchGameItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchGameItemIcon == null) {
                break missingId;
            }
            id = R.id.searchGameItemNameLabel;
            AppCompatTextView searchGameItemNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (searchGameItemNameLabel == null) {
                break missingId;
            }
            // The root is cast only here, after all four lookups, so a wrong root type shows up as
            // a ClassCastException rather than as a missing-view error.
            return new SearchGameItemBinding((ConstraintLayout) rootView, searchGameEnableButton, searchGameItemDescriptionLabel, searchGameItemIcon, searchGameItemNameLabel);
        }
        // id keeps the id of the lookup that broke out of the block, and getResourceName turns it
        // into the readable name in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
