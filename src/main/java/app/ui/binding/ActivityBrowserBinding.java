/*
 * Holds typed references to the browser layout's views: the constraint root, a progress bar, a web
 * view and a nested toolbar binding. inflate builds the view tree and hands it to bind. bind looks
 * up each child by id and either returns a binding or throws, naming the first id it could not
 * find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import com.mirorix.malus.R;
import com.mirorix.malus.browser.AppCompatWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ContentLoadingProgressBar browserProgressBar;

  @NonNull
  public final AppCompatWebView browserWebView;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout,
      @NonNull ContentLoadingProgressBar browserProgressBar,
      @NonNull AppCompatWebView browserWebView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.browserProgressBar = browserProgressBar;
    this.browserWebView = browserWebView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's own root; attaching is
    // done by addView below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // rootLayout is the root itself, cast rather than looked up, so it has no id check; a root
      // of another type throws ClassCastException here, before any lookup.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;
      id = R.id.browserProgressBar;
      ContentLoadingProgressBar browserProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (browserProgressBar == null) {
        break missingId;
      }

      id = R.id.browserWebView;
      AppCompatWebView browserWebView = ViewBindings.findChildViewById(rootView, id);
      if (browserWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child gets its own binding, built only after the child is found.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityBrowserBinding((ConstraintLayout) rootView, rootLayout, browserProgressBar,
          browserWebView, binding_toolbar);
    }
    // id still holds the value set just before the failed lookup; getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
