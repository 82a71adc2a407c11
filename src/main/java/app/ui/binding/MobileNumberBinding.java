/*
 * Binds the phone number entry views: a country code text field with its input layout, a divider
 * and the number edit text. bind checks all four ids under the given root in declaration order. It
 * returns a binding only when every view is found; otherwise it throws with the resource name of
 * the first id not found.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.mirorix.malus.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MobileNumberBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputEditText countryCodeInputField;

  @NonNull
  public final TextInputLayout countryCodeInputLayout;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View mobileInputDivider;

  @NonNull
  public final AppCompatEditText mobileNumberEditText;

  private MobileNumberBinding(@NonNull View rootView,
      @NonNull TextInputEditText countryCodeInputField,
      @NonNull TextInputLayout countryCodeInputLayout, @NonNull View mobileInputDivider,
      @NonNull AppCompatEditText mobileNumberEditText) {
    this.rootView = rootView;
    this.countryCodeInputField = countryCodeInputField;
    this.countryCodeInputLayout = countryCodeInputLayout;
    this.mobileInputDivider = mobileInputDivider;
    this.mobileNumberEditText = mobileNumberEditText;
  }

  @NonNull
  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Each call walks the tree again and returns a new binding; nothing is kept between calls.
   */
  public static MobileNumberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.countryCodeInputField;
      // The field and its input layout are looked up by separate ids, so both are required;
      // finding one says nothing about the other.
      TextInputEditText countryCodeInputField = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeInputField == null) {
        break missingId;
      }

      id = R.id.countryCodeInputLayout;
      TextInputLayout countryCodeInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeInputLayout == null) {
        break missingId;
      }

      id = R.id.mobileInputDivider;
      View mobileInputDivider = ViewBindings.findChildViewById(rootView, id);
      if (mobileInputDivider == null) {
        break missingId;
      }

      id = R.id.mobileNumberEditText;
      AppCompatEditText mobileNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (mobileNumberEditText == null) {
        break missingId;
      }

      return new MobileNumberBinding(rootView, countryCodeInputField, countryCodeInputLayout,
          mobileInputDivider, mobileNumberEditText);
    }
    // Runs only after a break; id is the last one assigned, which is the first view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
