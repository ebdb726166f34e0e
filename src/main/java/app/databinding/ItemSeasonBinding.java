/*
 * Inflates item_season, a season row that holds a title and an FRecyclerView for that season's
 * episodes, both looked up once by id. As a GenericBinding, its root can sit inside a generic
 * adapter's view holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;
import com.topper865.ltq.view.FRecyclerView;

/** View binding of layout item_season.xml. */
public final class ItemSeasonBinding implements GenericBinding {
    private final LinearLayout root;
    public final TextView seasonTitle;
    public final FRecyclerView seasonEpisodes;

    private ItemSeasonBinding(LinearLayout root) {
        this.root = root;
        seasonTitle = root.findViewById(R.id.seasonTitle);
        seasonEpisodes = root.findViewById(R.id.seasonEpisodes);
    }

    /**
     * The root is added to parent only when attachToParent is true, which then needs a non-null
     * parent. The layout root must be a LinearLayout.
     */
    public static ItemSeasonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_season, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemSeasonBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
