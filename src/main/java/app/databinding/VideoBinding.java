/*
 * Inflates the video layout, a FrameLayout holding a YouTubePlayerView looked up once by id.
 * Callers drive playback through that public field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.macsltq2.ltq.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

/** View binding of layout video.xml. */
public final class VideoBinding {
    private final FrameLayout root;
    public final YouTubePlayerView playerView;

    private VideoBinding(FrameLayout root) {
        this.root = root;
        playerView = root.findViewById(R.id.playerView);
    }

    /**
     * The root is added to parent only when asked, and then parent must be non-null.
     */
    public static VideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.video, parent, false);
        if (attachToParent) parent.addView(root);
        return new VideoBinding((FrameLayout) root);
    }

    public FrameLayout getRoot() {
        return root;
    }
}
