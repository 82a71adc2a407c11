/*
 * Binds a proxy mode entry with a title and a subtitle text view under a ConstraintLayout root.
 * bind looks up the subtitle first and then the title. It throws naming the first one missing, or
 * returns a binding holding both.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;

public final class ProxyModeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Both text views are required; neither field can be null after bind.
     */
    public final AppCompatTextView proxyModeSubtitle;
    public final AppCompatTextView proxyModeTitle;

    /**
     * Only bind creates instances.
     */
    private ProxyModeBinding(ConstraintLayout rootView, AppCompatTextView proxyModeSubtitle,
                             AppCompatTextView proxyModeTitle) {
        this.rootView = rootView;
        this.proxyModeSubtitle = proxyModeSubtitle;
        this.proxyModeTitle = proxyModeTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The subtitle is checked before the title, so it is named first when both are missing.
     */
    public static ProxyModeBinding bind(View rootView) {
        // Keeps the ID of the lookup in progress for the error message.
        int id;
        missingId:
        {
            id = R.id.proxyModeSubtitle;
            AppCompatTextView proxyModeSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (proxyModeSubtitle == null) {
                break missingId;
            }

            id = R.id.proxyModeTitle;
            AppCompatTextView proxyModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (proxyModeTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the root is a ConstraintLayout.
            return new ProxyModeBinding((ConstraintLayout) rootView, proxyModeSubtitle, proxyModeTitle);
        }
        // Reached only after a break out of the block above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
