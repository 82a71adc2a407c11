/*
 * Holds typed references to the views of the sign-in and sign-up screen: code, email, password and
 * referral inputs with their layouts, a mobile input layout, tabs, a terms checkbox, switch links,
 * progress bars, confirm and social login buttons, a signup tips panel, and a nested toolbar
 * binding. The static bind method walks the ids one at a time in a fixed order under the given
 * root and throws as soon as one cannot be found, naming that id. Only when all of them resolve
 * does it call the private constructor, so a returned binding never has a null field. getRoot
 * returns the root layout that bind was given.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.mirorix.malus.auth.ui.MobileInputLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AuthBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; contentLayout refers to the same object.
     */
    private final ConstraintLayout rootLayout;

    public final Group authCodeGroup;

    /**
     * Looked up under R.id.authCodeInputField; the field drops the Field suffix. The email,
     * password and referral inputs follow the same pattern.
     */
    public final TextInputEditText authCodeInput;

    public final TextInputLayout authCodeInputLayout;

    public final MaterialButton authConfirmButton;

    public final TextInputEditText authEmailInput;

    public final TextInputLayout authEmailInputLayout;

    public final Guideline authEndGuideline;

    /**
     * Found by id and cast like the other views; bind does nothing more with it than the null
     * check.
     */
    public final MobileInputLayout authMobileInputLayout;

    public final TextInputEditText authPasswordInput;

    public final TextInputLayout authPasswordInputLayout;

    public final ContentLoadingProgressBar authProgressBar;

    public final TextInputEditText authReferCodeInput;

    public final TextInputLayout authReferCodeInputLayout;

    public final Guideline authStartGuideline;

    public final AppCompatTextView authSwitchForgetView;

    public final AppCompatTextView authSwitchLoginView;

    public final AppCompatTextView authSwitchSignupView;

    public final MaterialCheckBox authTermCheckbox;

    public final TabLayout authTypeLayout;

    public final AppCompatTextView fetchCodeButton;

    public final ContentLoadingProgressBar fetchCodeProgressBar;

    public final MaterialButton googleLoginButton;

    /**
     * Not found by id: bind assigns it the root view itself, so contentLayout and getRoot() return
     * the same ConstraintLayout.
     */
    public final ConstraintLayout contentLayout;

    public final AppCompatImageButton signupTipsCloseButton;

    public final AppCompatTextView signupTipsLabel;

    public final ConstraintLayout signupTipsLayout;

    /**
     * Nested binding made by ToolbarBinding.bind from the view under R.id.toolbar, so the
     * toolbar's own child views are reached through this field.
     */
    public final ToolbarBinding toolbar;

    public final AppCompatTextView unbindDeviceButton;

    public final MaterialButton wechatLoginButton;

    /**
     * The constructor only stores its arguments. authPasswordInputParam is stored in
     * authPasswordInput, and the first and twenty-fourth arguments receive the same root object.
     */
    private AuthBinding(ConstraintLayout rootLayout, Group authCodeGroup, TextInputEditText authCodeInput,
            TextInputLayout authCodeInputLayout, MaterialButton authConfirmButton, TextInputEditText authEmailInput,
            TextInputLayout authEmailInputLayout, Guideline authEndGuideline,
            MobileInputLayout authMobileInputLayout, TextInputEditText authPasswordInputParam,
            TextInputLayout authPasswordInputLayout, ContentLoadingProgressBar authProgressBar,
            TextInputEditText authReferCodeInput, TextInputLayout authReferCodeInputLayout,
            Guideline authStartGuideline, AppCompatTextView authSwitchForgetView,
            AppCompatTextView authSwitchLoginView, AppCompatTextView authSwitchSignupView,
            MaterialCheckBox authTermCheckbox, TabLayout authTypeLayout, AppCompatTextView fetchCodeButton,
            ContentLoadingProgressBar fetchCodeProgressBar, MaterialButton googleLoginButton,
            ConstraintLayout contentLayout, AppCompatImageButton signupTipsCloseButton,
            AppCompatTextView signupTipsLabel, ConstraintLayout signupTipsLayout, ToolbarBinding toolbar,
            AppCompatTextView unbindDeviceButton, MaterialButton wechatLoginButton) {
        this.rootLayout = rootLayout;
        this.authCodeGroup = authCodeGroup;
        this.authCodeInput = authCodeInput;
        this.authCodeInputLayout = authCodeInputLayout;
        this.authConfirmButton = authConfirmButton;
        this.authEmailInput = authEmailInput;
        this.authEmailInputLayout = authEmailInputLayout;
        this.authEndGuideline = authEndGuideline;
        this.authMobileInputLayout = authMobileInputLayout;
        this.authPasswordInput = authPasswordInputParam;
        this.authPasswordInputLayout = authPasswordInputLayout;
        this.authProgressBar = authProgressBar;
        this.authReferCodeInput = authReferCodeInput;
        this.authReferCodeInputLayout = authReferCodeInputLayout;
        this.authStartGuideline = authStartGuideline;
        this.authSwitchForgetView = authSwitchForgetView;
        this.authSwitchLoginView = authSwitchLoginView;
        this.authSwitchSignupView = authSwitchSignupView;
        this.authTermCheckbox = authTermCheckbox;
        this.authTypeLayout = authTypeLayout;
        this.fetchCodeButton = fetchCodeButton;
        this.fetchCodeProgressBar = fetchCodeProgressBar;
        this.googleLoginButton = googleLoginButton;
        this.contentLayout = contentLayout;
        this.signupTipsCloseButton = signupTipsCloseButton;
        this.signupTipsLabel = signupTipsLabel;
        this.signupTipsLayout = signupTipsLayout;
        this.toolbar = toolbar;
        this.unbindDeviceButton = unbindDeviceButton;
        this.wechatLoginButton = wechatLoginButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Twenty-nine lookups run in the order written, each overwriting id before it searches, so the
     * thrown message always names the earliest missing view in that order; for example, if
     * authEmailInputLayout and wechatLoginButton are both absent, only authEmailInputLayout is
     * reported.
     */
    public static AuthBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.authCodeGroup;
            Group authCodeGroup = ViewBindings.findChildViewById(rootView, id);
            if (authCodeGroup == null) {
                break missingId;
            }
            id = R.id.authCodeInputField;
            TextInputEditText authCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (authCodeInput == null) {
                break missingId;
            }
            id = R.id.authCodeInputLayout;
            TextInputLayout authCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (authCodeInputLayout == null) {
                break missingId;
            }
            id = R.id.authConfirmButton;
            MaterialButton authConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (authConfirmButton == null) {
                break missingId;
            }
            id = R.id.authEmailInputField;
            TextInputEditText authEmailInput = ViewBindings.findChildViewById(rootView, id);
            if (authEmailInput == null) {
                break missingId;
            }
            id = R.id.authEmailInputLayout;
            TextInputLayout authEmailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (authEmailInputLayout == null) {
                break missingId;
            }
            id = R.id.authEndGuideline;
            Guideline authEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (authEndGuideline == null) {
                break missingId;
            }
            id = R.id.authMobileInputLayout;
            MobileInputLayout authMobileInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (authMobileInputLayout == null) {
                break missingId;
            }
            id = R.id.authPasswordInputField;
            TextInputEditText authPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (authPasswordInput == null) {
                break missingId;
            }
            id = R.id.authPasswordInputLayout;
            TextInputLayout authPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (authPasswordInputLayout == null) {
                break missingId;
            }
            id = R.id.authProgressBar;
            ContentLoadingProgressBar authProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (authProgressBar == null) {
                break missingId;
            }
            id = R.id.authReferCodeInputField;
            TextInputEditText authReferCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (authReferCodeInput == null) {
                break missingId;
            }
            id = R.id.authReferCodeInputLayout;
            TextInputLayout authReferCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (authReferCodeInputLayout == null) {
                break missingId;
            }
            id = R.id.authStartGuideline;
            Guideline authStartGuideline = ViewBindings.findChildViewById(rootView, id);
            if (authStartGuideline == null) {
                break missingId;
            }
            id = R.id.authSwitchForgetView;
            AppCompatTextView authSwitchForgetView = ViewBindings.findChildViewById(rootView, id);
            if (authSwitchForgetView == null) {
                break missingId;
            }
            id = R.id.authSwitchLoginView;
            AppCompatTextView authSwitchLoginView = ViewBindings.findChildViewById(rootView, id);
            if (authSwitchLoginView == null) {
                break missingId;
            }
            id = R.id.authSwitchSignupView;
            AppCompatTextView authSwitchSignupView = ViewBindings.findChildViewById(rootView, id);
            if (authSwitchSignupView == null) {
                break missingId;
            }
            id = R.id.authTermCheckbox;
            MaterialCheckBox authTermCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (authTermCheckbox == null) {
                break missingId;
            }
            id = R.id.authTypeLayout;
            TabLayout authTypeLayout = ViewBindings.findChildViewById(rootView, id);
            if (authTypeLayout == null) {
                break missingId;
            }
            id = R.id.fetchCodeButton;
            AppCompatTextView fetchCodeButton = ViewBindings.findChildViewById(rootView, id);
            if (fetchCodeButton == null) {
                break missingId;
            }
            id = R.id.fetchCodeProgressBar;
            ContentLoadingProgressBar fetchCodeProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (fetchCodeProgressBar == null) {
                break missingId;
            }
            id = R.id.googleLoginButton;
            MaterialButton googleLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (googleLoginButton == null) {
                break missingId;
            }
            // The root is cast here, partway through the lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException before the signup tips, toolbar, unbind
            // and WeChat ids are ever checked, and no missing-view message is produced for them.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.signupTipsCloseButton;
            AppCompatImageButton signupTipsCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (signupTipsCloseButton == null) {
                break missingId;
            }
            id = R.id.signupTipsLabel;
            AppCompatTextView signupTipsLabel = ViewBindings.findChildViewById(rootView, id);
            if (signupTipsLabel == null) {
                break missingId;
            }
            id = R.id.signupTipsLayout;
            ConstraintLayout signupTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (signupTipsLayout == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The toolbar binding is built before the last two lookups, so if unbindDeviceButton
            // or wechatLoginButton is missing, this nested binding is discarded and the
            // missing-view exception is thrown anyway.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
            id = R.id.unbindDeviceButton;
            AppCompatTextView unbindDeviceButton = ViewBindings.findChildViewById(rootView, id);
            if (unbindDeviceButton == null) {
                break missingId;
            }
            id = R.id.wechatLoginButton;
            MaterialButton wechatLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (wechatLoginButton == null) {
                break missingId;
            }
            // The arguments must follow the constructor's parameter order exactly; the root
            // appears twice, first as rootLayout and again as contentLayout.
            return new AuthBinding((ConstraintLayout) rootView, authCodeGroup, authCodeInput, authCodeInputLayout, authConfirmButton, authEmailInput, authEmailInputLayout, authEndGuideline, authMobileInputLayout, authPasswordInput, authPasswordInputLayout, authProgressBar, authReferCodeInput, authReferCodeInputLayout, authStartGuideline, authSwitchForgetView, authSwitchLoginView, authSwitchSignupView, authTermCheckbox, authTypeLayout, fetchCodeButton, fetchCodeProgressBar, googleLoginButton, contentLayout, signupTipsCloseButton, signupTipsLabel, signupTipsLayout, binding_toolbar, unbindDeviceButton, wechatLoginButton);
        }
        // id holds the last value assigned before the break, which is the missing view's id;
        // getResourceName expands it to the package:type/entry form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
