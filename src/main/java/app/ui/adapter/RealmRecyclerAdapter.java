/*
 * Count and items come from the collection only while it is non-null and valid, so a closed Realm
 * or deleted results show as an empty list. Change listening is tied to the attach and detach
 * calls, so it happens only for live RealmResults.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.OrderedRealmCollection;
import io.realm.OrderedRealmCollectionChangeListener;
import io.realm.RealmResults;

/**
 * Lists the items of a Realm collection. With autoUpdate, live results are followed while the
 * adapter is attached to a RecyclerView: every change redraws all rows.
 */
public abstract class RealmRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final OrderedRealmCollection<T> data;
    private final boolean autoUpdate;
    /**
     * One listener instance is kept so that the object added on attach is the same one removed on
     * detach. It ignores the change set and redraws everything.
     */
    private final OrderedRealmCollectionChangeListener listener = (results, changes) -> notifyDataSetChanged();

    public RealmRecyclerAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.data = data;
        this.autoUpdate = autoUpdate;
    }

    private boolean isDataValid() {
        return data != null && data.isValid();
    }

    @Override
    public int getItemCount() {
        return isDataValid() ? data.size() : 0;
    }

    /** The item at the index, or null while the collection is not valid. */
    public T getItem(int index) {
        // The index is not range-checked here; it must be below getItemCount.
        return isDataValid() ? data.get(index) : null;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Other collections, such as a RealmList, are never followed, even with autoUpdate.
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults) data).addChangeListener(listener);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (autoUpdate && data instanceof RealmResults) {
            ((RealmResults) data).removeChangeListener(listener);
        }
    }
}
