/*
 * Tests the subtitle picker dialog against a VideoView whose media player is replaced by
 * TrackMediaPlayerShadow. The show helper attaches the dialog to a fresh activity's fragment
 * manager and lets the main looper run so the list is laid out, then returns its RecyclerView. One
 * test checks that the row matching the player's current subtitle track is coloured and focused.
 * It also checks that clicking a row hands its TrackItem to the callback, records its language
 * code and dismisses the dialog. The other test checks that no row is coloured when there is no
 * player.
 */
package app.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import kotlin.Unit;
import model.TrackItem;
import player.TrackMediaPlayerShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrackMediaPlayerShadow.class)
public class SubtitleDialogTest {
    /**
     * Rows follow this list's order, so French is row 0 and German row 1 in every assertion below.
     */
    final List<TrackItem> tracks = List.of(new TrackItem("2", "French", "fr"), new TrackItem("3", "German", "de"));
    /**
     * Collects every track the dialog passes to its callback, in call order.
     */
    final List<Object> picked = new ArrayList<>();

    RecyclerView show(SubtitleDialog dialog) {
        dialog.show(Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager(), null);
        // Showing a DialogFragment only commits a transaction; idling the paused main looper for
        // 100 ms runs it and the layout pass, so requireView and the list's children exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return dialog.requireView().findViewById(R.id.list);
    }

    @Test
    public void highlightsThePlayersLanguageAndReportsTheClickedTrack() {
        VideoView player = VideoViewTest.playing();
        // Track id "3" is German, so row 1 is the one expected to be coloured and focused.
        player.selectSubtitleTrack("3");
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        SubtitleDialog dialog = SubtitleDialog.Companion.create(tracks, player, t -> { picked.add(t); return Unit.INSTANCE; });
        RecyclerView list = show(dialog);
        assertEquals("French", ((TextView) list.getChildAt(0).findViewById(R.id.label)).getText().toString());
        View german = list.getChildAt(1);
        // A selected row is recognised only by its background being a ColorDrawable; unselected
        // rows carry some other background or none.
        assertTrue(german.getBackground() instanceof ColorDrawable);
        assertTrue(german.isFocused());
        assertFalse(list.getChildAt(0).getBackground() instanceof ColorDrawable);

        list.getChildAt(0).performClick();
        // Lets the dismissal triggered by the click finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(tracks.get(0)), picked);
        // The dialog now holds the clicked track's code "fr", not the "de" of the player's earlier
        // selection.
        assertEquals("fr", SubtitleDialog.getSelectedLanguage(dialog));
        assertFalse(dialog.isAdded());
    }

    @Test
    public void withoutAPlayerNoRowIsSelected() {
        // With a null player there is no current track to match, so both rows must stay
        // uncoloured.
        RecyclerView list = show(SubtitleDialog.Companion.create(tracks, null, t -> Unit.INSTANCE));
        assertEquals(2, list.getChildCount());
        assertFalse(list.getChildAt(0).getBackground() instanceof ColorDrawable);
        assertFalse(list.getChildAt(1).getBackground() instanceof ColorDrawable);
    }
}
