/*
 * Binds a category row, made of its title and an FRecyclerView, found under a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;
import com.topper865.ltq.view.FRecyclerView;

/** View binding of layout item_category.xml. */
public final class ItemCategoryBinding {
    private final LinearLayout root;
    public final TextView title;
    public final FRecyclerView rvVod;

    private ItemCategoryBinding(LinearLayout root) {
        this.root = root;
        title = root.findViewById(R.id.title);
        rvVod = root.findViewById(R.id.rvVod);
    }

    /**
     * The view is attached by addView after inflation, so the inflater can still take layout
     * params from the parent. Parent must be non-null when attachToParent is true.
     */
    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemCategoryBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
