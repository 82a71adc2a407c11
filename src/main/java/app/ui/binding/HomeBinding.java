/*
 * Binds a home screen made of a tab layout and a ViewPager2 under a ConstraintLayout root. bind
 * looks up both IDs in order and throws on the first one missing. Otherwise it returns a binding
 * holding both references.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mirorix.malus.R;
import com.mirorix.malus.widget.TabLayout;

public final class HomeBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Typed as TabLayout from the app's own widget package, so the view found under this ID must
     * be that class.
     */
    public final TabLayout homeTabLayout;
    public final ViewPager2 homeViewPager;

    /**
     * Only bind calls this, after both views are found.
     */
    private HomeBinding(ConstraintLayout rootView, TabLayout homeTabLayout, ViewPager2 homeViewPager) {
        this.rootView = rootView;
        this.homeTabLayout = homeTabLayout;
        this.homeViewPager = homeViewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If both children are missing, the message names homeTabLayout because it is checked first.
     */
    public static HomeBinding bind(View rootView) {
        // Holds the ID of the lookup in progress for the error message.
        int id;
        missingId:
        {
            id = R.id.homeTabLayout;
            TabLayout homeTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (homeTabLayout == null) {
                break missingId;
            }

            id = R.id.homeViewPager;
            ViewPager2 homeViewPager = ViewBindings.findChildViewById(rootView, id);
            if (homeViewPager == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout and throws ClassCastException if it is another
            // type.
            return new HomeBinding((ConstraintLayout) rootView, homeTabLayout, homeViewPager);
        }
        // Reached only after a break from the block above.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
