/*
 * Inflates fragment_category, a FrameLayout that holds one RecyclerView, which is looked up by id
 * once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

/** View binding of layout fragment_category.xml. */
public final class FragmentCategoryBinding {
    private final FrameLayout root;
    public final RecyclerView recyclerView;

    private FragmentCategoryBinding(FrameLayout root) {
        this.root = root;
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    /**
     * attachToParent only decides whether the root is added to parent afterwards; with true,
     * parent must be non-null. The root must be a FrameLayout for the cast to succeed.
     */
    public static FragmentCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_category, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentCategoryBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
