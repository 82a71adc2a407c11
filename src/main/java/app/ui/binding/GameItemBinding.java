/*
 * Binds one game entry in a list: labels for name, description, period and boosting, an icon, a
 * tag image, a toggle button and a ConstraintLayout Group. bind looks up all eight IDs in the
 * given root in a fixed order. It returns a binding only if each is present and throws on the
 * first one that is absent. The private constructor stores the references in final public fields.
 * getRoot hands back the same root view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;

public final class GameItemBinding implements ViewBinding {

    /**
     * Typed as ConstraintLayout because bind casts the incoming root before storing it.
     */
    private final ConstraintLayout rootView;

    public final AppCompatTextView gameItemBoostingLabel;
    public final AppCompatTextView gameItemDescriptionLabel;
    public final AppCompatImageView gameItemIcon;
    public final AppCompatTextView gameItemNameLabel;
    public final AppCompatTextView gameItemPeriodLabel;
    /**
     * A Group is a ConstraintLayout helper that applies settings such as visibility to the views
     * it references. It is still looked up by ID like the other children and is required.
     */
    public final Group gameItemStateLayout;
    public final AppCompatImageView gameItemTag;
    /**
     * An image button, distinct from the plain image views above, so it can be looked up with its
     * own type.
     */
    public final AppCompatImageButton gameItemToggleButton;

    /**
     * Only bind constructs instances, so no field can be null.
     */
    private GameItemBinding(ConstraintLayout rootView, AppCompatTextView gameItemBoostingLabel,
                            AppCompatTextView gameItemDescriptionLabel, AppCompatImageView gameItemIcon,
                            AppCompatTextView gameItemNameLabel, AppCompatTextView gameItemPeriodLabel,
                            Group gameItemStateLayout, AppCompatImageView gameItemTag,
                            AppCompatImageButton gameItemToggleButton) {
        this.rootView = rootView;
        this.gameItemBoostingLabel = gameItemBoostingLabel;
        this.gameItemDescriptionLabel = gameItemDescriptionLabel;
        this.gameItemIcon = gameItemIcon;
        this.gameItemNameLabel = gameItemNameLabel;
        this.gameItemPeriodLabel = gameItemPeriodLabel;
        this.gameItemStateLayout = gameItemStateLayout;
        this.gameItemTag = gameItemTag;
        this.gameItemToggleButton = gameItemToggleButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup overwrites id before searching. If gameItemTag is the first view missing, the
     * exception names gameItemTag and the toggle button is never searched for.
     */
    public static GameItemBinding bind(View rootView) {
        int id;
        // Breaking out of this block skips construction and lands on the throw.
        missingId:
        {
            id = R.id.gameItemBoostingLabel;
            AppCompatTextView gameItemBoostingLabel = ViewBindings.findChildViewById(rootView, id);
            if (gameItemBoostingLabel == null) {
                break missingId;
            }

            id = R.id.gameItemDescriptionLabel;
            AppCompatTextView gameItemDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (gameItemDescriptionLabel == null) {
                break missingId;
            }

            id = R.id.gameItemIcon;
            AppCompatImageView gameItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (gameItemIcon == null) {
                break missingId;
            }

            id = R.id.gameItemNameLabel;
            AppCompatTextView gameItemNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (gameItemNameLabel == null) {
                break missingId;
            }

            id = R.id.gameItemPeriodLabel;
            AppCompatTextView gameItemPeriodLabel = ViewBindings.findChildViewById(rootView, id);
            if (gameItemPeriodLabel == null) {
                break missingId;
            }

            // The Group must be present in the layout even though it draws nothing itself.
            id = R.id.gameItemStateLayout;
            Group gameItemStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (gameItemStateLayout == null) {
                break missingId;
            }

            id = R.id.gameItemTag;
            AppCompatImageView gameItemTag = ViewBindings.findChildViewById(rootView, id);
            if (gameItemTag == null) {
                break missingId;
            }

            // Last required lookup; once it succeeds, the block can only end in the return below.
            id = R.id.gameItemToggleButton;
            AppCompatImageButton gameItemToggleButton = ViewBindings.findChildViewById(rootView, id);
            if (gameItemToggleButton == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws ClassCastException after all
            // lookups have passed.
            return new GameItemBinding((ConstraintLayout) rootView, gameItemBoostingLabel,
                    gameItemDescriptionLabel, gameItemIcon, gameItemNameLabel, gameItemPeriodLabel,
                    gameItemStateLayout, gameItemTag, gameItemToggleButton);
        }
        // getResourceName converts the stored ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
