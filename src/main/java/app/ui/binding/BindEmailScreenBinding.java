/*
 * Wraps a screen layout rooted in a ConstraintLayout so callers reach its text fields, labels,
 * progress bars, buttons, dividers, guides and groups through typed final fields instead of
 * repeated id lookups. An instance comes only from the static bind method. It checks the child ids
 * one after another under the given root and stops at the first that is absent, throwing with that
 * id's resource name; otherwise it hands every found view to the private constructor. The root
 * object is exposed twice, through getRoot and through the public emailPanel field. The child with
 * id toolbar is kept not as a view but as a nested ToolbarBinding made from it.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding for helping find the views inside a layout.
 */
public final class BindEmailScreenBinding implements ViewBinding {
    /**
     * Root of the bound layout, returned by getRoot; bind puts the same object into emailPanel, so
     * the two never differ.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under id bindAccountInfoBarrier; a ConstraintLayout Barrier is a positioning helper
     * that draws nothing and follows the edge of the views it references.
     */
    @NonNull
    public final Barrier accountInfoBarrier;

    /**
     * Holds the view with id bindEmailCodeButton; it is typed as a text view rather than a button,
     * so click handling goes through the plain View API.
     */
    @NonNull
    public final AppCompatTextView bindEmailCodeButton;

    @NonNull
    public final TextInputEditText emailCodeInput;

    @NonNull
    public final TextInputLayout emailCodeInputLayout;

    /**
     * One of two ContentLoadingProgressBar fields; that class delays showing and hiding through
     * its show and hide methods, so setting visibility directly skips those delays.
     */
    @NonNull
    public final ContentLoadingProgressBar emailCodeProgressBar;

    @NonNull
    public final AppCompatTextView emailCodeTitleLabel;

    @NonNull
    public final MaterialButton bindEmailConfirmButton;

    @NonNull
    public final Guideline emailEndGuideline;

    @NonNull
    public final View emailFirstDivider;

    /**
     * Group found under id bindEmailGroup; changing a Group's visibility or elevation is applied
     * to every view it references, which can override a visibility set on one of those views
     * alone.
     */
    @NonNull
    public final Group bindEmailGroup;

    @NonNull
    public final TextInputEditText emailInput;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final ContentLoadingProgressBar emailProgressBar;

    @NonNull
    public final TextInputEditText emailPwdInput;

    @NonNull
    public final TextInputLayout emailPwdInputLayout;

    @NonNull
    public final AppCompatTextView emailPwdTitleLabel;

    /**
     * Not a looked-up child: bind stores the root view itself here, so this is the very object
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout emailPanel;

    @NonNull
    public final View emailSecondDivider;

    @NonNull
    public final Guideline emailStartGuideline;

    @NonNull
    public final View emailThirdDivider;

    @NonNull
    public final AppCompatTextView emailTipLabel;

    @NonNull
    public final AppCompatTextView emailTitleLabel;

    @NonNull
    public final TextInputEditText mobileCountryCodeInput;

    @NonNull
    public final TextInputLayout mobileCountryCodeInputLayout;

    @NonNull
    public final AppCompatTextView mobileCountryCodeTitleLabel;

    @NonNull
    public final View mobileFirstDivider;

    /**
     * Group found under id bindMobileGroup, with the same reach over its referenced views as
     * bindEmailGroup.
     */
    @NonNull
    public final Group bindMobileGroup;

    @NonNull
    public final TextInputEditText mobileInput;

    @NonNull
    public final TextInputLayout mobileInputLayout;

    @NonNull
    public final AppCompatTextView mobileTitleLabel;

    /**
     * Nested binding made from the child with id toolbar; the raw toolbar view is not stored in
     * this class.
     */
    @NonNull
    public final ToolbarBinding toolbar;

