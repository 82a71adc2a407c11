/*
 * Wraps a layout whose root is itself a checked text view: bind has no children to look up, and
 * stores the one given view as both the root and checkedTextView, so the two fields always hold
 * the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for helping find the views inside a layout.
 */
public final class CheckedItemBinding implements ViewBinding {
    @NonNull
    private final AppCompatCheckedTextView rootView;

    @NonNull
    public final AppCompatCheckedTextView checkedTextView;

    private CheckedItemBinding(@NonNull AppCompatCheckedTextView rootView,
            @NonNull AppCompatCheckedTextView checkedTextView) {
        this.rootView = rootView;
        this.checkedTextView = checkedTextView;
    }

    @Override
    @NonNull
    public AppCompatCheckedTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckedItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A view of any other class fails this cast with ClassCastException; a null root was
        // already rejected above with the message rootView.
        AppCompatCheckedTextView checkedTextView = (AppCompatCheckedTextView) rootView;
        return new CheckedItemBinding((AppCompatCheckedTextView) rootView, checkedTextView);
    }
}
