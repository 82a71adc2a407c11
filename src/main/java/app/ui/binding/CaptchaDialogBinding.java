/*
 * Holds ready references to the views of a captcha dialog: an image, a text input with its
 * wrapping layout, and a confirm button. The static bind method searches a given root view for
 * each required ID in a fixed order. It builds an instance only when all four are present and
 * throws as soon as one is missing. Fields are final and set once in the private constructor, so
 * the references never change after bind returns.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CaptchaDialogBinding implements ViewBinding {

    /**
     * Returned unchanged by getRoot; it is the same view that was passed to bind.
     */
    private final ConstraintLayout rootView;

    /**
     * Each public field is non-null once bind returns, because bind throws instead of passing a
     * missing view along.
     */
    public final MaterialButton captchaConfirmButton;
    public final AppCompatImageView captchaImageView;
    public final TextInputEditText captchaInputField;
    public final TextInputLayout captchaInputLayout;

    /**
     * Private, so bind is the only code here that creates a binding.
     */
    private CaptchaDialogBinding(ConstraintLayout rootView, MaterialButton captchaConfirmButton,
                                 AppCompatImageView captchaImageView, TextInputEditText captchaInputField,
                                 TextInputLayout captchaInputLayout) {
        this.rootView = rootView;
        this.captchaConfirmButton = captchaConfirmButton;
        this.captchaImageView = captchaImageView;
        this.captchaInputField = captchaInputField;
        this.captchaInputLayout = captchaInputLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Stops at the first missing child, so views checked after it are never looked up.
     */
    public static CaptchaDialogBinding bind(View rootView) {
        // Tracks the ID being looked up, so after an early exit it still names the view that was
        // missing.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw
        // below.
        missingId:
        {
            id = R.id.captchaConfirmButton;
            MaterialButton captchaConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (captchaConfirmButton == null) {
                break missingId;
            }

            id = R.id.captchaImageView;
            AppCompatImageView captchaImageView = ViewBindings.findChildViewById(rootView, id);
            if (captchaImageView == null) {
                break missingId;
            }

            id = R.id.captchaInputField;
            TextInputEditText captchaInputField = ViewBindings.findChildViewById(rootView, id);
            if (captchaInputField == null) {
                break missingId;
            }

            id = R.id.captchaInputLayout;
            TextInputLayout captchaInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (captchaInputLayout == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout; any other root type throws
            // ClassCastException here even when all four children exist.
            return new CaptchaDialogBinding((ConstraintLayout) rootView, captchaConfirmButton,
                    captchaImageView, captchaInputField, captchaInputLayout);
        }
        // Reached only after a break; getResourceName turns the numeric ID into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
