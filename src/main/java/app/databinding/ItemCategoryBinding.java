/*
 * Inflates item_category_lock as a list row with a container, a name text and a lock icon, each
 * found once by id. As a GenericBinding, its root can sit in a generic adapter's view holder while
 * callers fill the public child fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

/** View binding of layout item_category_lock.xml. */
public final class ItemCategoryBinding implements GenericBinding {
    private final LinearLayout root;
    public final LinearLayout container;
    public final TextView nameText;
    public final ImageView lockIcon;

    private ItemCategoryBinding(LinearLayout root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        nameText = root.findViewById(R.id.nameText);
        lockIcon = root.findViewById(R.id.lockIcon);
    }

    /**
     * The root is added to parent only when asked, and the layout root must be a LinearLayout.
     */
    public static ItemCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category_lock, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemCategoryBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
