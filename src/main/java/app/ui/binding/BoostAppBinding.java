/*
 * Looks up four required child views of an inflated layout by resource id and keeps them in final
 * fields, so callers reach them without searching again. The static bind method is the only way to
 * build an instance. It checks each id in a fixed order and, at the first one not found, throws
 * with that id's resource name rather than returning a partial binding. The root is kept as a
 * plain View, so this binding accepts a root of any class.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBindings;

public final class BoostAppBinding implements ViewBinding {
    /**
     * Unlike the other fields, this is the view handed to bind itself, not one of its children;
     * getRoot returns it unchanged.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final AppCompatImageView boostAppIcon;

    @NonNull
    public final AppCompatTextView boostAppLabel;

    @NonNull
    public final AppCompatTextView boostAppRegionLabel;

    @NonNull
    public final FrameLayout boostInfoLayout;

    private BoostAppBinding(@NonNull View rootView, @NonNull AppCompatImageView boostAppIcon, @NonNull AppCompatTextView boostAppLabel, @NonNull AppCompatTextView boostAppRegionLabel, @NonNull FrameLayout boostInfoLayout) {
        this.rootView = rootView;
        this.boostAppIcon = boostAppIcon;
        this.boostAppLabel = boostAppLabel;
        this.boostAppRegionLabel = boostAppRegionLabel;
        this.boostInfoLayout = boostInfoLayout;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    public static BoostAppBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup stores its id and breaks out of this labeled block to the throw
        // below. Full success returns from inside the block, so the code after it runs only on
        // failure.
        missingId:
        {
            AppCompatImageView boostAppIcon = ViewBindings.findChildViewById(rootView, R.id.boostAppIcon);
            if (boostAppIcon == null) {
                id = R.id.boostAppIcon;
                break missingId;
            }

            AppCompatTextView boostAppLabel = ViewBindings.findChildViewById(rootView, R.id.boostAppLabel);
            if (boostAppLabel == null) {
                id = R.id.boostAppLabel;
                break missingId;
            }

            AppCompatTextView boostAppRegionLabel = ViewBindings.findChildViewById(rootView, R.id.boostAppRegionLabel);
            if (boostAppRegionLabel == null) {
                id = R.id.boostAppRegionLabel;
                break missingId;
            }

            FrameLayout boostInfoLayout = ViewBindings.findChildViewById(rootView, R.id.boostInfoLayout);
            if (boostInfoLayout == null) {
                id = R.id.boostInfoLayout;
                break missingId;
            }

            return new BoostAppBinding(rootView, boostAppIcon, boostAppLabel, boostAppRegionLabel, boostInfoLayout);
        }
        // Only the first missing id is reported, because the checks stop at it. getResourceName
        // turns the int into its package:type/entry form, so the message names the id as written
        // in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
