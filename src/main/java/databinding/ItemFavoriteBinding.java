/*
 * Binds a favourite item: a FrameLayout and an icon inside a FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.macsltq2.ltq.R;

/** View binding of layout item_favorite.xml. */
public final class ItemFavoriteBinding {
    private final FrameLayout root;
    public final FrameLayout card;
    public final ImageView icon;

    private ItemFavoriteBinding(FrameLayout root) {
        this.root = root;
        card = root.findViewById(R.id.card);
        icon = root.findViewById(R.id.icon);
    }

    /**
     * Inflates with attach false so the parent's layout params apply, then adds the view only when
     * asked. That path needs a non-null parent.
     */
    public static ItemFavoriteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_favorite, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemFavoriteBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
