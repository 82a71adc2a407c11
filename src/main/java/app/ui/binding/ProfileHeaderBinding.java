package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mirorix.malus.R;

import androidx.viewbinding.ViewBindings;

/**
 * Binds a ConstraintLayout header whose contentLayout child is bound as a nested
 * ProfileContentBinding.
 */
public final class ProfileHeaderBinding implements androidx.viewbinding.ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The field is named contentBinding, but it is found by the contentLayout id.
     */
    @NonNull
    public final ProfileContentBinding contentBinding;

    @NonNull
    public final AppCompatImageButton profileNoticeButton;

    @NonNull
    public final AppCompatTextView profileTitle;

    private ProfileHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ProfileContentBinding contentBinding, @NonNull AppCompatImageButton profileNoticeButton, @NonNull AppCompatTextView profileTitle) {
        this.rootView = rootView;
        this.contentBinding = contentBinding;
        this.profileNoticeButton = profileNoticeButton;
        this.profileTitle = profileTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProfileHeaderBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Found as a plain View. Its type is checked only by the cast inside
            // ProfileContentBinding.bind.
            View contentBinding = ViewBindings.findChildViewById(rootView, R.id.contentLayout);
            if (contentBinding == null) {
                id = R.id.contentLayout;
                break missingId;
            }
            // The nested bind runs before the notice button and title are checked. So a missing
            // child inside the content is reported first, and the content view must itself be a
            // ConstraintLayout.
            ProfileContentBinding binding_contentBinding = ProfileContentBinding.bind(contentBinding);

            AppCompatImageButton profileNoticeButton = ViewBindings.findChildViewById(rootView, R.id.profileNoticeButton);
            if (profileNoticeButton == null) {
                id = R.id.profileNoticeButton;
                break missingId;
            }

            AppCompatTextView profileTitle = ViewBindings.findChildViewById(rootView, R.id.profileTitle);
            if (profileTitle == null) {
                id = R.id.profileTitle;
                break missingId;
            }

            return new ProfileHeaderBinding((ConstraintLayout) rootView, binding_contentBinding, profileNoticeButton, profileTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
