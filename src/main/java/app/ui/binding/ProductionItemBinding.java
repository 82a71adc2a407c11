/*
 * Binds a product list item with four text views for title, price, original price and a tag. bind
 * looks up the four IDs in the given root in order and throws on the first one missing. Unlike the
 * other bindings here, it keeps the root as a plain View and never casts it, so the layout's root
 * may be any view type.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirorix.malus.R;

public final class ProductionItemBinding implements ViewBinding {

    /**
     * Plain View rather than ConstraintLayout, matching getRoot's return type; no cast is applied
     * in bind.
     */
    private final View rootView;

    /**
     * All four fields are text views; bind fails if any one is absent.
     */
    public final AppCompatTextView productionOriginalPrice;
    public final AppCompatTextView productionPrice;
    public final AppCompatTextView productionSubsTag;
    public final AppCompatTextView productionTitle;

    /**
     * Called only from bind, after all lookups succeed.
     */
    private ProductionItemBinding(View rootView, AppCompatTextView productionOriginalPrice,
                                  AppCompatTextView productionPrice, AppCompatTextView productionSubsTag,
                                  AppCompatTextView productionTitle) {
        this.rootView = rootView;
        this.productionOriginalPrice = productionOriginalPrice;
        this.productionPrice = productionPrice;
        this.productionSubsTag = productionSubsTag;
        this.productionTitle = productionTitle;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * For example, a layout missing only productionTitle passes the first three checks and then
     * throws naming productionTitle.
     */
    public static ProductionItemBinding bind(View rootView) {
        // Holds the ID currently being searched so the throw can report it.
        int id;
        missingId:
        {
            id = R.id.productionOriginalPrice;
            AppCompatTextView productionOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (productionOriginalPrice == null) {
                break missingId;
            }

            id = R.id.productionPrice;
            AppCompatTextView productionPrice = ViewBindings.findChildViewById(rootView, id);
            if (productionPrice == null) {
                break missingId;
            }

            id = R.id.productionSubsTag;
            AppCompatTextView productionSubsTag = ViewBindings.findChildViewById(rootView, id);
            if (productionSubsTag == null) {
                break missingId;
            }

            // Final lookup; if it succeeds the block ends in the return.
            id = R.id.productionTitle;
            AppCompatTextView productionTitle = ViewBindings.findChildViewById(rootView, id);
            if (productionTitle == null) {
                break missingId;
            }

            // The root is stored as-is; there is no cast here, so there is no ClassCastException
            // path.
            return new ProductionItemBinding(rootView, productionOriginalPrice, productionPrice,
                    productionSubsTag, productionTitle);
        }
        // The message is the fixed prefix plus the missing ID's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
