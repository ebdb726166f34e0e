/*
 * Binds a poster item, whose only looked-up view is the poster image in a FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.macsltq2.ltq.R;

/** View binding of layout item_poster.xml. */
public final class ItemPosterBinding {
    private final FrameLayout root;
    public final ImageView imgPoster;

    private ItemPosterBinding(FrameLayout root) {
        this.root = root;
        imgPoster = root.findViewById(R.id.imgPoster);
    }

    /**
     * parent may be null when attachToParent is false; otherwise addView is called on it after
     * inflation.
     */
    public static ItemPosterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_poster, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemPosterBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
