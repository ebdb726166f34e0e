/*
 * Gives typed access to the epg_fragment views, including the EPGViewer and its image and text
 * views, all found under one LinearLayout root when inflate() builds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.macsltq2.ltq.R;
import com.pakdevslab.epg.EPGViewer;

/** View binding of layout epg_fragment.xml. */
public final class EpgFragmentBinding {
    private final LinearLayout root;
    public final LinearLayout menuContainer;
    public final ImageView imgChannel;
    public final TextView txtTitle;
    public final TextView txtTime;
    public final TextView txtRecorded;
    public final TextView txtDescription;
    public final TextView txtSearch;
    public final EPGViewer epgViewer;

    /**
     * findViewById returns the first match in the tree, so each id must appear once in the layout
     * for these fields to point at the intended views.
     */
    private EpgFragmentBinding(LinearLayout root) {
        this.root = root;
        menuContainer = root.findViewById(R.id.menuContainer);
        imgChannel = root.findViewById(R.id.imgChannel);
        txtTitle = root.findViewById(R.id.txtTitle);
        txtTime = root.findViewById(R.id.txtTime);
        txtRecorded = root.findViewById(R.id.txtRecorded);
        txtDescription = root.findViewById(R.id.txtDescription);
        txtSearch = root.findViewById(R.id.txtSearch);
        epgViewer = root.findViewById(R.id.epgViewer);
    }

    /**
     * Inflates without attaching so the parent's layout params are applied, then adds the view
     * itself when asked. Parent may be null only when attachToParent is false.
     */
    public static EpgFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.epg_fragment, parent, false);
        if (attachToParent) parent.addView(root);
        return new EpgFragmentBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return root;
    }
}
