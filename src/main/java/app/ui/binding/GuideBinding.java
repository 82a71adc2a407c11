/*
 * Binds a guide screen with three guidelines for start, end and top positions. It also holds an
 * icon, title and slogan labels, and login and signup buttons. bind checks eight IDs among the
 * root's children in a fixed order and throws on the first one not found. Otherwise it passes them
 * all to the private constructor. Fields are final, so a binding keeps the same view references
 * from bind onward.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

public final class GuideBinding implements ViewBinding {

    /**
     * Stored after being cast to ConstraintLayout in bind, and returned by getRoot.
     */
    private final ConstraintLayout rootView;

    /**
     * The three Guideline fields are layout anchors that draw nothing, but bind still treats each
     * one as required.
     */
    public final Guideline guideEndGuideline;
    public final AppCompatImageView guideIconImage;
    /**
     * The login and signup buttons are separate required views; a layout with only one of them
     * fails in bind.
     */
    public final MaterialButton guideLoginButton;
    public final MaterialButton guideSignupButton;
    public final AppCompatTextView guideSloganLabel;
    public final Guideline guideStartGuideline;
    public final AppCompatTextView guideTitleLabel;
    public final Guideline guideTopGuideline;

    /**
     * Private, so bind is the only path that supplies these references.
     */
    private GuideBinding(ConstraintLayout rootView, Guideline guideEndGuideline,
                         AppCompatImageView guideIconImage, MaterialButton guideLoginButton,
                         MaterialButton guideSignupButton, AppCompatTextView guideSloganLabel,
                         Guideline guideStartGuideline, AppCompatTextView guideTitleLabel,
                         Guideline guideTopGuideline) {
        this.rootView = rootView;
        this.guideEndGuideline = guideEndGuideline;
        this.guideIconImage = guideIconImage;
        this.guideLoginButton = guideLoginButton;
        this.guideSignupButton = guideSignupButton;
        this.guideSloganLabel = guideSloganLabel;
        this.guideStartGuideline = guideStartGuideline;
        this.guideTitleLabel = guideTitleLabel;
        this.guideTopGuideline = guideTopGuideline;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * For example, if guideSloganLabel and guideTitleLabel are both missing, the exception names
     * guideSloganLabel because it is checked earlier.
     */
    public static GuideBinding bind(View rootView) {
        // Set before each lookup so the final throw knows which ID failed.
        int id;
        // Any break in this block bypasses the return below and reaches the throw.
        missingId:
        {
            id = R.id.guideEndGuideline;
            Guideline guideEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (guideEndGuideline == null) {
                break missingId;
            }

            id = R.id.guideIconImage;
            AppCompatImageView guideIconImage = ViewBindings.findChildViewById(rootView, id);
            if (guideIconImage == null) {
                break missingId;
            }

            id = R.id.guideLoginButton;
            MaterialButton guideLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (guideLoginButton == null) {
                break missingId;
            }

            id = R.id.guideSignupButton;
            MaterialButton guideSignupButton = ViewBindings.findChildViewById(rootView, id);
            if (guideSignupButton == null) {
                break missingId;
            }

            id = R.id.guideSloganLabel;
            AppCompatTextView guideSloganLabel = ViewBindings.findChildViewById(rootView, id);
            if (guideSloganLabel == null) {
                break missingId;
            }

            id = R.id.guideStartGuideline;
            Guideline guideStartGuideline = ViewBindings.findChildViewById(rootView, id);
            if (guideStartGuideline == null) {
                break missingId;
            }

            id = R.id.guideTitleLabel;
            AppCompatTextView guideTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (guideTitleLabel == null) {
                break missingId;
            }

            // The top guideline is checked last; its absence is reported only when every earlier
            // view was found.
            id = R.id.guideTopGuideline;
            Guideline guideTopGuideline = ViewBindings.findChildViewById(rootView, id);
            if (guideTopGuideline == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root is not a ConstraintLayout.
            return new GuideBinding((ConstraintLayout) rootView, guideEndGuideline, guideIconImage,
                    guideLoginButton, guideSignupButton, guideSloganLabel, guideStartGuideline,
                    guideTitleLabel, guideTopGuideline);
        }
        // Builds the message from a fixed prefix and the resource name of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
