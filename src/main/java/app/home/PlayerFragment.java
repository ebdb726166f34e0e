/*
 * Plays the URL passed to newInstance in a VideoView made in code as the whole view. Playback
 * starts once the view exists and stops when the view is destroyed.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.topper865.ltq.view.VideoView;

/** The internal player: the app's VideoView over the whole screen; back closes it. */
public class PlayerFragment extends BaseTrackFragment {
    private VideoView video;

    public static PlayerFragment newInstance(String url) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle args = new Bundle();
        // Stored under url, the key onViewCreated reads back. A fragment made without newInstance
        // has no arguments, so requireArguments throws.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        video = new VideoView(inflater.getContext(), null);
        return video;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        video.play(requireArguments().getString("url"));
    }

    @Override
    public void onDestroyView() {
        video.stop();
        super.onDestroyView();
    }

    @Override
    public boolean consumeBack() {
        return false;
    }
}
