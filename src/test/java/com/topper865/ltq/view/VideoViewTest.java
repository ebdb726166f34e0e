/*
 * Tests VideoView against a MediaPlayer shadow that reports a fixed track list. playing() builds a
 * view that is already playing and captures the shadow of its player in the static created field.
 * Track ids are the string indexes into that list. The boolean passed to getSelectedTrackId and
 * getLanguage picks subtitles (true) or audio (false).
 */
package com.topper865.ltq.view;

import static android.media.MediaPlayer.TrackInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static player.TrackMediaPlayerShadow.track;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import player.MediaTrack;
import player.TrackMediaPlayerShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackMediaPlayerShadow.class)
public class VideoViewTest {
    /**
     * Overwritten by every player created after playing() sets the listener, so it refers to the
     * most recently created player.
     */
    static ShadowMediaPlayer created;

    /** A VideoView in an activity, playing a stream with video, two audio, a subtitle and a timed-text track. */
    public static VideoView playing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        VideoView view = new VideoView(activity, null);
        activity.setContentView(view);
        // Indexes 0 to 4 are video, English audio, a French subtitle, German timed text, and audio
        // coded "qqq"; subtitle and timed-text tracks both count as subtitles.
        TrackMediaPlayerShadow.tracks = new MediaPlayer.TrackInfo[]{track(MEDIA_TRACK_TYPE_VIDEO, "und"),
                track(MEDIA_TRACK_TYPE_AUDIO, "eng"), track(MEDIA_TRACK_TYPE_SUBTITLE, "fra"),
                track(MEDIA_TRACK_TYPE_TIMEDTEXT, "deu"), track(MEDIA_TRACK_TYPE_AUDIO, "qqq")};
        String url = "http://127.0.0.1/live/1.ts";
        // MediaInfo(60000, 10) gives the source a 60-second duration and a 10 ms preparation
        // delay, which the 20 ms idle below covers so preparation finishes before the view is
        // returned.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 10));
        // The listener is set before play so the player created for this url is the one caught.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created = shadow);
        view.play(url);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return view;
    }

    @Test
    public void playsAUrlAndStopsWhenToldOrWhenTheViewGoes() {
        VideoView view = playing();
        assertTrue(view.isPlaying());
        view.stop();
        assertFalse(view.isPlaying());
        // After stop, the track lists are empty and nothing is selected.
        assertEquals(Collections.emptyList(), view.getAudioTracks());
        assertNull(view.getSelectedTrackId(true));

        view = playing();
        ((android.view.ViewGroup) view.getParent()).removeView(view);
        assertFalse(view.isPlaying());
    }

    @Test
    public void listsSelectsAndDisablesTracksByIndex() {
        VideoView view = playing();
        // Three-letter codes become two-letter ones where there is one
        assertEquals(Arrays.asList(new MediaTrack("2", "fr"), new MediaTrack("3", "de")), view.getSubtitleTracks());
        assertEquals(Arrays.asList(new MediaTrack("1", "en"), new MediaTrack("4", "qqq")), view.getAudioTracks());
        // Nothing starts selected, because the shadow reports -1 for every type.
        assertNull(view.getSelectedTrackId(true));
        assertNull(view.getLanguage(true));

        view.selectSubtitleTrack("3");
        assertEquals("3", view.getSelectedTrackId(true));
        assertEquals("de", view.getLanguage(true));
        view.disableSubtitles();
        assertNull(view.getSelectedTrackId(true));

        view.selectAudioTrack("4");
        assertEquals("qqq", view.getLanguage(false));
        // Audio cannot be deselected: Disable mutes it, selecting a track again turns it up
        view.disableAudio();
        // Volume is read from the captured shadow: 0 after disabling audio, then 1 once track 1 is
        // selected again.
        assertEquals(0f, created.getLeftVolume(), 0f);
        assertNull(view.getSelectedTrackId(false));
        view.selectAudioTrack("1");
        assertEquals("1", view.getSelectedTrackId(false));
        assertEquals(1f, created.getLeftVolume(), 0f);
    }
}
