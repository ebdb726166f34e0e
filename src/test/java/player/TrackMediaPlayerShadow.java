/*
 * Extends Robolectric's MediaPlayer shadow with a track list that all players share through the
 * static tracks array. Each player keeps its own map from track type to selected index. Tests
 * build entries with track() and assign tracks before a player is used.
 */
package player;

import android.media.MediaFormat;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test shadow: Robolectric's MediaPlayer with a track list ({@link #tracks}) and one selected track per type. */
@Implements(MediaPlayer.class)
public class TrackMediaPlayerShadow extends ShadowMediaPlayer {
    /**
     * Indexes into this array are the track indexes passed to selectTrack and deselectTrack.
     */
    public static MediaPlayer.TrackInfo[] tracks = {};
    private final Map<Integer, Integer> selected = new HashMap<>();

    /**
     * Builds a TrackInfo of the given type whose format carries the language, by calling the (int,
     * MediaFormat) constructor through reflection.
     */
    public static MediaPlayer.TrackInfo track(int type, String language) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }

    @Implementation
    protected MediaPlayer.TrackInfo[] getTrackInfo() {
        return tracks;
    }

    @Implementation
    protected int getSelectedTrack(int type) {
        // -1 means no track of that type is selected.
        return selected.getOrDefault(type, -1);
    }

    @Implementation
    protected void selectTrack(int index) {
        // One selection per type: selecting a track replaces any earlier selection of the same
        // type.
        selected.put(tracks[index].getTrackType(), index);
    }

    @Implementation
    protected void deselectTrack(int index) {
        // The two-argument remove clears the type only when this index is the selected one, so
        // deselecting any other track leaves the selection as it was.
        selected.remove(tracks[index].getTrackType(), index);
    }
}
