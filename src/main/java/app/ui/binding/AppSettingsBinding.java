/*
 * Holds typed references to the views of the app settings screen: a diagnosis label, two dividers,
 * an IPv6 description and switch, a language label and title, start and end guidelines, and a
 * nested toolbar binding. The static bind method looks up each view under a given root and fails
 * fast with the resource name of the first one it cannot find. It builds the instance only after
 * every lookup succeeds, so each public field of a constructed binding is non-null. getRoot
 * returns the same root layout the binding was built from.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.mirorix.malus.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AppSettingsBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout and returned by getRoot; unlike the other
     * fields it is not looked up by id.
     */
    private final ConstraintLayout rootLayout;

    public final AppCompatTextView diagnosisLabel;

    public final View firstDivider;

    public final AppCompatTextView ipv6Description;

    public final SwitchMaterial ipv6Switch;

    public final AppCompatTextView languageLabel;

    public final AppCompatTextView languageTitle;

    public final View secondDivider;

    public final Guideline endGuideline;

    public final Guideline startGuideline;

    /**
     * Nested binding for the included toolbar layout, made by ToolbarBinding.bind from the view
     * found under R.id.toolbar rather than holding that view directly.
     */
    public final ToolbarBinding toolbar;

    /**
     * Private, so the only way to get an instance is through bind, which passes only views it has
     * already checked for null.
     */
    private AppSettingsBinding(ConstraintLayout rootLayout, AppCompatTextView diagnosisLabel, View firstDivider,
            AppCompatTextView ipv6Description, SwitchMaterial ipv6Switch, AppCompatTextView languageLabel,
            AppCompatTextView languageTitle, View secondDivider, Guideline endGuideline, Guideline startGuideline,
            ToolbarBinding toolbar) {
        this.rootLayout = rootLayout;
        this.diagnosisLabel = diagnosisLabel;
        this.firstDivider = firstDivider;
        this.ipv6Description = ipv6Description;
        this.ipv6Switch = ipv6Switch;
        this.languageLabel = languageLabel;
        this.languageTitle = languageTitle;
        this.secondDivider = secondDivider;
        this.endGuideline = endGuideline;
        this.startGuideline = startGuideline;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Checks ten ids in a fixed order and stops at the first absent view, so the error names only
     * that one; for example, if both the IPv6 switch and the toolbar are missing, the message
     * reports appSettingIPv6Switch because it is checked first.
     */
    public static AppSettingsBinding bind(View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.appSettingDiagnosisLabel;
            AppCompatTextView diagnosisLabel = ViewBindings.findChildViewById(rootView, id);
            if (diagnosisLabel == null) {
                break missingId;
            }
            id = R.id.appSettingFirstDivider;
            View firstDivider = ViewBindings.findChildViewById(rootView, id);
            if (firstDivider == null) {
                break missingId;
            }
            id = R.id.appSettingIPv6Description;
            AppCompatTextView ipv6Description = ViewBindings.findChildViewById(rootView, id);
            if (ipv6Description == null) {
                break missingId;
            }
            id = R.id.appSettingIPv6Switch;
            SwitchMaterial ipv6Switch = ViewBindings.findChildViewById(rootView, id);
            if (ipv6Switch == null) {
                break missingId;
            }
            id = R.id.appSettingLanguageLabel;
            AppCompatTextView languageLabel = ViewBindings.findChildViewById(rootView, id);
            if (languageLabel == null) {
                break missingId;
            }
            id = R.id.appSettingLanguageTitle;
            AppCompatTextView languageTitle = ViewBindings.findChildViewById(rootView, id);
            if (languageTitle == null) {
                break missingId;
            }
            id = R.id.appSettingSecondDivider;
            View secondDivider = ViewBindings.findChildViewById(rootView, id);
            if (secondDivider == null) {
                break missingId;
            }
            id = R.id.appSettingsEndGuideline;
            Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
            if (endGuideline == null) {
                break missingId;
            }
            id = R.id.appSettingsStartGuideline;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
            // rootView is cast only after every lookup succeeds, so a root that is not a
            // ConstraintLayout passes the missing-view checks first and then fails here with a
            // ClassCastException.
            return new AppSettingsBinding((ConstraintLayout) rootView, diagnosisLabel, firstDivider, ipv6Description, ipv6Switch, languageLabel, languageTitle, secondDivider, endGuideline, startGuideline, binding_toolbar);
        }
        // id still holds the value assigned just before the failed lookup, and getResourceName
        // turns it into the full package:type/entry name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
