/*
 * Inflates the subtitle layout and keeps its single RecyclerView, which is looked up by id when
 * the binding is made.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

/** View binding of layout subtitle.xml. */
public final class SubtitleBinding {
    private final FrameLayout root;
    public final RecyclerView list;

    private SubtitleBinding(FrameLayout root) {
        this.root = root;
        list = root.findViewById(R.id.list);
    }

    /**
     * The root is attached only when attachToParent is true, and it must be a FrameLayout for the
     * cast.
     */
    public static SubtitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subtitle, parent, false);
        if (attachToParent) parent.addView(root);
        return new SubtitleBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
