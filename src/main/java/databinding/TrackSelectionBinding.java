/*
 * Binds the track selection view: a ConstraintLayout root holding one RecyclerView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

/** View binding of layout track_selection.xml. */
public final class TrackSelectionBinding {
    private final ConstraintLayout root;
    public final RecyclerView recyclerView;

    private TrackSelectionBinding(ConstraintLayout root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * The view is inflated against parent for layout params and attached only by the addView
     * below, which needs parent non-null.
     */
    public static TrackSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.track_selection, parent, false);
        if (attachToParent) parent.addView(root);
        // A root other than ConstraintLayout throws ClassCastException.
        return new TrackSelectionBinding((ConstraintLayout) root);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
