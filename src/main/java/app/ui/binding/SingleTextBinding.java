/*
 * Wraps a layout whose root is itself a single text view, so bind checks the root for null, casts
 * it once, and stores it as both the root and the textView field.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding implements ViewBinding {
    private final AppCompatTextView rootView;

    /**
     * The same object as rootView, exposed under a public name; there is no child lookup.
     */
    public final AppCompatTextView textView;

    private SingleTextBinding(AppCompatTextView rootView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    public static SingleTextBinding bind(View rootView) {
        // Fails with a message naming the parameter; a non-null root of another type fails later
        // at the cast with a ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatTextView textView = (AppCompatTextView) rootView;
        return new SingleTextBinding((AppCompatTextView) rootView, textView);
    }

}
