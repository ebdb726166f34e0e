/*
 * Binds a track row, a container LinearLayout and the track name text, and meets GenericBinding
 * through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

/** View binding of layout track_item.xml. */
public final class TrackItemBinding implements GenericBinding {
    private final LinearLayout root;
    public final LinearLayout itemContainer;
    public final TextView trackName;

    private TrackItemBinding(LinearLayout root) {
        this.root = root;
        itemContainer = root.findViewById(R.id.itemContainer);
        trackName = root.findViewById(R.id.trackName);
    }

    /**
     * parent gives layout params without attaching. With attachToParent true it must be non-null,
     * because addView is then called on it.
     */
    public static TrackItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.track_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new TrackItemBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
