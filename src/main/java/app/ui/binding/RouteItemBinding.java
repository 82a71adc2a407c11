/*
 * Binds a route list item with labels for latency, loss and name, plus an image marking the
 * selected route. bind looks up the four IDs in the given root in a fixed order and throws on the
 * first one missing. Otherwise it returns a binding with final references to all four views and
 * the ConstraintLayout root.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;

public final class RouteItemBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    /**
     * Every field is non-null after bind, which throws rather than leave one unset.
     */
    public final AppCompatTextView routeLatencyLabel;
    public final AppCompatTextView routeLossLabel;
    public final AppCompatTextView routeNameLabel;
    public final AppCompatImageView routeSelectedMark;

    /**
     * Private, so bind is the only caller.
     */
    private RouteItemBinding(ConstraintLayout rootView, AppCompatTextView routeLatencyLabel,
                             AppCompatTextView routeLossLabel, AppCompatTextView routeNameLabel,
                             AppCompatImageView routeSelectedMark) {
        this.rootView = rootView;
        this.routeLatencyLabel = routeLatencyLabel;
        this.routeLossLabel = routeLossLabel;
        this.routeNameLabel = routeNameLabel;
        this.routeSelectedMark = routeSelectedMark;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * For example, if routeNameLabel is missing, routeLatencyLabel and routeLossLabel are found
     * first, and routeSelectedMark is never searched.
     */
    public static RouteItemBinding bind(View rootView) {
        // Updated before each lookup so the throw can name the failing ID.
        int id;
        missingId:
        {
            id = R.id.routeLatencyLabel;
            AppCompatTextView routeLatencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (routeLatencyLabel == null) {
                break missingId;
            }

            // This field is found under the ID route_loss_label, not one named after the field, so
            // that is the ID the layout must define.
            id = R.id.route_loss_label;
            AppCompatTextView routeLossLabel = ViewBindings.findChildViewById(rootView, id);
            if (routeLossLabel == null) {
                break missingId;
            }

            id = R.id.routeNameLabel;
            AppCompatTextView routeNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (routeNameLabel == null) {
                break missingId;
            }

            id = R.id.routeSelectedMark;
            AppCompatImageView routeSelectedMark = ViewBindings.findChildViewById(rootView, id);
            if (routeSelectedMark == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new RouteItemBinding((ConstraintLayout) rootView, routeLatencyLabel, routeLossLabel,
                    routeNameLabel, routeSelectedMark);
        }
        // The message ends with the resource name of whichever ID was stored last.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
