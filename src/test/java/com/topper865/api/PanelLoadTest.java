/*
 * Runs the API client, the content repository and the guide import against a local panel server.
 * The server serves a copy of the stub data in a temporary folder, so tests can rewrite its JSON
 * and XML files between loads. setUp also stores the panel address and credentials in
 * AppPreferences and empties every Realm model, so counts do not depend on earlier tests. load()
 * blocks until getCachedApiSingle yields.
 */
package com.topper865.api;

import static org.junit.Assert.*;

import android.content.Intent;

import app.content.ContentRepository;

import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.Category;
import com.topper865.core.data.Epg;
import com.topper865.core.data.Stream;
import com.topper865.core.data.UserInfo;
import com.topper865.core.epg.EpgService;

import io.realm.Realm;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import panel.PanelServer;

@RunWith(RobolectricTestRunner.class)
public class PanelLoadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ContentRepository repo = ContentRepository.INSTANCE;
    private Path data;
    private PanelServer panel;

    @Before
    public void setUp() throws Exception {
        data = tmp.getRoot().toPath();
        // Files are copied so tests can overwrite them without changing stubs/panel/data. The
        // stream from Files.list must be closed, hence the try-with-resources.
        try (var files = Files.list(Path.of("stubs/panel/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        // Port 0 lets the system choose a free port, and panel.url() carries the port chosen.
        panel = PanelServer.start(0, data, "demo", "secret");
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setPanelUrl(panel.url());
        AppPreferences.INSTANCE.setUsername("demo");
        AppPreferences.INSTANCE.setPassword("secret");
        AppPreferences.INSTANCE.setUserInfo(new UserInfo("demo", "secret", "Active", 0));
        // Deletes every row of every Realm model class in one transaction.
        Realm.getDefaultInstance().executeTransaction(r -> {
            for (Class model : r.getConfiguration().getRealmObjectClasses()) {
                r.delete(model);
            }
        });
    }

    @After
    public void tearDown() {
        panel.stop();
    }

    /**
     * blockingGet rethrows a failed load as a RuntimeException, which the error test relies on.
     */
    private void load(String password) {
        XApi api = XApi.create(panel.url(), "demo", password);
        repo.loadFromApi(api);
        repo.getCachedApiSingle().blockingGet();
    }

    @Test
    public void signInAndLoadFillTheStoreAndAReloadKeepsLocksAndFavourites() throws Exception {
        XApi.Account account = XApi.create(panel.url(), "demo", "secret").getAccount().blockingGet();
        assertEquals(1893456000L, account.userInfo.getExpDate());
        assertEquals(panel.url(), account.serverInfo.baseUrl());

        load("secret");
        // The test expects ids -1 and -2 ahead of the panel's categories 1 and 2.
        assertEquals(List.of(-1, -2, 1, 2), ids(repo.getLiveCategories(true, true, false, true)));
        assertEquals(2, repo.countLiveStreams(1));
        assertEquals("The Movie", repo.getStreamById(201).getName());
        assertEquals("2020-01-01", repo.getSeriesById(301).getReleaseDate());

        // Toggles the first category of the unfiltered list and marks stream 101 a favourite
        // directly in Realm. Both are user state that the reload must carry over.
        repo.toggleCategory((Category) repo.getLiveCategories(false, false, false, false).get(0));
        Realm.getDefaultInstance().executeTransaction(r -> ((Stream) r.where(Stream.class).equalTo("streamId", 101).findFirst()).setFavorite(true));
        // The panel now serves only category 1 and stream 101, so category 2 and stream 102 must
        // disappear on the next load.
        Files.writeString(data.resolve("get_live_categories.json"), "[{\"category_id\":\"1\",\"category_name\":\"News\"}]");
        Files.writeString(data.resolve("get_live_streams.json"),
                "[{\"name\":\"News One\",\"stream_type\":\"live\",\"stream_id\":101,\"category_id\":\"1\"}]");
        load("secret");
        assertTrue(((Category) repo.getLiveCategories(false, false, false, false).get(0)).getLocked());
        // With category 1 locked, the test expects that the third flag set to true leaves only -1
        // and -2.
        assertEquals(List.of(-1, -2), ids(repo.getLiveCategories(true, true, true, true)));
        assertTrue(repo.getStreamById(101).isFavorite());
        assertNull(repo.getStreamById(102));
    }

    @Test
    public void wrongPasswordOrUnreachablePanelEndsInAnError() {
        // The first load fails on the rejected password and the second because the server is
        // stopped. Both surface through blockingGet.
        assertThrows(RuntimeException.class, () -> load("wrong"));
        panel.stop();
        assertThrows(RuntimeException.class, () -> load("secret"));
    }

    @Test
    public void guideImportCountsProgrammesAndAMalformedGuideKeepsTheLastUpdate() throws Exception {
        // Runs the import service directly. waitForImport polls EpgService.isRunning() until it
        // finishes.
        Robolectric.buildService(EpgService.class, new Intent()).create().startCommand(0, 1);
        waitForImport();
        assertEquals(3, Realm.getDefaultInstance().where(Epg.class).count());
        long updated = AppPreferences.INSTANCE.getEpgLastUpdated();
        assertTrue(updated > 0);

        // The guide XML is now truncated, so the failed import must leave both the stored rows and
        // the last-update time untouched.
        Files.writeString(data.resolve("guide.xml"), "<tv><programme start=\"broken");
        Robolectric.buildService(EpgService.class, new Intent()).create().startCommand(0, 2);
        waitForImport();
        assertEquals(updated, AppPreferences.INSTANCE.getEpgLastUpdated());
        assertEquals(3, Realm.getDefaultInstance().where(Epg.class).count());
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 seconds), then fails if the import is still
     * running.
     */
    private static void waitForImport() throws InterruptedException {
        for (int i = 0; i < 200 && EpgService.isRunning(); i++) {
            Thread.sleep(50);
        }
        assertFalse(EpgService.isRunning());
    }

    /**
     * Maps category rows to their ids so whole lists compare against List.of.
     */
    private static List<Integer> ids(List<?> categories) {
        return categories.stream().map(c -> ((Category) c).getCategoryId()).toList();
    }
}
