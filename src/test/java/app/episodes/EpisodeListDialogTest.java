/*
 * Tests the episode list dialog on a 960x540dp screen. setUp stores user, server and profile
 * preferences and two saved playback positions, keyed by stream address plus profile id, for
 * episodes 11 and 12. It then shows the dialog with episodes grouped by season and a listener that
 * logs every play, cast and open-with call into calls. The dialog is read as nested RecyclerViews:
 * one row per season, each holding its own list of episode cards. The tests check season order,
 * card titles, watch progress and what each card click and menu item hands to the listener.
 */
package app.episodes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentRepository;
import app.player.ExternalPlayerApp;
import com.macsltq2.ltq.R;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.*;

import java.time.Duration;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import util.DeviceIdProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class EpisodeListDialogTest {
    /**
     * Going by the assertions, the second argument is the number shown as "Episode n"; e20 has 0,
     * and the first test expects its title to be hidden.
     */
    final Episode e11 = new Episode("11", 1, 1, "mp4", null);
    final Episode e12 = new Episode("12", 2, 1, "mkv", new VodInfo(null));
    final Episode e20 = new Episode("20", 0, 2, "mp4", null);
    /**
     * Each listener call is logged as its name followed by its arguments, so a single assertEquals
     * checks both the order of calls and what they carried.
     */
    final List<Object> calls = new ArrayList<>();
    EpisodeListDialog dialog;
    RecyclerView seasons;

    @Before
    public void setUp() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        // The user, server and profile set here are what the position keys below are built from,
        // so the dialog can match stored progress to its episodes.
        AppPreferences.INSTANCE.setUserInfo(new UserInfo("u", "p", "Active", 0));
        AppPreferences.INSTANCE.setServerInfo(new ServerInfo("127.0.0.1", "8080", "http"));
        AppPreferences.INSTANCE.setCurrentProfile(new Profile("p1"));
        // The last argument is the percent watched the first test expects: 50 shows a progress bar
        // at 50, 97 shows the watched icon instead.
        ContentRepository.INSTANCE.savePlayerPosition("http://127.0.0.1:8080/series/u/p/11.mp4p1", 1000, 50);
        ContentRepository.INSTANCE.savePlayerPosition("http://127.0.0.1:8080/series/u/p/12.mkvp1", 9000, 97);
        // Season 2 is put in first and the map keeps insertion order. Since "Season 1" is expected
        // in row 0, the test proves the dialog orders seasons by number, not by map order.
        Map<Integer, List<Episode>> bySeason = new LinkedHashMap<>();
        bySeason.put(2, List.of(e20));
        bySeason.put(1, List.of(e11, e12));
        dialog = EpisodeListDialog.Companion.create(new Series(), bySeason, new EpisodeListDialog.EpisodeListener() {
            public void onPlay(List episodes, int index) { calls.add(List.of("play", episodes, index)); }
            public void onCast(Episode episode) { calls.add(List.of("cast", episode)); }
            public void onOpenWith(Episode episode, ExternalPlayerApp player) { calls.add(List.of("open", episode, player)); }
        });
        dialog.show(Robolectric.setupActivity(FragmentActivity.class).getSupportFragmentManager(), null);
        idle();
        seasons = dialog.requireView().findViewById(R.id.episodeList);
    }

    /**
     * Runs main-looper work due within the next 300 ms, which covers the show and dismiss
     * transactions and the posted layout of the nested lists.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * season is the row in the outer list after sorting (0 is Season 1); index is the card's
     * position in that season's inner list.
     */
    View card(int season, int index) {
        return ((RecyclerView) seasons.getChildAt(season).findViewById(R.id.seasonEpisodes)).getChildAt(index);
    }

    @Test
    public void showsSeasonsInOrderWithEpisodeCardsAndWatchedProgress() {
        assertEquals("Season 1", ((TextView) seasons.getChildAt(0).findViewById(R.id.seasonTitle)).getText().toString());
        assertEquals("Season 2", ((TextView) seasons.getChildAt(1).findViewById(R.id.seasonTitle)).getText().toString());
        View first = card(0, 0), second = card(0, 1), unnumbered = card(1, 0);
        assertEquals("Episode 2", ((TextView) second.findViewById(R.id.episodeTitle)).getText().toString());
        assertEquals(View.GONE, unnumbered.findViewById(R.id.episodeTitle).getVisibility());
        // Episode 11 has no VodInfo, yet its poster view is still expected to hold a drawable.
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.episodePoster)).getDrawable());
        // 50 %: a bar; 97 %: the watched icon; never played: neither
        android.widget.ProgressBar bar = first.findViewById(R.id.watchProgress);
        assertEquals(List.of(View.VISIBLE, 50, View.GONE), List.of(bar.getVisibility(), bar.getProgress(),
                first.findViewById(R.id.watchedIcon).getVisibility()));
        assertEquals(View.VISIBLE, second.findViewById(R.id.watchedIcon).getVisibility());
        assertEquals(List.of(View.GONE, View.GONE), List.of(unnumbered.findViewById(R.id.watchProgress).getVisibility(),
                unnumbered.findViewById(R.id.watchedIcon).getVisibility()));

        // Clicking a card plays the whole season list with the clicked index, here index 1 of
        // [e11, e12], and closes the dialog.
        second.findViewById(R.id.episodeCard).performClick();
        idle();
        assertEquals(List.of(List.of("play", List.of(e11, e12), 1)), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theMenuPlaysCastsDownloadsAndOpensWithAnInstalledPlayer() {
        ResolveInfo vlc = new ResolveInfo();
        vlc.nonLocalizedLabel = "VLC";
        vlc.activityInfo = new ActivityInfo();
        vlc.activityInfo.packageName = "org.videolan.vlc";
        vlc.activityInfo.name = "org.videolan.vlc.Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("http://localhost/stream"), "video/*"), vlc);
        // A long press opens a popup menu. Its content is a ListView backed by a MenuAdapter,
        // which is how the test reaches the MenuBuilder and its items.
        card(0, 1).findViewById(R.id.episodeCard).performLongClick();
        idle();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MenuBuilder menu = ((MenuAdapter) list.getAdapter()).getAdapterMenu();
        assertEquals("Open With", menu.getItem(4).getTitle());
        assertEquals("VLC", menu.getItem(4).getSubMenu().getItem(0).getTitle());

        // The ids 1, 2 and 6 fire play, cast and the first open-with submenu entry, as the
        // expected calls show. Play gets the same season list and index as a card click.
        menu.performIdentifierAction(1, 0);
        menu.performIdentifierAction(2, 0);
        menu.performIdentifierAction(6, 0);
        assertEquals(List.of(List.of("play", List.of(e11, e12), 1), List.of("cast", e12),
                List.of("open", e12, new ExternalPlayerApp("VLC", "org.videolan.vlc"))), calls);
        // Id 3 downloads. It sends nothing to the listener; it is only seen through the toast that
        // reports the default download path.
        menu.performIdentifierAction(3, 0);
        assertEquals(DeviceIdProvider.INSTANCE.getDefaultPath(), ShadowToast.getTextOfLatestToast());
    }
}
