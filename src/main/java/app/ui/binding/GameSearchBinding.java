/*
 * Binds a game search panel: a cancel button, a search edit text, an inner ConstraintLayout and a
 * RecyclerView for results. bind looks up the four IDs among the given root's children in order.
 * It throws on the first one missing; otherwise it builds an immutable set of references.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;
import com.google.android.material.button.MaterialButton;

public final class GameSearchBinding implements ViewBinding {

    /**
     * The outer root, separate from gameSearchLayout; it is returned by getRoot.
     */
    private final ConstraintLayout rootView;

    public final MaterialButton gameSearchCancelButton;
    public final AppCompatEditText gameSearchEditText;
    /**
     * A ConstraintLayout found below the root. It is a different view from rootView even though
     * both share the type.
     */
    public final ConstraintLayout gameSearchLayout;
    public final RecyclerView gameSearchRecyclerView;

    /**
     * Called only from bind after every view has been found.
     */
    private GameSearchBinding(ConstraintLayout rootView, MaterialButton gameSearchCancelButton,
                              AppCompatEditText gameSearchEditText, ConstraintLayout gameSearchLayout,
                              RecyclerView gameSearchRecyclerView) {
        this.rootView = rootView;
        this.gameSearchCancelButton = gameSearchCancelButton;
        this.gameSearchEditText = gameSearchEditText;
        this.gameSearchLayout = gameSearchLayout;
        this.gameSearchRecyclerView = gameSearchRecyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Searches stop at the first missing ID, so later views are not looked up.
     */
    public static GameSearchBinding bind(View rootView) {
        // Records the ID in progress so the throw can name the first missing view.
        int id;
        missingId:
        {
            id = R.id.gameSearchCancelButton;
            MaterialButton gameSearchCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (gameSearchCancelButton == null) {
                break missingId;
            }

            id = R.id.gameSearchEditText;
            AppCompatEditText gameSearchEditText = ViewBindings.findChildViewById(rootView, id);
            if (gameSearchEditText == null) {
                break missingId;
            }

            // The search starts from the root's children, so this lookup cannot return the root
            // itself.
            id = R.id.gameSearchLayout;
            ConstraintLayout gameSearchLayout = ViewBindings.findChildViewById(rootView, id);
            if (gameSearchLayout == null) {
                break missingId;
            }

            id = R.id.gameSearchRecyclerView;
            RecyclerView gameSearchRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (gameSearchRecyclerView == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; otherwise this cast throws
            // ClassCastException.
            return new GameSearchBinding((ConstraintLayout) rootView, gameSearchCancelButton,
                    gameSearchEditText, gameSearchLayout, gameSearchRecyclerView);
        }
        // Only reached by a break; the message ends with the missing ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