    /**
     * Reached only from bind, after every view has been found, and stores each argument unchanged.
     * Four parameters land in fields with a different name: emailCodeButton in
     * bindEmailCodeButton, emailConfirmButton in bindEmailConfirmButton, emailGroup in
     * bindEmailGroup and mobileGroup in bindMobileGroup.
     */
    private BindEmailScreenBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier accountInfoBarrier, @NonNull AppCompatTextView emailCodeButton,
            @NonNull TextInputEditText emailCodeInput,
            @NonNull TextInputLayout emailCodeInputLayout,
            @NonNull ContentLoadingProgressBar emailCodeProgressBar,
            @NonNull AppCompatTextView emailCodeTitleLabel,
            @NonNull MaterialButton emailConfirmButton, @NonNull Guideline emailEndGuideline,
            @NonNull View emailFirstDivider, @NonNull Group emailGroup,
            @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
            @NonNull ContentLoadingProgressBar emailProgressBar,
            @NonNull TextInputEditText emailPwdInput,
            @NonNull TextInputLayout emailPwdInputLayout,
            @NonNull AppCompatTextView emailPwdTitleLabel,
            @NonNull ConstraintLayout emailPanel,
            @NonNull View emailSecondDivider,
            @NonNull Guideline emailStartGuideline,
            @NonNull View emailThirdDivider, @NonNull AppCompatTextView emailTipLabel,
            @NonNull AppCompatTextView emailTitleLabel,
            @NonNull TextInputEditText mobileCountryCodeInput,
            @NonNull TextInputLayout mobileCountryCodeInputLayout,
            @NonNull AppCompatTextView mobileCountryCodeTitleLabel,
            @NonNull View mobileFirstDivider, @NonNull Group mobileGroup,
            @NonNull TextInputEditText mobileInput, @NonNull TextInputLayout mobileInputLayout,
            @NonNull AppCompatTextView mobileTitleLabel, @NonNull ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.accountInfoBarrier = accountInfoBarrier;
        this.bindEmailCodeButton = emailCodeButton;
        this.emailCodeInput = emailCodeInput;
        this.emailCodeInputLayout = emailCodeInputLayout;
        this.emailCodeProgressBar = emailCodeProgressBar;
        this.emailCodeTitleLabel = emailCodeTitleLabel;
        this.bindEmailConfirmButton = emailConfirmButton;
        this.emailEndGuideline = emailEndGuideline;
        this.emailFirstDivider = emailFirstDivider;
        this.bindEmailGroup = emailGroup;
        this.emailInput = emailInput;
        this.emailInputLayout = emailInputLayout;
        this.emailProgressBar = emailProgressBar;
        this.emailPwdInput = emailPwdInput;
        this.emailPwdInputLayout = emailPwdInputLayout;
        this.emailPwdTitleLabel = emailPwdTitleLabel;
        this.emailPanel = emailPanel;
        this.emailSecondDivider = emailSecondDivider;
        this.emailStartGuideline = emailStartGuideline;
        this.emailThirdDivider = emailThirdDivider;
        this.emailTipLabel = emailTipLabel;
        this.emailTitleLabel = emailTitleLabel;
        this.mobileCountryCodeInput = mobileCountryCodeInput;
        this.mobileCountryCodeInputLayout = mobileCountryCodeInputLayout;
        this.mobileCountryCodeTitleLabel = mobileCountryCodeTitleLabel;
        this.mobileFirstDivider = mobileFirstDivider;
        this.bindMobileGroup = mobileGroup;
        this.mobileInput = mobileInput;
        this.mobileInputLayout = mobileInputLayout;
        this.mobileTitleLabel = mobileTitleLabel;
        this.toolbar = toolbar;
    }

    /**
     * Overrides the interface method with the narrower ConstraintLayout type, so callers need no
     * cast to use layout-specific calls.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Requires rootView to be a ConstraintLayout whose descendants include every id checked below.
     * Returns a new binding, or throws NullPointerException naming the first missing id in lookup
     * order, so later ids are not checked once one is missing.
     */
    @NonNull
    public static BindEmailScreenBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labelled block: every break jumps past the return to the code after the block, so the
        // throw there runs only after a lookup returned null, and id still holds the id of that
        // lookup.
        missingId: {
            id = R.id.bindAccountInfoBarrier;
            // findChildViewById searches the views under rootView, not rootView itself, and gives
            // null when none has the id. The result is then cast to the declared type, so a view
            // that has the id but another class fails with ClassCastException instead of the
            // missing-view message.
            Barrier accountInfoBarrier = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoBarrier == null) {
                break missingId;
            }

            id = R.id.bindEmailCodeButton;
            AppCompatTextView emailCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (emailCodeButton == null) {
                break missingId;
            }

            id = R.id.bindEmailCodeInputField;
            TextInputEditText emailCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (emailCodeInput == null) {
                break missingId;
            }

            id = R.id.bindEmailCodeInputLayout;
            TextInputLayout emailCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailCodeInputLayout == null) {
                break missingId;
            }

            id = R.id.bindEmailCodeProgressBar;
            ContentLoadingProgressBar emailCodeProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (emailCodeProgressBar == null) {
                break missingId;
            }

            id = R.id.bindEmailCodeTitleLabel;
            AppCompatTextView emailCodeTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailCodeTitleLabel == null) {
                break missingId;
            }

            id = R.id.bindEmailConfirmButton;
            MaterialButton emailConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (emailConfirmButton == null) {
                break missingId;
            }

            id = R.id.bindEmailEndGuideline;
            Guideline emailEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (emailEndGuideline == null) {
                break missingId;
            }

            id = R.id.bindEmailFirstDivider;
            View emailFirstDivider = ViewBindings.findChildViewById(rootView, id);
            if (emailFirstDivider == null) {
                break missingId;
            }

            id = R.id.bindEmailGroup;
            // Group, Barrier and Guideline helpers are found by id like any view, so removing one
            // from the layout also makes bind throw.
            Group emailGroup = ViewBindings.findChildViewById(rootView, id);
            if (emailGroup == null) {
                break missingId;
            }

            id = R.id.bindEmailInputField;
            TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.bindEmailInputLayout;
            TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailInputLayout == null) {
                break missingId;
            }

            id = R.id.bindEmailProgressBar;
            ContentLoadingProgressBar emailProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (emailProgressBar == null) {
                break missingId;
            }

            id = R.id.bindEmailPwdInputField;
            TextInputEditText emailPwdInput = ViewBindings.findChildViewById(rootView, id);
            if (emailPwdInput == null) {
                break missingId;
            }

            id = R.id.bindEmailPwdInputLayout;
            TextInputLayout emailPwdInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailPwdInputLayout == null) {
                break missingId;
            }

            id = R.id.bindEmailPwdTitleLabel;
            AppCompatTextView emailPwdTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailPwdTitleLabel == null) {
                break missingId;
            }

            // The panel is the root, so there is no lookup or null check. This cast throws
            // ClassCastException when rootView is not a ConstraintLayout; because it comes after
            // the lookups above, a missing id among them is reported before a wrong root type is.
            ConstraintLayout emailPanel = (ConstraintLayout) rootView;

            id = R.id.bindEmailSecondDivider;
            View emailSecondDivider = ViewBindings.findChildViewById(rootView, id);
            if (emailSecondDivider == null) {
                break missingId;
            }

            id = R.id.bindEmailStartGuideline;
            Guideline emailStartGuideline = ViewBindings.findChildViewById(rootView, id);
            if (emailStartGuideline == null) {
                break missingId;
            }

            id = R.id.bindEmailThirdDivider;
            View emailThirdDivider = ViewBindings.findChildViewById(rootView, id);
            if (emailThirdDivider == null) {
                break missingId;
            }

            id = R.id.bindEmailTipLabel;
            AppCompatTextView emailTipLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailTipLabel == null) {
                break missingId;
            }

            id = R.id.bindEmailTitleLabel;
            AppCompatTextView emailTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailTitleLabel == null) {
                break missingId;
            }

            id = R.id.bindMobileCountryCodeInputField;
            TextInputEditText mobileCountryCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (mobileCountryCodeInput == null) {
                break missingId;
            }

            id = R.id.bindMobileCountryCodeInputLayout;
            TextInputLayout mobileCountryCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (mobileCountryCodeInputLayout == null) {
                break missingId;
            }

            id = R.id.bindMobileCountryCodeTitleLabel;
            AppCompatTextView mobileCountryCodeTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (mobileCountryCodeTitleLabel == null) {
                break missingId;
            }

            id = R.id.bindMobileFirstDivider;
            View mobileFirstDivider = ViewBindings.findChildViewById(rootView, id);
            if (mobileFirstDivider == null) {
                break missingId;
            }

            id = R.id.bindMobileGroup;
            Group mobileGroup = ViewBindings.findChildViewById(rootView, id);
            if (mobileGroup == null) {
                break missingId;
            }

            id = R.id.bindMobileInputField;
            TextInputEditText mobileInput = ViewBindings.findChildViewById(rootView, id);
            if (mobileInput == null) {
                break missingId;
            }

            id = R.id.bindMobileInputLayout;
            TextInputLayout mobileInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (mobileInputLayout == null) {
                break missingId;
            }

            id = R.id.bindMobileTitleLabel;
            AppCompatTextView mobileTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (mobileTitleLabel == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // Looked up as a plain View, since only the binding built from it is kept.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Runs only after every other view was found; an exception thrown by
            // ToolbarBinding.bind propagates as is rather than through the missing-id message
            // below.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // rootView is passed as the root and, through emailPanel, as the panel, so the two
            // fields hold one object.
            return new BindEmailScreenBinding((ConstraintLayout) rootView, accountInfoBarrier,
                    emailCodeButton, emailCodeInput, emailCodeInputLayout, emailCodeProgressBar,
                    emailCodeTitleLabel, emailConfirmButton, emailEndGuideline, emailFirstDivider,
                    emailGroup, emailInput, emailInputLayout, emailProgressBar, emailPwdInput,
                    emailPwdInputLayout, emailPwdTitleLabel, emailPanel, emailSecondDivider,
                    emailStartGuideline, emailThirdDivider, emailTipLabel, emailTitleLabel,
                    mobileCountryCodeInput, mobileCountryCodeInputLayout,
                    mobileCountryCodeTitleLabel, mobileFirstDivider, mobileGroup, mobileInput,
                    mobileInputLayout, mobileTitleLabel, binding_toolbar);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form, so for a layout lacking the toolbar child the message ends in
        // id/toolbar.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see an incomplete layout as this NullPointerException; nothing here catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
