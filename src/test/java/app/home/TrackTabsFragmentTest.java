/*
 * Tests the two-tab track dialog that switches subtitle and audio tracks on a VideoView whose
 * player is shadowed by TrackMediaPlayerShadow. show attaches the fragment to a new activity and
 * idles the looper. page finds each ViewPager2 page's fragment by its tag and returns that page's
 * RecyclerView, and rows reads every row's track name. Both pages start with a "Disable" row, and
 * clicking any row dismisses the dialog. The tests check the theme-coloured, focused highlight on
 * the current track, picking an audio track, and turning subtitles off.
 */
package app.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.macsltq2.ltq.R;
import com.topper865.ltq.view.VideoView;
import com.topper865.ltq.view.VideoViewTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.TrackMediaPlayerShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackMediaPlayerShadow.class)
public class TrackTabsFragmentTest {
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Page n's list (FragmentStateAdapter tags its pages "f" + position). */
    static RecyclerView page(TrackTabsFragment tabs, int n) {
        // A page exists only after the pager has created it, so page 1 can be looked up only once
        // its tab is selected and the looper has run.
        return tabs.getChildFragmentManager().findFragmentByTag("f" + n).requireView().findViewById(R.id.recyclerView);
    }

    /**
     * Reads only attached children, which for these short lists is every row.
     */
    static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.trackName)).getText().toString());
        }
        return names;
    }

    static TrackTabsFragment show(VideoView player) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        TrackTabsFragment tabs = new TrackTabsFragment(player);
        tabs.show(activity.getSupportFragmentManager(), null);
        idle();
        return tabs;
    }

    @Test
    public void tabsPickSubtitleOrAudioTracksOnThePlayer() {
        VideoView player = VideoViewTest.playing();
        // Track id "3" is German, the third subtitle row after "Disable", so row 2 is expected to
        // be highlighted and row 1 not.
        player.selectSubtitleTrack("3");
        TrackTabsFragment tabs = show(player);
        TabLayout tabLayout = tabs.requireView().findViewById(R.id.tabLayout);
        ViewPager2 pager = tabs.requireView().findViewById(R.id.viewPager);
        assertEquals("Subtitle", tabLayout.getTabAt(0).getText());
        assertEquals("Audio", tabLayout.getTabAt(1).getText());

        RecyclerView subtitles = page(tabs, 0);
        assertEquals(List.of("Disable", "French", "German"), rows(subtitles));
        View german = subtitles.getChildAt(2);
        TypedValue primary = new TypedValue();
        // The highlight colour is the theme's colorPrimary, resolved from the row's own context
        // and compared against the row's ColorDrawable colour.
        german.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(primary.data, ((ColorDrawable) german.getBackground()).getColor());
        assertTrue(german.isFocused());
        assertFalse(subtitles.getChildAt(1).getBackground() instanceof ColorDrawable);

        // Selecting the tab moves the pager; idling then lets the audio page's fragment be
        // created.
        tabLayout.selectTab(tabLayout.getTabAt(1));
        idle();
        assertEquals(1, pager.getCurrentItem());
        RecyclerView audio = page(tabs, 1);
        // No audio track is selected yet: Disable is the current row; an unknown code keeps its text
        assertEquals(List.of("Disable", "English", "qqq"), rows(audio));
        assertTrue(audio.getChildAt(0).isFocused());
        // Clicking "English" selects audio track "1". getSelectedTrackId(false) reads the audio
        // choice and getSelectedTrackId(true) the subtitle choice, as the second test uses it.
        audio.getChildAt(1).performClick();
        idle();
        assertEquals("1", player.getSelectedTrackId(false));
        assertFalse(tabs.isAdded());
    }

    @Test
    public void disableTurnsSubtitlesOffAndClosesTheDialog() {
        VideoView player = VideoViewTest.playing();
        player.selectSubtitleTrack("2");
        TrackTabsFragment tabs = show(player);
        // Row 0 on the subtitle page is "Disable", so clicking it must clear the earlier selection
        // of "2" and leave no subtitle track selected.
        page(tabs, 0).getChildAt(0).performClick();
        idle();
        assertNull(player.getSelectedTrackId(true));
        assertFalse(tabs.isAdded());
    }
}
