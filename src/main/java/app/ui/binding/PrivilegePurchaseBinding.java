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

import androidx.viewbinding.ViewBindings;

/**
 * Binds a purchase screen whose root is a ConstraintLayout. All 24 child fields are looked up by
 * id from that root and are non-null after bind.
 */
public final class PrivilegePurchaseBinding implements androidx.viewbinding.ViewBinding {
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
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PrivilegePurchaseBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in alphabetical field order, from cardActiveButton to purchaseTermLabel. When
        // several views are missing, the message names only the first. New views should keep that
        // order.
        missingId:
        {
            AppCompatTextView cardActiveButton = ViewBindings.findChildViewById(rootView, R.id.cardActiveButton);
            if (cardActiveButton == null) {
                id = R.id.cardActiveButton;
                break missingId;
            }

            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
            if (contentLayout == null) {
                id = R.id.contentLayout;
                break missingId;
            }

            MaterialButton exchangeConfirmButton = ViewBindings.findChildViewById(rootView, R.id.exchangeConfirmButton);
            if (exchangeConfirmButton == null) {
                id = R.id.exchangeConfirmButton;
                break missingId;
            }

            View privilegeContentSwitchBackground = ViewBindings.findChildViewById(rootView, R.id.privilegeContentSwitchBackground);
            if (privilegeContentSwitchBackground == null) {
                id = R.id.privilegeContentSwitchBackground;
                break missingId;
            }

            MaterialButton privilegeDetailButton = ViewBindings.findChildViewById(rootView, R.id.privilegeDetailButton);
            if (privilegeDetailButton == null) {
                id = R.id.privilegeDetailButton;
                break missingId;
            }

            Guideline privilegeEndGuideline = ViewBindings.findChildViewById(rootView, R.id.privilegeEndGuideline);
            if (privilegeEndGuideline == null) {
                id = R.id.privilegeEndGuideline;
                break missingId;
            }

            AppCompatImageView privilegeFeatureLayout = ViewBindings.findChildViewById(rootView, R.id.privilegeFeatureLayout);
            if (privilegeFeatureLayout == null) {
                id = R.id.privilegeFeatureLayout;
                break missingId;
            }

            MaterialButton privilegeGameButton = ViewBindings.findChildViewById(rootView, R.id.privilegeGameButton);
            if (privilegeGameButton == null) {
                id = R.id.privilegeGameButton;
                break missingId;
            }

            View privilegePurchaseBackground = ViewBindings.findChildViewById(rootView, R.id.privilegePurchaseBackground);
            if (privilegePurchaseBackground == null) {
                id = R.id.privilegePurchaseBackground;
                break missingId;
            }

            Guideline privilegeStartGuideline = ViewBindings.findChildViewById(rootView, R.id.privilegeStartGuideline);
            if (privilegeStartGuideline == null) {
                id = R.id.privilegeStartGuideline;
                break missingId;
            }

            AppCompatTextView privilegeTitle = ViewBindings.findChildViewById(rootView, R.id.privilegeTitle);
            if (privilegeTitle == null) {
                id = R.id.privilegeTitle;
                break missingId;
            }

            Guideline privilegeTopGuideline = ViewBindings.findChildViewById(rootView, R.id.privilegeTopGuideline);
            if (privilegeTopGuideline == null) {
                id = R.id.privilegeTopGuideline;
                break missingId;
            }

            MaterialButton privilegeTurboButton = ViewBindings.findChildViewById(rootView, R.id.privilegeTurboButton);
            if (privilegeTurboButton == null) {
                id = R.id.privilegeTurboButton;
                break missingId;
            }

            AppCompatTextView privilegeUserNameLabel = ViewBindings.findChildViewById(rootView, R.id.privilegeUserNameLabel);
            if (privilegeUserNameLabel == null) {
                id = R.id.privilegeUserNameLabel;
                break missingId;
            }

            AppCompatTextView privilegeUserStatueLabel = ViewBindings.findChildViewById(rootView, R.id.privilegeUserStatueLabel);
            if (privilegeUserStatueLabel == null) {
                id = R.id.privilegeUserStatueLabel;
                break missingId;
            }

            AppCompatImageView privilegeUserTypeIcon = ViewBindings.findChildViewById(rootView, R.id.privilegeUserTypeIcon);
            if (privilegeUserTypeIcon == null) {
                id = R.id.privilegeUserTypeIcon;
                break missingId;
            }

            AppCompatImageView privilegeUserTypeTag = ViewBindings.findChildViewById(rootView, R.id.privilegeUserTypeTag);
            if (privilegeUserTypeTag == null) {
                id = R.id.privilegeUserTypeTag;
                break missingId;
            }

            MaterialButton purchaseConfirmButton = ViewBindings.findChildViewById(rootView, R.id.purchaseConfirmButton);
            if (purchaseConfirmButton == null) {
                id = R.id.purchaseConfirmButton;
                break missingId;
            }

            AppCompatTextView purchaseCurrencyUnitLabel = ViewBindings.findChildViewById(rootView, R.id.purchaseCurrencyUnitLabel);
            if (purchaseCurrencyUnitLabel == null) {
                id = R.id.purchaseCurrencyUnitLabel;
                break missingId;
            }

            // Held as a FrameLayout container rather than a single control.
            FrameLayout purchaseFetchRetryView = ViewBindings.findChildViewById(rootView, R.id.purchaseFetchRetryView);
            if (purchaseFetchRetryView == null) {
                id = R.id.purchaseFetchRetryView;
                break missingId;
            }

            AppCompatTextView purchaseLagTipsLabel = ViewBindings.findChildViewById(rootView, R.id.purchaseLagTipsLabel);
            if (purchaseLagTipsLabel == null) {
                id = R.id.purchaseLagTipsLabel;
                break missingId;
            }

            // A view at this id that is not a ProductionLayout fails the typed assignment with
            // ClassCastException, not with the missing-view error below.
            ProductionLayout purchaseLayout = ViewBindings.findChildViewById(rootView, R.id.purchaseLayout);
            if (purchaseLayout == null) {
                id = R.id.purchaseLayout;
                break missingId;
            }

            ContentLoadingProgressBar purchaseProgressBar = ViewBindings.findChildViewById(rootView, R.id.purchaseProgressBar);
            if (purchaseProgressBar == null) {
                id = R.id.purchaseProgressBar;
                break missingId;
            }

            AppCompatTextView purchaseTermLabel = ViewBindings.findChildViewById(rootView, R.id.purchaseTermLabel);
            if (purchaseTermLabel == null) {
                id = R.id.purchaseTermLabel;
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
