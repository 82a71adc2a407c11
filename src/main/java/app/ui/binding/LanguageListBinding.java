package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of a ConstraintLayout root that has a list and an included toolbar. Every field
 * is set once and is never null.
 */
public final class LanguageListBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView languageListView;

    @NonNull
    public final ToolbarBinding toolbar;

    private LanguageListBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView languageListView, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.languageListView = languageListView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LanguageListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            RecyclerView languageListView = ViewBindings.findChildViewById(rootView, R.id.languageListView);
            if (languageListView == null) {
                id = R.id.languageListView;
                break missingId;
            }

            View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
            if (toolbar == null) {
                id = R.id.toolbar;
                break missingId;
            }
            // If a child is missing inside the toolbar, ToolbarBinding.bind throws, and its
            // message names that child's id.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // If the root is not a ConstraintLayout, this line fails with ClassCastException.
            return new LanguageListBinding((ConstraintLayout) rootView, languageListView, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
