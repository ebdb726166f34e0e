/*
 * Binds a content item under a FrameLayout root: a FrameLayout found by the card id, a poster
 * image, a title, and a ProgressBar.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout item_content.xml. */
public final class ItemContentBinding {
    private final FrameLayout root;
    public final FrameLayout card;
    public final ImageView imgPoster;
    public final TextView txtTitle;
    public final ProgressBar pgbProgress;

    private ItemContentBinding(FrameLayout root) {
        this.root = root;
        card = root.findViewById(R.id.card);
        imgPoster = root.findViewById(R.id.imgPoster);
        txtTitle = root.findViewById(R.id.txtTitle);
        pgbProgress = root.findViewById(R.id.pgbProgress);
    }

    /**
     * Layout params come from parent without attaching. attachToParent true with a null parent
     * throws NullPointerException, and a root that is not a FrameLayout throws ClassCastException.
     */
    public static ItemContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_content, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemContentBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
