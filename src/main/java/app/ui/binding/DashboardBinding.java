/*
 * Binds a dashboard screen with IP and port text inputs (each inside its own input layout), an
 * environment edit text with its label, a confirm button and an included toolbar. bind walks eight
 * IDs in a fixed order over the given root's children. It stops at the first one it cannot find
 * and throws with that ID's resource name. When all are present, the toolbar view is wrapped in a
 * ToolbarBinding and every reference goes into a new instance through the private constructor. The
 * fields are final and keep the same references for the binding's lifetime.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DashboardBinding implements ViewBinding {

    /**
     * The same root passed to bind, typed as ConstraintLayout because bind casts it before
     * construction.
     */
    private final ConstraintLayout rootView;

    /**
     * The IP and port fields each pair an editable field with the TextInputLayout that wraps it;
     * both halves are looked up separately and both are required.
     */
    public final TextInputEditText dashboardIpInputField;
    public final TextInputLayout dashboardIpInputLayout;
    public final TextInputEditText dashboardPortInputField;
    public final TextInputLayout dashboardPortInputLayout;
    public final AppCompatEditText environmentEditText;
    public final AppCompatTextView environmentLabel;
    public final MaterialButton escapeConfirmButton;
    /**
     * Nested binding for the included toolbar, built from the toolbar view found in bind.
     */
    public final ToolbarBinding toolbar;

    /**
     * Reachable only from bind, which passes nine references that are all non-null.
     */
    private DashboardBinding(ConstraintLayout rootView, TextInputEditText dashboardIpInputField,
                             TextInputLayout dashboardIpInputLayout, TextInputEditText dashboardPortInputField,
                             TextInputLayout dashboardPortInputLayout, AppCompatEditText environmentEditText,
                             AppCompatTextView environmentLabel, MaterialButton escapeConfirmButton,
                             ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.dashboardIpInputField = dashboardIpInputField;
        this.dashboardIpInputLayout = dashboardIpInputLayout;
        this.dashboardPortInputField = dashboardPortInputField;
        this.dashboardPortInputLayout = dashboardPortInputLayout;
        this.environmentEditText = environmentEditText;
        this.environmentLabel = environmentLabel;
        this.escapeConfirmButton = escapeConfirmButton;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Fails fast. For example, if environmentLabel is missing, the lookups for escapeConfirmButton
     * and toolbar never run and ToolbarBinding.bind is not called.
     */
    public static DashboardBinding bind(View rootView) {
        // Holds the ID of the current lookup; the throw at the end reads it to report which view
        // was absent.
        int id;
        // A break from anywhere in this block jumps past the return to the throw.
        missingId:
        {
            id = R.id.dashboardIpInputField;
            TextInputEditText dashboardIpInputField = ViewBindings.findChildViewById(rootView, id);
            if (dashboardIpInputField == null) {
                break missingId;
            }

            id = R.id.dashboardIpInputLayout;
            TextInputLayout dashboardIpInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (dashboardIpInputLayout == null) {
                break missingId;
            }

            id = R.id.dashboardPortInputField;
            TextInputEditText dashboardPortInputField = ViewBindings.findChildViewById(rootView, id);
            if (dashboardPortInputField == null) {
                break missingId;
            }

            id = R.id.dashboardPortInputLayout;
            TextInputLayout dashboardPortInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (dashboardPortInputLayout == null) {
                break missingId;
            }

            id = R.id.environmentEditText;
            AppCompatEditText environmentEditText = ViewBindings.findChildViewById(rootView, id);
            if (environmentEditText == null) {
                break missingId;
            }

            id = R.id.environmentLabel;
            AppCompatTextView environmentLabel = ViewBindings.findChildViewById(rootView, id);
            if (environmentLabel == null) {
                break missingId;
            }

            id = R.id.escapeConfirmButton;
            MaterialButton escapeConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (escapeConfirmButton == null) {
                break missingId;
            }

            // The toolbar ID is shared with other screens' layouts and is resolved here within
            // this root only.
            id = R.id.toolbar;
            // Found as a plain View because it is the root of an included layout that has its own
            // binding class.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Wraps the included toolbar so its inner views are reached through the nested
            // binding.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // The ConstraintLayout cast throws ClassCastException if the root is any other type,
            // even when every child was found.
            return new DashboardBinding((ConstraintLayout) rootView, dashboardIpInputField,
                    dashboardIpInputLayout, dashboardPortInputField, dashboardPortInputLayout,
                    environmentEditText, environmentLabel, escapeConfirmButton, binding_toolbar);
        }
        // Only reached via break; the message is the fixed prefix followed by the missing ID's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
