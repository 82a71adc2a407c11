/*
 * Binds a mode list screen holding a ModeBannerView and a RecyclerView under a ConstraintLayout
 * root. bind looks up the banner first, then the list. It throws naming the first one missing, or
 * returns a binding with both references.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.mirorix.malus.proxy.ui.ModeBannerView;

public final class ModeListBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Must be a ModeBannerView in the layout; a view of another type under this ID would not match
     * this field's type.
     */
    public final ModeBannerView modeBannerView;
    public final RecyclerView modeListView;

    /**
     * Private, so bind is the only code that creates instances.
     */
    private ModeListBinding(ConstraintLayout rootView, ModeBannerView modeBannerView,
                            RecyclerView modeListView) {
        this.rootView = rootView;
        this.modeBannerView = modeBannerView;
        this.modeListView = modeListView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The banner is checked before the list, so it is the one reported when both are absent.
     */
    public static ModeListBinding bind(View rootView) {
        // Tracks the current lookup ID for the error message.
        int id;
        missingId:
        {
            id = R.id.modeBannerView;
            ModeBannerView modeBannerView = ViewBindings.findChildViewById(rootView, id);
            if (modeBannerView == null) {
                break missingId;
            }

            id = R.id.modeListView;
            RecyclerView modeListView = ViewBindings.findChildViewById(rootView, id);
            if (modeListView == null) {
                break missingId;
            }

            // Casts the root, which must be a ConstraintLayout.
            return new ModeListBinding((ConstraintLayout) rootView, modeBannerView, modeListView);
        }
        // Reached only via break.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
