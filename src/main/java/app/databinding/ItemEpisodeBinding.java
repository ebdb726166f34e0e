/*
 * Inflates item_episode, an episode row with a card frame, a poster, a watched icon, a progress
 * bar and a title, each found by id once when the binding is built. Code that fills the row sets
 * these views directly. As a GenericBinding, the root can go into a generic view holder.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

/** View binding of layout item_episode.xml. */
public final class ItemEpisodeBinding implements GenericBinding {
    private final LinearLayout root;
    public final FrameLayout episodeCard;
    public final ImageView episodePoster;
    public final ImageView watchedIcon;
    public final ProgressBar watchProgress;
    public final TextView episodeTitle;

    private ItemEpisodeBinding(LinearLayout root) {
        this.root = root;
        episodeCard = root.findViewById(R.id.episodeCard);
        episodePoster = root.findViewById(R.id.episodePoster);
        watchedIcon = root.findViewById(R.id.watchedIcon);
        watchProgress = root.findViewById(R.id.watchProgress);
        episodeTitle = root.findViewById(R.id.episodeTitle);
    }

    /**
     * The parent only shapes the layout params unless attachToParent is true, when the root is
     * also added to it. The root must be a LinearLayout or the cast throws.
     */
    public static ItemEpisodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_episode, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemEpisodeBinding((LinearLayout) root);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
