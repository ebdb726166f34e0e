/*
 * Robolectric tests of the ContentRepository singleton, fed by a fake XApi that answers with fixed
 * Single.just lists and stored in the default Realm. A standard load gives three live categories
 * with three channels, two movie categories with three movies and one series category. The tests
 * check category lists with the reserved negative ids for All and Favorites, sorting, search,
 * per-profile favourites, saved player positions, the XMLTV guide import and session clearing.
 * Because the singleton shares Realm and AppPreferences across tests, setUp resets the user and
 * profile and empties every Realm class.
 */
package app.content;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.topper865.api.XApi;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.*;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {
    /**
     * One shared instance for all tests; isolation comes from setUp's reset, not from a fresh
     * repository.
     */
    private final ContentRepository repo = ContentRepository.INSTANCE;

    static Category cat(int id, String name) {
        // Only id and name vary; the other constructor arguments are zero, false or null.
        return new Category(id, name, 0, false, null, 0);
    }

    static Stream stream(int id, int num, String name, String type, long category, long added) {
        Stream s = new Stream();
        s.setStreamId(id);
        s.setNum(num);
        s.setName(name);
        s.setStreamType(type);
        s.setCategoryId(category);
        s.setAdded(added);
        return s;
    }

    static Series series(int id, String name, long modified) {
        Series s = new Series();
        s.setSeriesId(id);
        s.setName(name);
        // Every series goes to category 30, the panel's only series category.
        s.setCategoryId(30);
        s.setLastModified(modified);
        return s;
    }

    @SafeVarargs
    static <T> List<T> list(T... items) {
        // Wrapped in an ArrayList so the result can be resized, unlike the bare Arrays.asList
        // view.
        return new ArrayList<>(Arrays.asList(items));
    }

    static List<Object> ids(List<?> rows) {
        // Reduces each row to one comparable key: the id for a category, the name or title for the
        // other types; any other row is cast to Favorite.
        return rows.stream().map(r -> r instanceof Category ? ((Category) r).getCategoryId()
                : r instanceof Stream ? ((Stream) r).getName() : r instanceof Series ? ((Series) r).getName()
                : r instanceof Epg ? ((Epg) r).getTitle() : ((Favorite) r).getName()).collect(Collectors.toList());
    }

    /** The panel: the given live part, fixed movies and series (series 301 comes twice). */
    static XApi panel(List<Category> live, List<Stream> channels) {
        return new XApi() {
            // Single.never: no account ever arrives in these tests.
            public Single<Account> getAccount() { return Single.never(); }
            public Single<List<Category>> getLiveCategories() { return Single.just(live); }
            // Category 21 gets no movies, so it is the empty movie category.
            public Single<List<Category>> getMovieCategories() { return Single.just(list(cat(20, "Films"), cat(21, "Empty"))); }
            public Single<List<Category>> getSeriesCategories() { return Single.just(list(cat(30, "Shows"))); }
            public Single<List<Stream>> getLiveStreams() { return Single.just(channels); }
            public Single<List<Stream>> getMovieStreams() {
                // The added values 300, 100 and 200 give NEW_ON_TOP order Zorro, Brave, alien,
                // while A_TO_Z ignores case and gives alien, Brave, Zorro.
                return Single.just(list(stream(201, 1, "Zorro", "movie", 20, 300), stream(202, 2, "alien", "movie", 20, 100),
                        stream(203, 3, "Brave", "movie", 20, 200)));
            }
            // Series 301 arrives with lastModified 50 and again with 60; 302 is the newest at 70.
            public Single<List<Series>> getSeries() { return Single.just(list(series(301, "Lost", 50), series(302, "Dark", 70), series(301, "Lost again", 60))); }
        };
    }

    void load(XApi api) {
        // Blocking on the cached single waits until the load has finished, so the assertions that
        // follow see the stored data.
        repo.loadFromApi(api);
        repo.getCachedApiSingle().blockingGet();
    }

    void load() {
        Stream bbc = stream(101, 1, "BBC News", "live", 10, 10);
        // Only BBC News gets the archive and favourite flags, which the boolean filters of later
        // queries single out.
        bbc.setTvArchive(1);
        bbc.setFavorite(true);
        // Category 12 gets no channels, so it is the empty live category.
        load(panel(list(cat(10, "News"), cat(11, "Sport"), cat(12, "Kids")),
                list(bbc, stream(102, 2, "CNN", "live", 10, 30), stream(103, 3, "Sky Sport", "live", 11, 20))));
    }

    @Before
    public void setUp() {
        // Every test needs a user and profile p1; with an empty UserInfo loading fails, as the
        // first test shows.
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setUserInfo(new UserInfo("u", "p", "Active", 0));
        AppPreferences.INSTANCE.setCurrentProfile(new Profile("p1"));
        // Deletes every Realm model class so that no test sees rows left by another through the
        // shared default Realm.
        Realm.getDefaultInstance().executeTransaction(r -> {
            for (Class model : r.getConfiguration().getRealmObjectClasses()) {
                r.delete(model);
            }
        });
    }

    @Test
    public void loadFromApiStoresEveryTypeBehindItsReservedAllAndFavorites() {
        // An empty UserInfo counts as no user, so the load ends with that error until a real user
        // is set back.
        AppPreferences.INSTANCE.setUserInfo(new UserInfo());
        repo.loadFromApi(panel(list(), list()));
        repo.getCachedApiSingle().test().assertErrorMessage("No User Set");
        AppPreferences.INSTANCE.setUserInfo(new UserInfo("u", "p", "Active", 0));
        load();

        // Reserved categories come first, -1 and -2 for live, -3 and -4 for movies, -5 and -6 for
        // series, followed by the panel's ids in their order.
        assertEquals(list(-1, -2, 10, 11, 12), ids(repo.getLiveCategories(true, true, false, true)));
        assertEquals(list(10, 11, 12), ids(repo.getLiveCategories(false, false, false, true)));
        assertEquals(list(-3, -4, 20, 21), ids(repo.getMovieCategories(true, true, true, false)));
        assertEquals(list(-5, -6, 30), ids(repo.getSeriesCategories(true, true, true)));
        // Empty ones are hidden; All and Favorites count the profile's favourites
        assertEquals(list(10, 11), ids(repo.getLiveCategories(true, true, false, false)));
        assertEquals(list(20), ids(repo.getMovieCategories(true, true, false, false)));
        assertEquals(list(30), ids(repo.getSeriesCategories(true, false, true)));
        repo.toggleFavorite(new Favorite("p1", 302, "series", "", "Dark"));
        // Once the profile has a series favourite, -5 and -6 come back under the same arguments.
        assertEquals(list(-5, -6, 30), ids(repo.getSeriesCategories(true, false, true)));
        // An empty answer keeps what is stored; a duplicate series is skipped, empty texts become ""
        load(panel(list(), list(stream(103, 3, "Sky Sport", "live", 11, 20))));
        assertEquals(list(-1, -2, 10, 11, 12), ids(repo.getLiveCategories(true, true, false, true)));
        // The first occurrence of 301 is the one kept: Lost, not Lost again.
        assertEquals("Lost", repo.getSeriesById(301).getName());
        assertEquals("", repo.getSeriesById(301).getPlot());
    }

    @Test
    public void reloadCarriesLocksAndFavouritesOverAndLiveResultsFollow() {
        load();
        // Kept as live RealmResults so the later reload can be watched through the same object.
        RealmResults<Category> live = repo.getLiveCategories(true, true, false, true);
        List<Integer> seen = new ArrayList<>();
        live.addChangeListener((results, changes) -> seen.add(results.size()));
        // Realm delivers change notifications through the main looper; idling it runs the first
        // one, with 5 rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list(5), seen);

        // Index 2 is category 10, after -1 and -2; the toggle locks it.
        repo.toggleCategory(live.get(2));
        assertTrue(live.get(2).getLocked());
        // With category 10 locked, this argument combination leaves it out, and the stream query
        // keeps only Sky Sport, the one channel outside it.
        assertEquals(list(-1, -2, 11, 12), ids(repo.getLiveCategories(true, true, true, true)));
        assertEquals(list("Sky Sport"), ids(repo.getLiveStreams(false, false, true, SortOrder.DEFAULT)));

        // The reload drops category 12 and channel 102 and adds ITV; the lock on 10 and BBC News's
        // favourite must survive, although the new BBC News object carries no favourite flag.
        load(panel(list(cat(10, "News"), cat(11, "Sport")),
                list(stream(101, 1, "BBC News", "live", 10, 10), stream(103, 3, "Sky Sport", "live", 11, 20), stream(104, 4, "ITV", "live", 11, 5))));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(list(-1, -2, 10, 11), ids(live));
        // The same RealmResults now holds 4 rows, and its listener saw the change.
        assertEquals(4, (int) seen.get(seen.size() - 1));
        assertTrue(live.get(2).getLocked());
        assertTrue(repo.getStreamById(101).isFavorite());
        assertNull(repo.getStreamById(102));
        assertEquals(list("BBC News", "ITV", "Sky Sport"), ids(repo.getLiveStreams(false, false, false, SortOrder.A_TO_Z)));
        // The reload answers with the same three movies, so the count stays 3.
        assertEquals(3, ids(repo.getMovies(false, false, SortOrder.DEFAULT)).size());
    }

    @Test
    public void streamsMoviesAndSeriesByCategoryInEachOrder() {
        load();
        assertEquals(list("BBC News", "CNN"), ids(repo.getStreamsByCategory(10, false, SortOrder.A_TO_Z)));
        assertEquals(list("CNN", "BBC News"), ids(repo.getStreamsByCategory(10, false, SortOrder.Z_TO_A)));
        // NEW_ON_TOP orders by added: CNN at 30 comes before BBC News at 10.
        assertEquals(list("CNN", "BBC News"), ids(repo.getStreamsByCategory(10, false, SortOrder.NEW_ON_TOP)));
        assertEquals(list("BBC News"), ids(repo.getStreamsByCategory(10, true, SortOrder.DEFAULT)));
        // -1 gathers every live channel across categories; here num order and panel order agree,
        // 1, 2, 3.
        assertEquals(list("BBC News", "CNN", "Sky Sport"), ids(repo.getStreamsByCategory(-1, false, SortOrder.DEFAULT)));
        assertEquals(list("BBC News"), ids(repo.getStreamsByCategory(-1, true, SortOrder.DEFAULT)));
        // -3 covers all movies regardless of category.
        assertEquals(list("alien", "Brave", "Zorro"), ids(repo.getStreamsByCategory(-3, false, SortOrder.A_TO_Z)));
        assertEquals(list("Zorro", "Brave", "alien"), ids(repo.getStreamsByCategory(20, false, SortOrder.NEW_ON_TOP)));
        // Series NEW_ON_TOP follows lastModified: Dark at 70 before Lost at 50.
        assertEquals(list("Dark", "Lost"), ids(repo.getSeriesByCategory(30, SortOrder.NEW_ON_TOP)));
        assertEquals(list("Lost", "Dark"), ids(repo.getSeriesByCategory(-5, SortOrder.Z_TO_A)));

        // The Favorites categories stay empty until this profile favours something; after the
        // three toggles, -2, -4 and -6 each return exactly the one item of their type.
        assertTrue(repo.getStreamsByCategory(-2, false, SortOrder.DEFAULT).isEmpty());
        repo.toggleFavorite(new Favorite("p1", 103, "live", "", "Sky Sport"));
        repo.toggleFavorite(new Favorite("p1", 202, "movie", "", "alien"));
        repo.toggleFavorite(new Favorite("p1", 302, "series", "", "Dark"));
        assertEquals(list("Sky Sport"), ids(repo.getStreamsByCategory(-2, false, SortOrder.DEFAULT)));
        assertEquals(list("alien"), ids(repo.getStreamsByCategory(-4, false, SortOrder.DEFAULT)));
        assertEquals(list("Dark"), ids(repo.getSeriesByCategory(-6, SortOrder.DEFAULT)));
    }

    @Test
    public void searchesAndNameSuggestions() {
        load();
        // Search matches substrings regardless of case: A finds alien and Brave but not Zorro.
        assertEquals(list("alien", "Brave"), ids(repo.searchMovies("A", -3, SortOrder.A_TO_Z)));
        assertEquals(list("Brave"), ids(repo.searchMovies("brave", 20, SortOrder.DEFAULT)));
        // A null query in the still empty movie favourites returns an empty result rather than
        // failing.
        assertTrue(repo.searchMovies(null, -4, SortOrder.DEFAULT).isEmpty());
        assertEquals(list("Lost"), ids(repo.searchSeries("lo", -5, SortOrder.NEW_ON_TOP)));
        // n matches BBC News and CNN; the limit of 1 keeps only the first.
        assertEquals(list("BBC News"), repo.searchLiveNames("n", 1));
        // A null query lists every movie name, up to the limit of 10.
        assertEquals(list("alien", "Brave", "Zorro"), repo.searchMovieNames(null, 10));
        // Among the series only Dark contains an a.
        assertEquals(list("Dark"), repo.searchSeriesNames("A", 10));

        // The streaming search emits lists; S matches BBC News and Sky Sport but not CNN, and the
        // 5 passed here ends up as Stream's companion start, as the next assertion checks.
        assertEquals(list("BBC News", "Sky Sport"), ids((List<?>) repo.searchLiveStreams("S", true, false, -1, 5, 9).blockingFirst()));
        // Restricting the search to category 11 leaves only Sky Sport.
        assertEquals(list("Sky Sport"), ids((List<?>) repo.searchLiveStreams("s", true, false, 11, 5, 9).blockingFirst()));
        assertEquals(5, Stream.Companion.getStart());
        // Locks category 11, index 1 of the list without reserved entries; with the other flag
        // pair the search then leaves out Sky Sport.
        repo.toggleCategory((Category) repo.getLiveCategories(false, false, false, true).get(1));
        assertEquals(list("BBC News"), ids((List<?>) repo.searchLiveStreams("s", false, true, -1, 0, 0).blockingFirst()));
    }

    @Test
    public void recentLatestRelatedByIdAndNeighbours() {
        load();
        // Recent movies come newest first by added.
        assertEquals(list("Zorro", "Brave", "alien"), ids(repo.getRecentMovies(false)));
        assertEquals(list("Dark", "Lost"), ids(repo.getLatestSeries()));
        // The related streams leave out Zorro itself, and the limit of 1 keeps only Brave.
        assertEquals(list("Brave"), ids(repo.getRelatedStreams(repo.getStreamById(201), 1)));
        assertEquals(list("Lost"), ids(repo.getRelatedSeries(repo.getSeriesById(302), 5)));
        // Unknown ids such as 999 are skipped rather than returned as null.
        assertEquals(list("BBC News", "Sky Sport"), ids(repo.getStreamsByIds(new Integer[]{101, 103, 999})));
        // What comes out is a copy
        repo.getStreamById(102).setName("changed");
        assertEquals("CNN", repo.getStreamById(102).getName());
        assertNull(repo.getStreamById(999));

        // Neighbours follow num within the given category: from num 1 in category 10 the next is
        // CNN, in -1 from 2 it is Sky Sport; after the last one, or before the only channel of 11,
        // there is none.
        assertEquals(102, repo.getNextStream(1, 10).getStreamId());
        assertEquals(103, repo.getNextStream(2, -1).getStreamId());
        assertNull(repo.getNextStream(3, -1));
        assertEquals(102, repo.getPreviousStream(3, -1).getStreamId());
        assertNull(repo.getPreviousStream(3, 11));
        // In Favorites (-2) only the profile's live favourites are neighbours
        repo.toggleFavorite(new Favorite("p1", 103, "live", "", "Sky Sport"));
        // Sky Sport is the only favourite, so from num 1 the next is 103 and nothing comes before
        // it.
        assertEquals(103, repo.getNextStream(1, -2).getStreamId());
        assertNull(repo.getPreviousStream(3, -2));
    }

    @Test
    public void countsAndFavouritesPerProfile() {
        load();
        // Counts per category: 2 in News, 3 in Films and 2 series once the duplicate is skipped;
        // the reserved -1 count is 0 here and 2 once two live favourites exist.
        assertEquals(2, repo.countLiveStreams(10));
        assertEquals(3, repo.countMovies(20));
        assertEquals(2, repo.countSeries(30));
        assertEquals(0, repo.countLiveStreams(-1));

        repo.toggleFavorite(new Favorite("p1", 103, "live", "", "Sky Sport"));
        repo.toggleFavorite(new Favorite("p1", 101, "live", "", "BBC News"));
        assertTrue(repo.isFavorite("live", 103));
        // A favourite is matched by type and id together, so the same id as a movie is not one.
        assertFalse(repo.isFavorite("movie", 103));
        assertEquals(2, repo.countLiveStreams(-1));
        assertEquals(list("BBC News", "Sky Sport"), ids(repo.getFavorites("live", SortOrder.A_TO_Z)));
        assertEquals(2, repo.getAllFavorites().size());

        // Switching the current profile hides p1's favourites without deleting them, as the toggle
        // after switching back shows.
        AppPreferences.INSTANCE.setCurrentProfile(new Profile("p2"));
        assertFalse(repo.isFavorite("live", 103));
        assertTrue(repo.getAllFavorites().isEmpty());
        AppPreferences.INSTANCE.setCurrentProfile(new Profile("p1"));
        // Toggling the same item again, from a new object, removes it
        repo.toggleFavorite(new Favorite("p1", 103, "live", "", "Sky Sport"));
        assertFalse(repo.isFavorite("live", 103));
        assertEquals(list("BBC News"), ids(repo.getFavorites("live", SortOrder.NEW_ON_TOP)));
    }

    @Test
    public void playerPositionIsKeptPerUrlAndProfile() {
        // The stored key is the URL with the profile id appended; lookups take the bare URL and
        // add the current profile themselves, so p2 finds nothing.
        repo.savePlayerPosition("http://h/1.mp4p1", 5000, 40);
        assertEquals(5000, repo.getPlayerPosition("http://h/1.mp4"));
        assertEquals(40, repo.getPlayerPercent("http://h/1.mp4"));
        assertEquals(0, repo.getPlayerPosition("http://h/2.mp4"));
        AppPreferences.INSTANCE.setCurrentProfile(new Profile("p2"));
        assertEquals(0, repo.getPlayerPercent("http://h/1.mp4"));
    }

    /**
     * Builds one XMLTV programme element; times use the yyyyMMddHHmmss layout with a UTC offset,
     * and Locale.US keeps the digits ASCII.
     */
    static String programme(String channel, long start, long stop, String title) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        return "<programme start=\"" + f.format(new Date(start)) + "\" stop=\"" + f.format(new Date(stop))
                + "\" channel=\"" + channel + "\"><title lang=\"en\">" + title + "</title><desc>About " + title + "</desc></programme>";
    }

    @Test
    public void guideImportAndQueries() throws Exception {
        // Truncated to whole seconds because the XMLTV times carry no milliseconds, so parsed
        // starts compare equal to these values.
        long now = System.currentTimeMillis() / 1000 * 1000, min = 60_000, day = 1440 * min;
        File xml = File.createTempFile("guide", ".xml");
        // Old ended 8 days ago, Now spans the present, Next follows it, and Other belongs to a
        // channel that has no channel element.
        Files.writeString(xml.toPath(), "<?xml version=\"1.0\"?><tv><channel id=\"bbc.uk\"/>"
                + programme("bbc.uk", now - 8 * day - 60 * min, now - 8 * day, "Old")
                + programme("bbc.uk", now - 30 * min, now + 30 * min, "Now")
                + programme("bbc.uk", now + 30 * min, now + 90 * min, "Next")
                + programme("cnn.us", now - 30 * min, now + 30 * min, "Other") + "</tv>");
        TestObserver<Object> import1 = repo.fetchEpgObservable(xml.toURI().toString()).test();
        // The import emits a running count, one value per programme, 4 in all.
        import1.assertValues(1, 2, 3, 4).assertComplete();
        assertTrue(AppPreferences.INSTANCE.getEpgLastUpdated() > 0);

        // Channel lookup ignores case: BBC.UK finds the programmes of bbc.uk.
        Epg current = repo.getCurrentEpg("BBC.UK");
        assertEquals("About Now", current.getDescription());
        assertTrue(current.isCurrent());
        assertEquals("Next", repo.getNextEpg("bbc.uk").getTitle());
        assertNull(repo.getCurrentEpg(null));
        assertEquals("Now", repo.getEpgById(current.getId()).getTitle());
        // The window from 60 minutes back to 120 ahead holds Now and Next; reaching 9 days back
        // also takes in Old.
        assertEquals(list("Now", "Next"), ids(repo.getEpgForChannel("bbc.uk", now - 60 * min, now + 120 * min)));
        assertEquals(list("Old", "Now", "Next"), ids(repo.getEpgForChannel("bbc.uk", now - 9 * day, now + day)));
        // Removes Old, which ended 8 days ago, and keeps the current programmes.
        repo.deleteOldEpgs();
        assertEquals(list("Now", "Next"), ids(repo.getEpgForChannel("bbc.uk", now - 9 * day, now + day)));

        // A guide that breaks off is not stored in part
        Files.writeString(xml.toPath(), "<tv>" + programme("bbc.uk", now + 90 * min, now + 120 * min, "Later") + "<programme");
        // One programme is counted before the parse error, yet Later is absent from the query
        // below.
        repo.fetchEpgObservable(xml.toURI().toString()).test().assertValue(1).assertError(Exception.class);
        assertEquals(list("Now", "Next"), ids(repo.getEpgForChannel("bbc.uk", now - 9 * day, now + day)));
    }

    @Test
    public void clearUserSessionKeepsProfilesPositionsAndFavourites() {
        load();
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(new Profile("p1")));
        repo.toggleFavorite(new Favorite("p1", 103, "live", "", "Sky Sport"));
        repo.savePlayerPosition("urlp1", 7, 1);
        AppPreferences.INSTANCE.setSessionData("token");

        repo.clearUserSession();
        // The catalogue goes, while the favourite, the saved position and the single profile
        // survive; the session data is emptied and the guide timestamp reset to 0.
        assertTrue(repo.getLiveCategories(true, true, false, true).isEmpty());
        assertNull(repo.getStreamById(101));
        assertNull(repo.getSeriesById(301));
        assertTrue(repo.isFavorite("live", 103));
        assertEquals(7, repo.getPlayerPosition("url"));
        assertEquals(1, Realm.getDefaultInstance().where(Profile.class).count());
        assertEquals("", AppPreferences.INSTANCE.getSessionData());
        assertEquals(0, AppPreferences.INSTANCE.getEpgLastUpdated());
    }

    @Test
    public void streamAndEpisodeUrlsFollowThePanelLayout() {
        UserInfo user = new UserInfo("u", "p", "Active", 0);
        ServerInfo server = new ServerInfo("127.0.0.1", "8080", "http");
        // A URL is scheme, host and port, then type, username, password and id with an extension;
        // the live extension comes from the format given, the episode's from its mkv argument.
        assertEquals("http://127.0.0.1:8080/live/u/p/101.m3u8", stream(101, 1, "", "live", 1, 0).channelUrl(user, server, "m3u8"));
        assertEquals("http://127.0.0.1:8080/series/u/p/9.mkv", new Episode("9", 1, 1, "mkv", null).channelUrl(user, server));
    }
}
