/*
 * Wraps a screen layout rooted in a ConstraintLayout so callers reach its labels, icons, buttons,
 * banner and nested panels through typed final fields. Instances come only from the static bind
 * method. It looks up each child id in a fixed order and ends at the first absent one by throwing
 * with its resource name; otherwise it passes every view to the private constructor. The root
 * object is exposed both by getRoot and by the public rootPanel field. The mode, period, route,
 * stats and banner panels are separate ConstraintLayouts found among the children, and one field
 * holds a BoostAppView.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.mirorix.malus.proxy.ui.BoostAppView;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding for helping find the views inside a layout.
 */
public final class BoostScreenBinding implements ViewBinding {
    /**
     * Root of the bound layout, returned by getRoot; bind puts the same object into rootPanel.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatTextView appNameLabel;

    /**
     * One of three Guideline fields; a guideline is an invisible ConstraintLayout anchor that
     * other views are positioned against, and it has no content to set.
     */
    @NonNull
    public final Guideline boostEndGuideline;

    /**
     * Group over the latency views; changing a Group's visibility or elevation is applied to every
     * view it references, which can override visibility set on those views one by one.
     */
    @NonNull
    public final Group boostLatencyGroup;

    @NonNull
    public final AppCompatTextView boostLatencyLabel;

    @NonNull
    public final AppCompatTextView boostLatencyTitle;

    /**
     * Second Group, with the same reach over the views it references as boostLatencyGroup.
     */
    @NonNull
    public final Group boostLossGroup;

    @NonNull
    public final AppCompatTextView boostLossLabel;

    @NonNull
    public final AppCompatTextView boostLossTitle;

    @NonNull
    public final AppCompatImageView boostModeIcon;

    @NonNull
    public final AppCompatTextView boostModeLabel;

    /**
     * A nested ConstraintLayout found by id among the children, unlike rootPanel, which is the
     * root itself.
     */
    @NonNull
    public final ConstraintLayout boostModeLayout;

    @NonNull
    public final AppCompatTextView boostModeTitle;

    @NonNull
    public final AppCompatImageView boostPeriodIcon;

    @NonNull
    public final AppCompatTextView boostPeriodLabel;

    @NonNull
    public final ConstraintLayout boostPeriodLayout;

    @NonNull
    public final AppCompatTextView boostPeriodTitle;

    /**
     * Not a looked-up child: bind stores the root view itself here, so this and getRoot return one
     * object.
     */
    @NonNull
    public final ConstraintLayout rootPanel;

    @NonNull
    public final AppCompatImageView boostRouteIcon;

    @NonNull
    public final AppCompatTextView boostRouteLabel;

    @NonNull
    public final ConstraintLayout boostRouteLayout;

    @NonNull
    public final AppCompatTextView boostRouteTitle;

    @NonNull
    public final Guideline boostStartGuideline;

    @NonNull
    public final AppCompatImageView boostStatsIcon;

    @NonNull
    public final ConstraintLayout boostStatsLayout;

    @NonNull
    public final AppCompatTextView boostStatsTitle;

    @NonNull
    public final MaterialButton boostToggleButton;

    /**
     * Typed as BoostAppView, so the view with id connectStateView must be of that class or a
     * subclass, or the lookup in bind fails with ClassCastException.
     */
    @NonNull
    public final BoostAppView connectStateView;

    /**
     * Guideline under id connectionStateGuideline, found and required like the other guides even
     * though it draws nothing.
     */
    @NonNull
    public final Guideline connectionStateGuideline;

    @NonNull
    public final MaterialButton launchAppButton;

    /**
     * Image button; it and pinBannerLabel are found as separate children of the root, not through
     * pinBannerLayout, so each needs its own id in the layout.
     */
    @NonNull
    public final AppCompatImageButton pinBannerCloseButton;

    @NonNull
    public final AppCompatTextView pinBannerLabel;

    @NonNull
    public final ConstraintLayout pinBannerLayout;

    @NonNull
    public final AppCompatImageButton tutorialButton;

    /**
     * Last id checked by bind, so a layout missing only this view gets through every other lookup
     * before failing.
     */
    @NonNull
    public final AppCompatImageView userTypeIcon;

