package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import q8.a_2;

public final class SingleTextBinding implements a_2 {
    private final AppCompatTextView rootView;

    public final AppCompatTextView textView;

    private SingleTextBinding(AppCompatTextView rootView, AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * The root is the only view, so textView and rootView always hold the same object. A null root
     * fails explicitly, and a root that is not an AppCompatTextView fails the cast.
     */
    public static SingleTextBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatTextView binding_textView = (AppCompatTextView) rootView;
        return new SingleTextBinding((AppCompatTextView) rootView, binding_textView);
    }

}
