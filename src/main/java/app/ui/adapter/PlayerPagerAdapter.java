/*
 * Supplies ViewPager2 with two TrackSelectionFragment pages that share one MediaPlayerController
 * and one track-selected callback and differ only in the boolean passed first.
 */
package app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.TrackSelectionFragment;

import kotlin.jvm.functions.Function1;

import player.MediaPlayerController;

public final class PlayerPagerAdapter extends FragmentStateAdapter {

    private final MediaPlayerController mediaPlayer;
    /**
     * Passed unchanged to every page the adapter creates.
     */
    private final Function1 trackSelected;

    public PlayerPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull MediaPlayerController mediaPlayer, @NonNull Lifecycle lifecycle, @NonNull Function1 trackSelected) {
        super(fragmentManager, lifecycle);
        this.mediaPlayer = mediaPlayer;
        this.trackSelected = trackSelected;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Page 0 gets true and page 1 gets false; any other position falls back to page 0's
        // arguments, though getItemCount keeps ViewPager2 to positions 0 and 1.
        return switch (position) {
            case 0 -> new TrackSelectionFragment(true, mediaPlayer, trackSelected);
            case 1 -> new TrackSelectionFragment(false, mediaPlayer, trackSelected);
            default -> new TrackSelectionFragment(true, mediaPlayer, trackSelected);
        };
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
