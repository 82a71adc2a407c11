/*
 * Callback interface that receives a string tag paired with an Item key.
 */
package callback;

import data.Item;

public interface KeyedListener {

    void accept(String tag, Item key);

}
