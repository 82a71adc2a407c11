/*
 * Wraps an inflated toolbar as a view binding whose root and toolbar field are the same view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the shared toolbar include: the root is the toolbar itself.
 */
public final class ToolbarBinding implements ViewBinding {
    private final Toolbar rootView;

    public final Toolbar toolbar;

    private ToolbarBinding(Toolbar rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    public static ToolbarBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Both arguments are the same view, and a root that is not a Toolbar fails here with a
        // ClassCastException.
        return new ToolbarBinding((Toolbar) rootView, (Toolbar) rootView);
    }
}
