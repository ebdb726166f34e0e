/*
 * Inflates dialog_episodes and keeps its one RecyclerView, which is looked up by id once when the
 * binding is made.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;

/** View binding of layout dialog_episodes.xml. */
public final class DialogEpisodesBinding {
    private final FrameLayout root;
    public final RecyclerView episodeList;

    private DialogEpisodesBinding(FrameLayout root) {
        this.root = root;
        episodeList = root.findViewById(R.id.episodeList);
    }

    /**
     * The inflater is not asked to attach, so the parent only supplies layout params. The root is
     * added afterwards only when asked, and attachToParent true then needs a non-null parent. The
     * layout's root must be a FrameLayout or the cast throws.
     */
    public static DialogEpisodesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_episodes, parent, false);
        if (attachToParent) parent.addView(root);
        return new DialogEpisodesBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
