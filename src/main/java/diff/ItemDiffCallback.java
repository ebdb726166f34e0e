/*
 * Tells DiffUtil that two items are the same item, with the same contents, exactly when equals
 * says so.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

/** Items are the same, and unchanged, when they are equal. */
public class ItemDiffCallback extends DiffUtil.ItemCallback<Object> {
    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return oldItem.equals(newItem);
    }
}
