package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binds the profile content block. It is built from the view that ProfileHeaderBinding finds by
 * the contentLayout id, and every lookup starts from that view, not from the header root.
 */
public final class ProfileContentBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each field drops the "profile" prefix of its id; for example, aboutLabel is found by
     * profileAboutLabel.
     */
    @NonNull
    public final AppCompatTextView aboutLabel;

    /**
     * This is a FrameLayout, not a text view, despite the name. The same holds for shareLabel and
     * ticketLabel.
     */
    @NonNull
    public final FrameLayout activityLabel;

    @NonNull
    public final AppCompatTextView activityMarkLabel;

    @NonNull
    public final AppCompatTextView appSettingsLabel;

    @NonNull
    public final AppCompatImageView bannerBadge;

    @NonNull
    public final AppCompatTextView bannerExpiredLabel;

    @NonNull
    public final ConstraintLayout bannerLayout;

    @NonNull
    public final AppCompatTextView bannerPrivilege;

    @NonNull
    public final AppCompatTextView bannerTitle;

    /**
     * endGuideline, startGuideline and topGuideline are required like any other child. Removing
     * one from the layout makes bind throw.
     */
    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final AppCompatTextView feedbackLabel;

    /**
     * Held as a plain View, so any view class at profileFifthDivider passes.
     */
    @NonNull
    public final View fifthDivider;

    @NonNull
    public final ConstraintLayout infoLayout;

    /**
     * This is a text view, though it is named as a button.
     */
    @NonNull
    public final AppCompatTextView settingButton;

    @NonNull
    public final AppCompatImageView settingMark;

    @NonNull
    public final FrameLayout shareLabel;

    @NonNull
    public final AppCompatTextView shareMarkLabel;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final FrameLayout ticketLabel;

    @NonNull
    public final AppCompatTextView ticketMarkLabel;

    @NonNull
    public final Guideline topGuideline;

    @NonNull
    public final AppCompatImageView userAvatar;

    @NonNull
    public final AppCompatTextView userName;

    /**
     * The constructor is private and bind is its only caller, so every field is non-null.
     */
    private ProfileContentBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView aboutLabel, @NonNull FrameLayout activityLabel, @NonNull AppCompatTextView activityMarkLabel, @NonNull AppCompatTextView appSettingsLabel, @NonNull AppCompatImageView bannerBadge, @NonNull AppCompatTextView bannerExpiredLabel, @NonNull ConstraintLayout bannerLayout, @NonNull AppCompatTextView bannerPrivilege, @NonNull AppCompatTextView bannerTitle, @NonNull Guideline endGuideline, @NonNull AppCompatTextView feedbackLabel, @NonNull View fifthDivider, @NonNull ConstraintLayout infoLayout, @NonNull AppCompatTextView settingButton, @NonNull AppCompatImageView settingMark, @NonNull FrameLayout shareLabel, @NonNull AppCompatTextView shareMarkLabel, @NonNull Guideline startGuideline, @NonNull FrameLayout ticketLabel, @NonNull AppCompatTextView ticketMarkLabel, @NonNull Guideline topGuideline, @NonNull AppCompatImageView userAvatar, @NonNull AppCompatTextView userName) {
        this.rootView = rootView;
        this.aboutLabel = aboutLabel;
        this.activityLabel = activityLabel;
        this.activityMarkLabel = activityMarkLabel;
        this.appSettingsLabel = appSettingsLabel;
        this.bannerBadge = bannerBadge;
        this.bannerExpiredLabel = bannerExpiredLabel;
        this.bannerLayout = bannerLayout;
        this.bannerPrivilege = bannerPrivilege;
        this.bannerTitle = bannerTitle;
        this.endGuideline = endGuideline;
        this.feedbackLabel = feedbackLabel;
        this.fifthDivider = fifthDivider;
        this.infoLayout = infoLayout;
        this.settingButton = settingButton;
        this.settingMark = settingMark;
        this.shareLabel = shareLabel;
        this.shareMarkLabel = shareMarkLabel;
        this.startGuideline = startGuideline;
        this.ticketLabel = ticketLabel;
        this.ticketMarkLabel = ticketMarkLabel;
        this.topGuideline = topGuideline;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }

    /**
     * rootView must be the content view itself. Every id below is looked up from it, and it is
     * cast to ConstraintLayout at the end.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProfileContentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in alphabetical field order, from aboutLabel to userName. The first id not
        // found stops the rest and is the only one named in the message.
        missingId:
        {
            AppCompatTextView aboutLabel = ViewBindings.findChildViewById(rootView, R.id.profileAboutLabel);
            if (aboutLabel == null) {
                id = R.id.profileAboutLabel;
                break missingId;
            }

            FrameLayout activityLabel = ViewBindings.findChildViewById(rootView, R.id.profileActivityLabel);
            if (activityLabel == null) {
                id = R.id.profileActivityLabel;
                break missingId;
            }

            AppCompatTextView activityMarkLabel = ViewBindings.findChildViewById(rootView, R.id.profileActivityMarkLabel);
            if (activityMarkLabel == null) {
                id = R.id.profileActivityMarkLabel;
                break missingId;
            }

            AppCompatTextView appSettingsLabel = ViewBindings.findChildViewById(rootView, R.id.profileAppSettingsLabel);
            if (appSettingsLabel == null) {
                id = R.id.profileAppSettingsLabel;
                break missingId;
            }

            AppCompatImageView bannerBadge = ViewBindings.findChildViewById(rootView, R.id.profileBannerBadge);
            if (bannerBadge == null) {
                id = R.id.profileBannerBadge;
                break missingId;
            }

            AppCompatTextView bannerExpiredLabel = ViewBindings.findChildViewById(rootView, R.id.profileBannerExpiredLabel);
            if (bannerExpiredLabel == null) {
                id = R.id.profileBannerExpiredLabel;
                break missingId;
            }

            ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, R.id.profileBannerLayout);
            if (bannerLayout == null) {
                id = R.id.profileBannerLayout;
                break missingId;
            }

            AppCompatTextView bannerPrivilege = ViewBindings.findChildViewById(rootView, R.id.profileBannerPrivilege);
            if (bannerPrivilege == null) {
                id = R.id.profileBannerPrivilege;
                break missingId;
            }

            AppCompatTextView bannerTitle = ViewBindings.findChildViewById(rootView, R.id.profileBannerTitle);
            if (bannerTitle == null) {
                id = R.id.profileBannerTitle;
                break missingId;
            }

            Guideline endGuideline = ViewBindings.findChildViewById(rootView, R.id.profileEndGuideline);
            if (endGuideline == null) {
                id = R.id.profileEndGuideline;
                break missingId;
            }

            AppCompatTextView feedbackLabel = ViewBindings.findChildViewById(rootView, R.id.profileFeedbackLabel);
            if (feedbackLabel == null) {
                id = R.id.profileFeedbackLabel;
                break missingId;
            }

            View fifthDivider = ViewBindings.findChildViewById(rootView, R.id.profileFifthDivider);
            if (fifthDivider == null) {
                id = R.id.profileFifthDivider;
                break missingId;
            }

            ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, R.id.profileInfoLayout);
            if (infoLayout == null) {
                id = R.id.profileInfoLayout;
                break missingId;
            }

            AppCompatTextView settingButton = ViewBindings.findChildViewById(rootView, R.id.profileSettingButton);
            if (settingButton == null) {
                id = R.id.profileSettingButton;
                break missingId;
            }

            AppCompatImageView settingMark = ViewBindings.findChildViewById(rootView, R.id.profileSettingMark);
            if (settingMark == null) {
                id = R.id.profileSettingMark;
                break missingId;
            }

            // Another view class at profileShareLabel fails this typed assignment with
            // ClassCastException, not with the missing-view error.
            FrameLayout shareLabel = ViewBindings.findChildViewById(rootView, R.id.profileShareLabel);
            if (shareLabel == null) {
                id = R.id.profileShareLabel;
                break missingId;
            }

            AppCompatTextView shareMarkLabel = ViewBindings.findChildViewById(rootView, R.id.profileShareMarkLabel);
            if (shareMarkLabel == null) {
                id = R.id.profileShareMarkLabel;
                break missingId;
            }

            Guideline startGuideline = ViewBindings.findChildViewById(rootView, R.id.profileStartGuideline);
            if (startGuideline == null) {
                id = R.id.profileStartGuideline;
                break missingId;
            }

            FrameLayout ticketLabel = ViewBindings.findChildViewById(rootView, R.id.profileTicketLabel);
            if (ticketLabel == null) {
                id = R.id.profileTicketLabel;
                break missingId;
            }

            AppCompatTextView ticketMarkLabel = ViewBindings.findChildViewById(rootView, R.id.profileTicketMarkLabel);
            if (ticketMarkLabel == null) {
                id = R.id.profileTicketMarkLabel;
                break missingId;
            }

            Guideline topGuideline = ViewBindings.findChildViewById(rootView, R.id.profileTopGuideline);
            if (topGuideline == null) {
                id = R.id.profileTopGuideline;
                break missingId;
            }

            AppCompatImageView userAvatar = ViewBindings.findChildViewById(rootView, R.id.profileUserAvatar);
            if (userAvatar == null) {
                id = R.id.profileUserAvatar;
                break missingId;
            }

            AppCompatTextView userName = ViewBindings.findChildViewById(rootView, R.id.profileUserName);
            if (userName == null) {
                id = R.id.profileUserName;
                break missingId;
            }

            // The root cast runs last. A content view that is not a ConstraintLayout throws
            // ClassCastException only after all 23 children were found.
            return new ProfileContentBinding((ConstraintLayout) rootView, aboutLabel, activityLabel, activityMarkLabel, appSettingsLabel, bannerBadge, bannerExpiredLabel, bannerLayout, bannerPrivilege, bannerTitle, endGuideline, feedbackLabel, fifthDivider, infoLayout, settingButton, settingMark, shareLabel, shareMarkLabel, startGuideline, ticketLabel, ticketMarkLabel, topGuideline, userAvatar, userName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Example: a missing user name gives "Missing required view with ID:
        // <package>:id/profileUserName". The message uses the id name, not the field name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
