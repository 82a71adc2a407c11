package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.mirorix.malus.payment.ProductionLayout;
import com.google.android.material.button.MaterialButton;

import viewbinding.ViewBindings;

/**
 * Binds a purchase screen whose root is a ConstraintLayout. All 24 child fields are looked up by
 * id from that root and are non-null after bind.
 */
public final class PrivilegePurchaseBinding implements viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This is a text view, not a button, despite the name. Only View and TextView methods apply to
     * it.
     */
    @NonNull
    public final AppCompatTextView cardActiveButton;

    /**
     * The contentLayout id is also used by ProfileHeaderBinding. Each lookup starts from the root
     * passed to its own bind.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * exchangeConfirmButton and purchaseConfirmButton are separate buttons. Both must be present
     * in the layout, whichever one is visible.
     */
    @NonNull
    public final MaterialButton exchangeConfirmButton;

    /**
     * Held as a plain View, so any view class at this id satisfies the lookup; the same holds for
     * privilegePurchaseBackground.
     */
    @NonNull
    public final View privilegeContentSwitchBackground;

    @NonNull
    public final MaterialButton privilegeDetailButton;

    /**
     * The three guidelines are required like any other child. Removing one from the layout makes
     * bind throw, even though it only positions other views.
     */
    @NonNull
    public final Guideline privilegeEndGuideline;

    /**
     * This is an image view, not a layout, despite the name.
     */
    @NonNull
    public final AppCompatImageView privilegeFeatureLayout;

    @NonNull
    public final MaterialButton privilegeGameButton;

    @NonNull
    public final View privilegePurchaseBackground;

    @NonNull
    public final Guideline privilegeStartGuideline;

    @NonNull
    public final AppCompatTextView privilegeTitle;

    @NonNull
    public final Guideline privilegeTopGuideline;

    @NonNull
    public final MaterialButton privilegeTurboButton;

    @NonNull
    public final AppCompatTextView privilegeUserNameLabel;

    @NonNull
    public final AppCompatTextView privilegeUserStatueLabel;

    @NonNull
    public final AppCompatImageView privilegeUserTypeIcon;

    @NonNull
    public final AppCompatImageView privilegeUserTypeTag;

    @NonNull
    public final MaterialButton purchaseConfirmButton;

    @NonNull
    public final AppCompatTextView purchaseCurrencyUnitLabel;

    @NonNull
    public final FrameLayout purchaseFetchRetryView;

    @NonNull
    public final AppCompatTextView purchaseLagTipsLabel;

    /**
     * ProductionLayout is a custom view class, and the layout must declare that class at this id.
     */
    @NonNull
    public final ProductionLayout purchaseLayout;

    @NonNull
    public final ContentLoadingProgressBar purchaseProgressBar;

    @NonNull
    public final AppCompatTextView purchaseTermLabel;

    /**
     * The constructor is private and bind is its only caller, so no instance exists with a null
     * field.
     */
    private PrivilegePurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView cardActiveButton, @NonNull ConstraintLayout contentLayout, @NonNull MaterialButton exchangeConfirmButton, @NonNull View privilegeContentSwitchBackground, @NonNull MaterialButton privilegeDetailButton, @NonNull Guideline privilegeEndGuideline, @NonNull AppCompatImageView privilegeFeatureLayout, @NonNull MaterialButton privilegeGameButton, @NonNull View privilegePurchaseBackground, @NonNull Guideline privilegeStartGuideline, @NonNull AppCompatTextView privilegeTitle, @NonNull Guideline privilegeTopGuideline, @NonNull MaterialButton privilegeTurboButton, @NonNull AppCompatTextView privilegeUserNameLabel, @NonNull AppCompatTextView privilegeUserStatueLabel, @NonNull AppCompatImageView privilegeUserTypeIcon, @NonNull AppCompatImageView privilegeUserTypeTag, @NonNull MaterialButton purchaseConfirmButton, @NonNull AppCompatTextView purchaseCurrencyUnitLabel, @NonNull FrameLayout purchaseFetchRetryView, @NonNull AppCompatTextView purchaseLagTipsLabel, @NonNull ProductionLayout purchaseLayout, @NonNull ContentLoadingProgressBar purchaseProgressBar, @NonNull AppCompatTextView purchaseTermLabel) {
        this.rootView = rootView;
        this.cardActiveButton = cardActiveButton;
        this.contentLayout = contentLayout;
        this.exchangeConfirmButton = exchangeConfirmButton;
        this.privilegeContentSwitchBackground = privilegeContentSwitchBackground;
        this.privilegeDetailButton = privilegeDetailButton;
        this.privilegeEndGuideline = privilegeEndGuideline;
        this.privilegeFeatureLayout = privilegeFeatureLayout;
        this.privilegeGameButton = privilegeGameButton;
        this.privilegePurchaseBackground = privilegePurchaseBackground;
        this.privilegeStartGuideline = privilegeStartGuideline;
        this.privilegeTitle = privilegeTitle;
        this.privilegeTopGuideline = privilegeTopGuideline;
        this.privilegeTurboButton = privilegeTurboButton;
        this.privilegeUserNameLabel = privilegeUserNameLabel;
        this.privilegeUserStatueLabel = privilegeUserStatueLabel;
        this.privilegeUserTypeIcon = privilegeUserTypeIcon;
        this.privilegeUserTypeTag = privilegeUserTypeTag;
        this.purchaseConfirmButton = purchaseConfirmButton;
        this.purchaseCurrencyUnitLabel = purchaseCurrencyUnitLabel;
        this.purchaseFetchRetryView = purchaseFetchRetryView;
        this.purchaseLagTipsLabel = purchaseLagTipsLabel;
        this.purchaseLayout = purchaseLayout;
        this.purchaseProgressBar = purchaseProgressBar;
        this.purchaseTermLabel = purchaseTermLabel;
    }

    /**
     * Takes the root of the inflated layout. The binding keeps references to that root and its
     * children for as long as it lives.
     */
    @NonNull
    public static PrivilegePurchaseBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in alphabetical field order, from cardActiveButton to purchaseTermLabel. When
        // several views are missing, the message names only the first. New views should keep that
        // order.
        missingId:
        {
            AppCompatTextView cardActiveButton = ViewBindings.findChildViewById(rootView, R.ViewId.cardActiveButton);
            if (cardActiveButton == null) {
                id = R.ViewId.cardActiveButton;
                break missingId;
            }

            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.ViewId.contentLayout);
            if (contentLayout == null) {
                id = R.ViewId.contentLayout;
                break missingId;
            }

            MaterialButton exchangeConfirmButton = ViewBindings.findChildViewById(rootView, R.ViewId.exchangeConfirmButton);
            if (exchangeConfirmButton == null) {
                id = R.ViewId.exchangeConfirmButton;
                break missingId;
            }

            View privilegeContentSwitchBackground = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeContentSwitchBackground);
            if (privilegeContentSwitchBackground == null) {
                id = R.ViewId.privilegeContentSwitchBackground;
                break missingId;
            }

            MaterialButton privilegeDetailButton = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeDetailButton);
            if (privilegeDetailButton == null) {
                id = R.ViewId.privilegeDetailButton;
                break missingId;
            }

            Guideline privilegeEndGuideline = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeEndGuideline);
            if (privilegeEndGuideline == null) {
                id = R.ViewId.privilegeEndGuideline;
                break missingId;
            }

            AppCompatImageView privilegeFeatureLayout = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeFeatureLayout);
            if (privilegeFeatureLayout == null) {
                id = R.ViewId.privilegeFeatureLayout;
                break missingId;
            }

            MaterialButton privilegeGameButton = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeGameButton);
            if (privilegeGameButton == null) {
                id = R.ViewId.privilegeGameButton;
                break missingId;
            }

            View privilegePurchaseBackground = ViewBindings.findChildViewById(rootView, R.ViewId.privilegePurchaseBackground);
            if (privilegePurchaseBackground == null) {
                id = R.ViewId.privilegePurchaseBackground;
                break missingId;
            }

            Guideline privilegeStartGuideline = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeStartGuideline);
            if (privilegeStartGuideline == null) {
                id = R.ViewId.privilegeStartGuideline;
                break missingId;
            }

            AppCompatTextView privilegeTitle = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeTitle);
            if (privilegeTitle == null) {
                id = R.ViewId.privilegeTitle;
                break missingId;
            }

            Guideline privilegeTopGuideline = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeTopGuideline);
            if (privilegeTopGuideline == null) {
                id = R.ViewId.privilegeTopGuideline;
                break missingId;
            }

            MaterialButton privilegeTurboButton = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeTurboButton);
            if (privilegeTurboButton == null) {
                id = R.ViewId.privilegeTurboButton;
                break missingId;
            }

            AppCompatTextView privilegeUserNameLabel = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeUserNameLabel);
            if (privilegeUserNameLabel == null) {
                id = R.ViewId.privilegeUserNameLabel;
                break missingId;
            }

            AppCompatTextView privilegeUserStatueLabel = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeUserStatueLabel);
            if (privilegeUserStatueLabel == null) {
                id = R.ViewId.privilegeUserStatueLabel;
                break missingId;
            }

            AppCompatImageView privilegeUserTypeIcon = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeUserTypeIcon);
            if (privilegeUserTypeIcon == null) {
                id = R.ViewId.privilegeUserTypeIcon;
                break missingId;
            }

            AppCompatImageView privilegeUserTypeTag = ViewBindings.findChildViewById(rootView, R.ViewId.privilegeUserTypeTag);
            if (privilegeUserTypeTag == null) {
                id = R.ViewId.privilegeUserTypeTag;
                break missingId;
            }

            MaterialButton purchaseConfirmButton = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseConfirmButton);
            if (purchaseConfirmButton == null) {
                id = R.ViewId.purchaseConfirmButton;
                break missingId;
            }

            AppCompatTextView purchaseCurrencyUnitLabel = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseCurrencyUnitLabel);
            if (purchaseCurrencyUnitLabel == null) {
                id = R.ViewId.purchaseCurrencyUnitLabel;
                break missingId;
            }

            // Held as a FrameLayout container rather than a single control.
            FrameLayout purchaseFetchRetryView = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseFetchRetryView);
            if (purchaseFetchRetryView == null) {
                id = R.ViewId.purchaseFetchRetryView;
                break missingId;
            }

            AppCompatTextView purchaseLagTipsLabel = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseLagTipsLabel);
            if (purchaseLagTipsLabel == null) {
                id = R.ViewId.purchaseLagTipsLabel;
                break missingId;
            }

            // A view at this id that is not a ProductionLayout fails the typed assignment with
            // ClassCastException, not with the missing-view error below.
            ProductionLayout purchaseLayout = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseLayout);
            if (purchaseLayout == null) {
                id = R.ViewId.purchaseLayout;
                break missingId;
            }

            ContentLoadingProgressBar purchaseProgressBar = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseProgressBar);
            if (purchaseProgressBar == null) {
                id = R.ViewId.purchaseProgressBar;
                break missingId;
            }

            AppCompatTextView purchaseTermLabel = ViewBindings.findChildViewById(rootView, R.ViewId.purchaseTermLabel);
            if (purchaseTermLabel == null) {
                id = R.ViewId.purchaseTermLabel;
                break missingId;
            }

            // The root cast comes last, so a wrong root type is reported only after all 24
            // children were found.
            return new PrivilegePurchaseBinding((ConstraintLayout) rootView, cardActiveButton, contentLayout, exchangeConfirmButton, privilegeContentSwitchBackground, privilegeDetailButton, privilegeEndGuideline, privilegeFeatureLayout, privilegeGameButton, privilegePurchaseBackground, privilegeStartGuideline, privilegeTitle, privilegeTopGuideline, privilegeTurboButton, privilegeUserNameLabel, privilegeUserStatueLabel, privilegeUserTypeIcon, privilegeUserTypeTag, purchaseConfirmButton, purchaseCurrencyUnitLabel, purchaseFetchRetryView, purchaseLagTipsLabel, purchaseLayout, purchaseProgressBar, purchaseTermLabel);
        }
        // Example message: "Missing required view with ID: <package>:id/purchaseTermLabel".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