    /**
     * Reached only from bind, after all lookups succeed; each argument is stored unchanged in the
     * field of the same name, including rootPanel, which receives the same object as rootLayout.
     */
    private BoostScreenBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull AppCompatTextView appNameLabel, @NonNull Guideline boostEndGuideline,
            @NonNull Group boostLatencyGroup, @NonNull AppCompatTextView boostLatencyLabel,
            @NonNull AppCompatTextView boostLatencyTitle, @NonNull Group boostLossGroup,
            @NonNull AppCompatTextView boostLossLabel, @NonNull AppCompatTextView boostLossTitle,
            @NonNull AppCompatImageView boostModeIcon, @NonNull AppCompatTextView boostModeLabel,
            @NonNull ConstraintLayout boostModeLayout, @NonNull AppCompatTextView boostModeTitle,
            @NonNull AppCompatImageView boostPeriodIcon, @NonNull AppCompatTextView boostPeriodLabel,
            @NonNull ConstraintLayout boostPeriodLayout, @NonNull AppCompatTextView boostPeriodTitle,
            @NonNull ConstraintLayout rootPanel, @NonNull AppCompatImageView boostRouteIcon,
            @NonNull AppCompatTextView boostRouteLabel, @NonNull ConstraintLayout boostRouteLayout,
            @NonNull AppCompatTextView boostRouteTitle, @NonNull Guideline boostStartGuideline,
            @NonNull AppCompatImageView boostStatsIcon, @NonNull ConstraintLayout boostStatsLayout,
            @NonNull AppCompatTextView boostStatsTitle, @NonNull MaterialButton boostToggleButton,
            @NonNull BoostAppView connectStateView, @NonNull Guideline connectionStateGuideline,
            @NonNull MaterialButton launchAppButton,
            @NonNull AppCompatImageButton pinBannerCloseButton,
            @NonNull AppCompatTextView pinBannerLabel, @NonNull ConstraintLayout pinBannerLayout,
            @NonNull AppCompatImageButton tutorialButton,
            @NonNull AppCompatImageView userTypeIcon) {
        this.rootLayout = rootLayout;
        this.appNameLabel = appNameLabel;
        this.boostEndGuideline = boostEndGuideline;
        this.boostLatencyGroup = boostLatencyGroup;
        this.boostLatencyLabel = boostLatencyLabel;
        this.boostLatencyTitle = boostLatencyTitle;
        this.boostLossGroup = boostLossGroup;
        this.boostLossLabel = boostLossLabel;
        this.boostLossTitle = boostLossTitle;
        this.boostModeIcon = boostModeIcon;
        this.boostModeLabel = boostModeLabel;
        this.boostModeLayout = boostModeLayout;
        this.boostModeTitle = boostModeTitle;
        this.boostPeriodIcon = boostPeriodIcon;
        this.boostPeriodLabel = boostPeriodLabel;
        this.boostPeriodLayout = boostPeriodLayout;
        this.boostPeriodTitle = boostPeriodTitle;
        this.rootPanel = rootPanel;
        this.boostRouteIcon = boostRouteIcon;
        this.boostRouteLabel = boostRouteLabel;
        this.boostRouteLayout = boostRouteLayout;
        this.boostRouteTitle = boostRouteTitle;
        this.boostStartGuideline = boostStartGuideline;
        this.boostStatsIcon = boostStatsIcon;
        this.boostStatsLayout = boostStatsLayout;
        this.boostStatsTitle = boostStatsTitle;
        this.boostToggleButton = boostToggleButton;
        this.connectStateView = connectStateView;
        this.connectionStateGuideline = connectionStateGuideline;
        this.launchAppButton = launchAppButton;
        this.pinBannerCloseButton = pinBannerCloseButton;
        this.pinBannerLabel = pinBannerLabel;
        this.pinBannerLayout = pinBannerLayout;
        this.tutorialButton = tutorialButton;
        this.userTypeIcon = userTypeIcon;
    }

    /**
     * Overrides the interface method with the narrower ConstraintLayout type, so callers need no
     * cast to reach layout methods.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Requires rootView to be a ConstraintLayout containing every id checked below among its
     * descendants. Returns a new binding, or throws NullPointerException naming the first id, in
     * lookup order, that was not found.
     */
    @NonNull
    public static BoostScreenBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labelled block: every break skips the return and leaves the block, so the throw after it
        // runs only when a lookup came back null, with id holding the id of that lookup.
        missingId: {
            id = R.id.appNameLabel;
            // findChildViewById searches the views below rootView, not rootView itself, and
            // returns null when none carries the id. The result is cast to the variable's type, so
            // a view with the id but another class throws ClassCastException instead of the
            // missing-view error.
            AppCompatTextView appNameLabel = ViewBindings.findChildViewById(rootView, id);
            if (appNameLabel == null) {
                break missingId;
            }

            id = R.id.boostEndGuideline;
            Guideline boostEndGuideline = ViewBindings.findChildViewById(rootView, id);
            if (boostEndGuideline == null) {
                break missingId;
            }

            id = R.id.boostLatencyGroup;
            Group boostLatencyGroup = ViewBindings.findChildViewById(rootView, id);
            if (boostLatencyGroup == null) {
                break missingId;
            }

            id = R.id.boostLatencyLabel;
            AppCompatTextView boostLatencyLabel = ViewBindings.findChildViewById(rootView, id);
            if (boostLatencyLabel == null) {
                break missingId;
            }

            id = R.id.boostLatencyTitle;
            AppCompatTextView boostLatencyTitle = ViewBindings.findChildViewById(rootView, id);
            if (boostLatencyTitle == null) {
                break missingId;
            }

            id = R.id.boostLossGroup;
            Group boostLossGroup = ViewBindings.findChildViewById(rootView, id);
            if (boostLossGroup == null) {
                break missingId;
            }

            id = R.id.boostLossLabel;
            AppCompatTextView boostLossLabel = ViewBindings.findChildViewById(rootView, id);
            if (boostLossLabel == null) {
                break missingId;
            }

            id = R.id.boostLossTitle;
            AppCompatTextView boostLossTitle = ViewBindings.findChildViewById(rootView, id);
            if (boostLossTitle == null) {
                break missingId;
            }

            id = R.id.boostModeIcon;
            AppCompatImageView boostModeIcon = ViewBindings.findChildViewById(rootView, id);
            if (boostModeIcon == null) {
                break missingId;
            }

            id = R.id.boostModeLabel;
            AppCompatTextView boostModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (boostModeLabel == null) {
                break missingId;
            }

            id = R.id.boostModeLayout;
            // Found by id like any child; the root cannot satisfy this lookup even if it had this
            // id, since only views below rootView are searched.
            ConstraintLayout boostModeLayout = ViewBindings.findChildViewById(rootView, id);
            if (boostModeLayout == null) {
                break missingId;
            }

            id = R.id.boostModeTitle;
            AppCompatTextView boostModeTitle = ViewBindings.findChildViewById(rootView, id);
            if (boostModeTitle == null) {
                break missingId;
            }

            id = R.id.boostPeriodIcon;
            AppCompatImageView boostPeriodIcon = ViewBindings.findChildViewById(rootView, id);
            if (boostPeriodIcon == null) {
                break missingId;
            }

            id = R.id.boostPeriodLabel;
            AppCompatTextView boostPeriodLabel = ViewBindings.findChildViewById(rootView, id);
            if (boostPeriodLabel == null) {
                break missingId;
            }

            id = R.id.boostPeriodLayout;
            ConstraintLayout boostPeriodLayout = ViewBindings.findChildViewById(rootView, id);
            if (boostPeriodLayout == null) {
                break missingId;
            }

            id = R.id.boostPeriodTitle;
            AppCompatTextView boostPeriodTitle = ViewBindings.findChildViewById(rootView, id);
            if (boostPeriodTitle == null) {
                break missingId;
            }

            // The panel is the root, so no lookup or null check applies. This cast throws
            // ClassCastException for a root of another class, and only after the lookups above
            // passed, so a missing id among them is reported first.
            ConstraintLayout rootPanel = (ConstraintLayout) rootView;

            id = R.id.boostRouteIcon;
            AppCompatImageView boostRouteIcon = ViewBindings.findChildViewById(rootView, id);
            if (boostRouteIcon == null) {
                break missingId;
            }

            id = R.id.boostRouteLabel;
            AppCompatTextView boostRouteLabel = ViewBindings.findChildViewById(rootView, id);
            if (boostRouteLabel == null) {
                break missingId;
            }

            id = R.id.boostRouteLayout;
            ConstraintLayout boostRouteLayout = ViewBindings.findChildViewById(rootView, id);
            if (boostRouteLayout == null) {
                break missingId;
            }

            id = R.id.boostRouteTitle;
            AppCompatTextView boostRouteTitle = ViewBindings.findChildViewById(rootView, id);
            if (boostRouteTitle == null) {
                break missingId;
            }

            id = R.id.boostStartGuideline;
            Guideline boostStartGuideline = ViewBindings.findChildViewById(rootView, id);
            if (boostStartGuideline == null) {
                break missingId;
            }

            id = R.id.boostStatsIcon;
            AppCompatImageView boostStatsIcon = ViewBindings.findChildViewById(rootView, id);
            if (boostStatsIcon == null) {
                break missingId;
            }

            id = R.id.boostStatsLayout;
            ConstraintLayout boostStatsLayout = ViewBindings.findChildViewById(rootView, id);
            if (boostStatsLayout == null) {
                break missingId;
            }

            id = R.id.boostStatsTitle;
            AppCompatTextView boostStatsTitle = ViewBindings.findChildViewById(rootView, id);
            if (boostStatsTitle == null) {
                break missingId;
            }

            id = R.id.boostToggleButton;
            // MaterialButton under id boostToggleButton; like launchAppButton, a different widget
            // class at this id fails the cast rather than the null check.
            MaterialButton boostToggleButton = ViewBindings.findChildViewById(rootView, id);
            if (boostToggleButton == null) {
                break missingId;
            }

            id = R.id.connectStateView;
            // Needs the BoostAppView class, or a subclass, at this id; a plain view here fails at
            // this assignment rather than at the null check.
            BoostAppView connectStateView = ViewBindings.findChildViewById(rootView, id);
            if (connectStateView == null) {
                break missingId;
            }

            id = R.id.connectionStateGuideline;
            Guideline connectionStateGuideline = ViewBindings.findChildViewById(rootView, id);
            if (connectionStateGuideline == null) {
                break missingId;
            }

            id = R.id.launchAppButton;
            MaterialButton launchAppButton = ViewBindings.findChildViewById(rootView, id);
            if (launchAppButton == null) {
                break missingId;
            }

            id = R.id.pinBannerCloseButton;
            AppCompatImageButton pinBannerCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (pinBannerCloseButton == null) {
                break missingId;
            }

            id = R.id.pinBannerLabel;
            AppCompatTextView pinBannerLabel = ViewBindings.findChildViewById(rootView, id);
            if (pinBannerLabel == null) {
                break missingId;
            }

            id = R.id.pinBannerLayout;
            ConstraintLayout pinBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (pinBannerLayout == null) {
                break missingId;
            }

            id = R.id.tutorialButton;
            AppCompatImageButton tutorialButton = ViewBindings.findChildViewById(rootView, id);
            if (tutorialButton == null) {
                break missingId;
            }

            id = R.id.userTypeIcon;
            AppCompatImageView userTypeIcon = ViewBindings.findChildViewById(rootView, id);
            if (userTypeIcon == null) {
                break missingId;
            }

            // rootView is cast again and passed as the root, and rootPanel holds the same object,
            // so both fields refer to one view.
            return new BoostScreenBinding((ConstraintLayout) rootView, appNameLabel,
                    boostEndGuideline, boostLatencyGroup, boostLatencyLabel, boostLatencyTitle,
                    boostLossGroup, boostLossLabel, boostLossTitle, boostModeIcon, boostModeLabel,
                    boostModeLayout, boostModeTitle, boostPeriodIcon, boostPeriodLabel,
                    boostPeriodLayout, boostPeriodTitle, rootPanel, boostRouteIcon, boostRouteLabel,
                    boostRouteLayout, boostRouteTitle, boostStartGuideline, boostStatsIcon,
                    boostStatsLayout, boostStatsTitle, boostToggleButton, connectStateView,
                    connectionStateGuideline, launchAppButton, pinBannerCloseButton, pinBannerLabel,
                    pinBannerLayout, tutorialButton, userTypeIcon);
        }
        // Reached only through a break; getResourceName gives the id as package:type/name, so a
        // layout without the tutorial button yields a message ending in id/tutorialButton.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see an incomplete layout as this NullPointerException; nothing here catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
