/*
 * Binds a guide entry under a FrameLayout root: a LinearLayout plus title, subtitle and time text
 * views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;

/** View binding of layout item_epg.xml. */
public final class ItemEpgBinding {
    private final FrameLayout root;
    public final LinearLayout catchupItem;
    public final TextView txtTitle;
    public final TextView txtSubtitle;
    public final TextView txtTime;

    private ItemEpgBinding(FrameLayout root) {
        this.root = root;
        catchupItem = root.findViewById(R.id.catchupItem);
        txtTitle = root.findViewById(R.id.txtTitle);
        txtSubtitle = root.findViewById(R.id.txtSubtitle);
        txtTime = root.findViewById(R.id.txtTime);
    }

    /**
     * parent only lends layout params to the inflater; the view joins it through addView, which
     * needs parent non-null.
     */
    public static ItemEpgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_epg, parent, false);
        if (attachToParent) parent.addView(root);
        // A root that is not a FrameLayout throws ClassCastException.
        return new ItemEpgBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
