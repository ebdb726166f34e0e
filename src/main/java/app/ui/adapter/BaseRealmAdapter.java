/*
 * Exposes getItem as a final itemAt that returns Object, or null while the collection is invalid,
 * for subclasses that extend it without type arguments.
 */
package app.ui.adapter;

import io.realm.OrderedRealmCollection;

/** RealmRecyclerAdapter for raw subclasses, which read their items through itemAt. */
public abstract class BaseRealmAdapter extends RealmRecyclerAdapter {
    public BaseRealmAdapter(OrderedRealmCollection data, boolean autoUpdate) {
        super(data, autoUpdate);
    }

    public final Object itemAt(int position) {
        return getItem(position);
    }
}
