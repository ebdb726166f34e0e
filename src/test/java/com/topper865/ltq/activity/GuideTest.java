/*
 * Starts the app with the generated guide and drives the guide fragment through its viewer, keys
 * and popup menus. Results are checked in the text views, the Realm store, the recording
 * repository and the intents the app starts. openGuide is the shared entry: it waits for the four
 * menus, runs the guide import the app asked for, and reselects the menu so the guide fragment
 * shows. It then settles. The last tests drive RecordingService and SearchTask directly, with a
 * local endless stream and plain lambdas.
 */
package com.topper865.ltq.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.content.ContentRepository;
import app.epg.EpgFragment;
import app.home.PlayerFragment;

import com.macsltq2.ltq.R;
import com.pakdevslab.epg.EPGViewer;
import com.pakdevslab.recording.Recording;
import com.pakdevslab.recording.RecordingRepository;
import com.pakdevslab.recording.RecordingService;
import com.sun.net.httpserver.HttpServer;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.Epg;
import com.topper865.core.epg.EpgService;

import io.realm.Realm;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import panel.PanelServer;

import tasks.SearchTask;

/** The TV guide shown from the start: details, preview and play, the long-press menu, recordings, search. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppHarness {
    private HomeActivity activity;

    private EpgFragment openGuide() throws Exception {
        // A fresh data folder is used per call, and the password demo matches the panel's
        // credentials.
        panel = PanelServer.start(0, panelData(tmp.newFolder().toPath()), "demo", "demo");
        activity = start(panel.url(), "demo");
        // Four menu titles signal that sign-in and the content load have finished.
        waitFor(() -> menuTitles(activity).size() == 4);
        // Running the import the app requested fills the Epg table before the guide is shown.
        startedService(EpgService.class);
        waitFor(() -> !EpgService.isRunning());
        // Reselecting the current menu after the import switches the content to the guide
        // fragment, which the next wait checks.
        menu(activity).reselectCurrentMenu();
        waitFor(() -> content(activity) instanceof EpgFragment);
        settle();
        return (EpgFragment) content(activity);
    }

    /** Robolectric records started services; this runs the next one as the system would. */
    private void startedService(Class<? extends android.app.Service> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Fails if the next recorded start belongs to another service, so the order of starts is
        // part of each test.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    private static EPGViewer viewer(EpgFragment guide) {
        return guide.requireView().findViewById(R.id.epgViewer);
    }

    private static String text(EpgFragment guide, int id) {
        return ((TextView) guide.requireView().findViewById(id)).getText().toString();
    }

    /**
     * A repeat above 0 marks the event as a long press, as the framework does for a held key.
     */
    private static void key(View view, int repeat) {
        view.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, repeat,
                0, 0, 0, repeat > 0 ? KeyEvent.FLAG_LONG_PRESS : 0));
    }

    private static void click(View view) {
        key(view, 0);
        view.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Sends down, a long-press repeat, then up. The looper is then idled so the popup is shown
     * before its list is read.
     */
    private List<String> longPressMenu(EPGViewer viewer) {
        key(viewer, 0);
        key(viewer, 1);
        viewer.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = popupList(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void focusSelectsTheProgrammesOnAirFirstClickPreviewsSecondClickPlaysBackKeepsTheCatalogue() throws Exception {
        EpgFragment guide = openGuide();
        String url = panel.url() + "/live/demo/demo/101.ts";
        // Gives the shadow media player a 60-second duration for stream 101's live URL, so
        // preparing it succeeds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        viewer(guide).requestFocus();
        // Focus alone selects the programme on air in the first row, Now News rather than the
        // ended Old News.
        waitFor(() -> text(guide, R.id.txtTitle).equals("Now News"));
        assertTrue(text(guide, R.id.txtTime).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        // Two Downs reach the third row, Sports One, whose programme on air, Match Day, began 140
        // minutes ago.
        viewer(guide).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        viewer(guide).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> text(guide, R.id.txtTitle).equals("Match Day"));
        viewer(guide).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        viewer(guide).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        waitFor(() -> text(guide, R.id.txtTitle).equals("Now News"));

        // The first ENTER starts the mini preview in the menu. The second opens PlayerFragment at
        // the activity root.
        click(viewer(guide));
        waitFor(() -> menu(activity).getMiniVideoPlayer().isPlaying());
        click(viewer(guide));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PlayerFragment);

        // With the panel away, back shows the stored menus and guide.
        panel.stop();
        activity.onBackPressed();
        // The channels come from the stored data, with the two news channels before sports.
        waitFor(() -> List.of("News One", "News Two", "Sports One").equals(guideChannels(activity)));
        assertEquals(4, menuTitles(activity).size());
    }

    @Test
    public void longPressTogglesTheFavouriteAndRecordsTheProgrammeToTheFolder() throws Exception {
        EpgFragment guide = openGuide();
        // Recordings go under this folder, one subfolder per channel name, as the path check below
        // expects.
        File folder = tmp.newFolder("recordings");
        AppPreferences.INSTANCE.setFolderPath(folder.getPath());
        viewer(guide).requestFocus();
        waitFor(() -> text(guide, R.id.txtTitle).equals("Now News"));

        // For the programme on air the menu offers these four entries; once the favourite is
        // added, the entry reads Remove Favourite.
        assertEquals(List.of("Watch Live", "Open With", "Add Favourite", "Schedule Recording"), longPressMenu(viewer(guide)));
        clickPopupItem(activity, "Add Favourite");
        waitFor(() -> ContentRepository.INSTANCE.isFavorite("live", 101));
        assertTrue(longPressMenu(viewer(guide)).contains("Remove Favourite"));

        clickPopupItem(activity, "Schedule Recording");
        // Choosing Schedule Recording starts RecordingService, which this line runs, and the
        // panel's stream bytes are written to the file.
        startedService(RecordingService.class);
        Epg programme = (Epg) Realm.getDefaultInstance().where(Epg.class).equalTo("title", "Now News").findFirst();
        RecordingRepository recordings = new RecordingRepository(activity);
        // find returns null until the service stores the recording, hence the null check before
        // getStatus.
        waitFor(() -> "completed".equals(recordings.find(programme.getId()) == null ? null : recordings.find(programme.getId()).getStatus()));
        Recording recording = recordings.find(programme.getId());
        // Only the prefix folder/channel/title is fixed; the rest of the file name is left open.
        assertTrue(recording.getPath().startsWith(new File(folder, "News One/Now News").getPath()));
        assertEquals("TS-SAMPLE-BYTES\n", Files.readString(new File(recording.getPath()).toPath()));

        // Reselecting News One refreshes the details, which now report the finished recording.
        viewer(guide).selectChannel(0, true);
        waitFor(() -> text(guide, R.id.txtRecorded).equals("AVAILABLE TO WATCH"));
        assertTrue(longPressMenu(viewer(guide)).contains("Watch Program"));
    }

    @Test
    public void recordingPathsStayInsideTheFolder() throws Exception {
        EpgFragment guide = openGuide();
        AppPreferences.INSTANCE.setFolderPath(tmp.getRoot().getPath());
        // The title holds "..", "." and an empty segment. The times make a programme of 60000 ms.
        Epg programme = new Epg(7, "news1", "../../up/./and//away", "", System.currentTimeMillis(), System.currentTimeMillis() + 60000, -1);
        guide.scheduleProgramRecording(ContentRepository.INSTANCE.getStreamById(101), programme);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The expected path drops "..", "." and the empty segment, keeping the file under the
        // channel folder.
        assertTrue(intent.getStringExtra("path").startsWith(new File(tmp.getRoot(), "News One/up/and/away/").getPath()));
        // A 60000 ms programme gives 60, so the extra is in seconds. The delta of 1 allows for
        // time passing.
        assertEquals(60, intent.getLongExtra("duration", 0), 1);
    }

    @Test
    public void idOnlyIntentCancelsAScheduledRecordingAndStopsARunningOne() throws Exception {
        // A local server on a free port streams 100-byte chunks every 20 ms for about 10 seconds.
        // That is long enough to stop the recording while it runs.
        HttpServer endless = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        endless.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 500; i++) {
                    out.write(new byte[100]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // the recorder went away
            }
        });
        endless.start();
        try {
            var service = Robolectric.buildService(RecordingService.class).create();
            RecordingRepository recordings = new RecordingRepository(RuntimeEnvironment.getApplication());
            String url = "http://127.0.0.1:" + endless.getAddress().getPort() + "/live.ts";
            String path = tmp.getRoot() + "/a.ts";
            // The start is an hour ahead, so the recording is only scheduled.
            service.withIntent(schedule(1, url, path, System.currentTimeMillis() + 3600000)).startCommand(0, 1);
            assertEquals("scheduled", recordings.find(1).getStatus());
            // An intent holding only the id cancels the scheduled recording, which is then gone
            // from the repository.
            service.withIntent(new Intent().putExtra("id", 1)).startCommand(0, 2);
            assertNull(recordings.find(1));

            // Start 0 is in the past, so recording begins at once; a growing file shows data
            // arriving.
            service.withIntent(schedule(2, url, path, 0)).startCommand(0, 3);
            waitFor(() -> new File(path).length() > 0);
            assertEquals("running", recordings.find(2).getStatus());
            // The same id-only intent ends a running recording as completed instead of deleting
            // it.
            service.withIntent(new Intent().putExtra("id", 2)).startCommand(0, 4);
            waitFor(() -> "completed".equals(recordings.find(2).getStatus()));
        } finally {
            endless.stop(0);
        }
    }

    /**
     * start is in epoch milliseconds, and the duration of 3600 is in the same unit the service
     * reads.
     */
    private static Intent schedule(int id, String url, String path, long start) {
        Bundle extras = new Bundle();
        extras.putInt("id", id);
        extras.putString("title", "Test");
        extras.putString("url", url);
        extras.putString("path", path);
        extras.putLong("duration", 3600);
        extras.putLong("start", start);
        return new Intent().putExtras(extras);
    }

    @Test
    public void searchShowsMatchingChannelsAndBackClearsIt() throws Exception {
        EpgFragment guide = openGuide();
        Bundle args = new Bundle();
        args.putString("keyword", "Sports");
        // Forwarding a keyword puts the guide into search mode for that text.
        menu(activity).forwardArgs(args);
        waitFor(() -> text(guide, R.id.txtSearch).equals("Search results for \"Sports\""));
        settle();
        // Row 0 of the results is Sports One, whose programme on air is Match Day.
        viewer(guide).selectChannel(0, true);
        waitFor(() -> text(guide, R.id.txtTitle).equals("Match Day"));

        // Back clears the search but leaves the same guide fragment in place.
        activity.onBackPressed();
        assertEquals("", text(guide, R.id.txtSearch));
        assertSame(guide, content(activity));
    }

    /**
     * subscribe takes Kotlin functions, so each callback must return Unit.
     */
    private static kotlin.Unit record(List<Object> delivered, Object item) {
        delivered.add(item);
        return kotlin.Unit.INSTANCE;
    }

    @Test
    public void disposedSearchDeliversNothingAndFailuresReachOnError() throws Exception {
        List<Object> delivered = new ArrayList<>();
        // The subscription is disposed straight away, so its empty result must never reach
        // delivered.
        new SearchTask(List::of).subscribe(rows -> record(delivered, rows), e -> record(delivered, e)).dispose();
        new SearchTask(() -> {
            throw new IllegalStateException("no guide");
        }).subscribe(rows -> record(delivered, rows), e -> record(delivered, e.getMessage()));
        // Only the error message arrives. settle then gives the disposed task time to deliver
        // late, which the final assert rules out.
        waitFor(() -> delivered.size() == 1);
        settle();
        assertEquals(List.of("no guide"), delivered);
    }
}
