/*
 * Binds a stream row of an icon and a title under a LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout item_stream.xml. */
public final class ItemStreamBinding {
    private final LinearLayout root;
    public final ImageView imgIcon;
    public final TextView txtTitle;

    private ItemStreamBinding(LinearLayout root) {
        this.root = root;
        imgIcon = root.findViewById(R.id.imgIcon);
        txtTitle = root.findViewById(R.id.txtTitle);
    }

    /**
     * The inflater takes parent for layout params without attaching. Attaching happens below and
     * needs parent non-null, and a root that is not a LinearLayout fails the cast.
     */
    public static ItemStreamBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_stream, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemStreamBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
