/*
 * Tests the list adapters over a Realm store that setUp wipes and reseeds: two live categories,
 * two live streams in category 10, and one series. ContentRepository queries feed these rows to
 * the adapters. show hosts an adapter in a plain vertical RecyclerView set as the activity's
 * content and idles the looper so rows bind, and holder fetches a bound row by position.
 * GenericAdapter is built from an inflate function and a bind function, and its submitted lists
 * are diffed and committed later, which settle waits out. The other adapters take live
 * RealmResults and are checked for following store changes and for what their hooks receive.
 */
package app.ui.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.content.ContentRepository;
import app.content.SortOrder;
import app.databinding.ItemCategoryBinding;
import app.util.EpisodeSpacing;

import com.macsltq2.ltq.R;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.*;

import io.realm.Realm;
import io.realm.RealmResults;

import java.time.Duration;
import java.util.*;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.AppActions;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final ContentRepository repo = ContentRepository.INSTANCE;
    private final List<Object> seen = new ArrayList<>();
    private FragmentActivity activity;
    /**
     * Counts inflations made through categoryAdapter, so the scroll test can show rows are
     * recycled rather than inflated once per item.
     */
    private int created;

    @Before
    public void setUp() {
        AppPreferences.init(RuntimeEnvironment.getApplication());
        AppPreferences.INSTANCE.setCurrentProfile(new Profile("p1"));
        // Deleting every model class the configuration knows before seeding makes each test start
        // from exactly these rows, whatever earlier tests wrote.
        Realm.getDefaultInstance().executeTransaction(r -> {
            for (Class model : r.getConfiguration().getRealmObjectClasses()) {
                r.delete(model);
            }
            // The fourth argument is the locked flag, as the lock-icon checks rely on; both
            // categories start unlocked.
            r.copyToRealmOrUpdate(Arrays.asList(new Category(10, "News", 0, false, "live", 1), new Category(11, "Sport", 0, false, "live", 2)));
            r.copyToRealmOrUpdate(Arrays.asList(stream(101, "BBC News"), stream(102, "CNN")));
            Series lost = new Series();
            lost.setSeriesId(301);
            lost.setName("Lost");
            lost.setCover("");
            r.insertOrUpdate(lost);
        });
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Every stream made here is live and in category 10, so the live-stream queries return all of
     * them.
     */
    static Stream stream(int id, String name) {
        Stream s = new Stream();
        s.setStreamId(id);
        s.setName(name);
        s.setStreamType("live");
        s.setCategoryId(10);
        s.setStreamIcon("");
        return s;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Setting the list as content attaches it to the window so layout runs; LinearLayoutManager
     * lays rows out vertically by default.
     */
    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
        idle();
        return rv;
    }

    /**
     * Returns null for a position that has not been laid out, so callers only ask for rows on
     * screen.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Waits for a list handed to a GenericAdapter to be diffed and committed. */
    private static void settle(GenericAdapter adapter, List<?> list) throws InterruptedException {
        for (int i = 0; i < 200 && !adapter.getCurrentList().equals(list); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
    }

    /**
     * getCreatedFromResId names the resource a drawable was loaded from, so this proves the poster
     * placeholder resource was set.
     */
    private static void assertPoster(ImageView view) {
        assertEquals(R.drawable.poster, shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /**
     * The inflate function counts each call in created and inflates without attaching, leaving
     * that to RecyclerView. The bind function records each bound item in binds, sets the name, and
     * shows or hides the lock icon from getLocked.
     */
    private GenericAdapter categoryAdapter(List<Object> binds) {
        return new GenericAdapter((parent, type) -> {
                    created++;
                    return ItemCategoryBinding.inflate(LayoutInflater.from(((View) parent).getContext()), (ViewGroup) parent, false);
                },
                (binding, position, item) -> {
                    binds.add(item);
                    ItemCategoryBinding b = (ItemCategoryBinding) binding;
                    b.nameText.setText(((Category) item).getCategoryName());
                    if (((Category) item).getLocked()) AppActions.show(b.lockIcon); else AppActions.hide(b.lockIcon);
                    return Unit.INSTANCE;
                });
    }

    @Test
    public void genericAdapterListsStoreRowsWithLockIconsScalesFocusAndReportsItems() throws Exception {
        GenericAdapter adapter = categoryAdapter(new ArrayList<>());
        // As the category screen does: each change of the live results is submitted and redrawn
        RealmResults<Category> live = repo.getLiveCategories(false, false, false, true);
        live.addChangeListener((items, changes) -> {
            // A snapshot gives the adapter a fixed list to diff. The objects inside it still track
            // the store, so a row edited in place compares equal and needs refresh() to be
            // redrawn.
            adapter.setItems(items.createSnapshot());
            adapter.refresh();
        });
        RecyclerView rv = show(adapter);
        ItemCategoryBinding news = (ItemCategoryBinding) ((GenericAdapter.GenericViewHolder) holder(rv, 0)).getBinding();
        ItemCategoryBinding sport = (ItemCategoryBinding) ((GenericAdapter.GenericViewHolder) holder(rv, 1)).getBinding();
        assertEquals("News", news.nameText.getText().toString());
        assertEquals("Sport", sport.nameText.getText().toString());
        assertEquals(View.GONE, sport.lockIcon.getVisibility());

        // The stored row changes in place, so only refresh() redraws it
        repo.toggleCategory(live.get(1));
        idle();
        assertEquals(View.VISIBLE, sport.lockIcon.getVisibility());
        assertEquals(View.GONE, news.lockIcon.getVisibility());

        adapter.setOnItemClick(item -> seen.add("click " + ((Category) item).getCategoryName()));
        adapter.setOnItemLongClick(item -> seen.add("long " + ((Category) item).getCategoryName()));
        adapter.setOnItemFocus(item -> seen.add("focus " + ((Category) item).getCategoryName()));
        news.getRoot().performClick();
        // performLongClick returning true means the adapter's handler consumed the press.
        assertTrue(sport.getRoot().performLongClick());
        news.getRoot().requestFocus();
        // A focused row scales to 1.05 and returns to 1 when focus moves on, so only one row is
        // enlarged at a time.
        assertEquals(1.05f, news.getRoot().getScaleX(), 0.001f);
        sport.getRoot().requestFocus();
        assertEquals(1f, news.getRoot().getScaleX(), 0.001f);
        assertEquals(1.05f, sport.getRoot().getScaleY(), 0.001f);
        assertEquals(Arrays.asList("click News", "long Sport", "focus News", "focus Sport"), seen);

        // Scrolled far down, rows scrolled away are bound again to new items and report those
        List<Category> many = new ArrayList<>();
        // Even indexes are locked, so C39 (odd) must show no lock icon.
        for (int i = 0; i < 40; i++) many.add(new Category(100 + i, "C" + i, 0, i % 2 == 0, "live", i));
        adapter.setItems(many);
        settle(adapter, many);
        rv.scrollToPosition(39);
        idle();
        ItemCategoryBinding last = (ItemCategoryBinding) ((GenericAdapter.GenericViewHolder) holder(rv, 39)).getBinding();
        // Fewer than 40 inflations means the holder at 39 is a recycled one rebound to C39. The
        // click then reports C39, proving the hooks read the row's current item, not the one it
        // first showed.
        assertTrue(created < 40);
        assertEquals("C39", last.nameText.getText().toString());
        assertEquals(View.GONE, last.lockIcon.getVisibility());
        seen.clear();
        last.getRoot().performClick();
        assertEquals(Collections.singletonList("click C39"), seen);
    }

    @Test
    public void genericAdapterSkipsNullItemsAndConsumesEveryLongPress() throws Exception {
        List<Object> binds = new ArrayList<>();
        GenericAdapter adapter = categoryAdapter(binds);
        RecyclerView rv = show(adapter);
        // A null item at position 0 still gets a row, but the bind function must not be called for
        // it.
        List<Category> items = Arrays.asList(null, new Category(10, "News", 0, false, "live", 1));
        adapter.setItems(items);
        settle(adapter, items);
        View empty = holder(rv, 0).itemView;
        View news = holder(rv, 1).itemView;
        // Only News reached the bind function, so the null row keeps the layout's default empty
        // text.
        assertEquals(1, binds.size());
        assertEquals("", ((TextView) empty.findViewById(R.id.nameText)).getText().toString());

        // No hooks set: clicks do nothing, a long press is still consumed
        news.performClick();
        assertTrue(news.performLongClick());
        adapter.setOnItemClick(seen::add);
        adapter.setOnItemLongClick(seen::add);
        adapter.setOnItemFocus(seen::add);
        empty.performClick();
        assertTrue(empty.performLongClick());
        empty.requestFocus();
        // Focus on the null row reports nothing and leaves its scale at 1.
        assertEquals(1f, empty.getScaleX(), 0.001f);
        // A holder with no position (its item being removed) ignores clicks
        View removed = adapter.onCreateViewHolder(rv, 0).itemView;
        removed.performClick();
        assertTrue(removed.performLongClick());
        assertEquals(Collections.emptyList(), seen);
    }

    @Test
    public void contentAdapterShowsPostersProgressForStreamsOnlyAndFollowsTheStore() {
        List<Object> progress = new ArrayList<>();
        ContentAdapter streams = new ContentAdapter(repo.getLiveStreams(false, false, false, SortOrder.A_TO_Z));
        streams.setOnProgressBind((item, bar) -> { progress.add(((Stream) item).getName()); progress.add(bar); return Unit.INSTANCE; });
        streams.setOnItemClick((item, title, poster) -> { seen.addAll(Arrays.asList(item, title, poster)); return Unit.INSTANCE; });
        streams.setOnItemLongClick((item, view) -> { seen.addAll(Arrays.asList(item, view)); return Unit.INSTANCE; });
        RecyclerView rv = show(streams);
        View row = holder(rv, 0).itemView;
        TextView title = row.findViewById(R.id.txtTitle);
        ImageView poster = row.findViewById(R.id.imgPoster);
        View card = row.findViewById(R.id.card);
        assertEquals(2, streams.getItemCount());
        assertEquals("BBC News", title.getText().toString());
        // Stream cards carry the name in txtTitle but keep that view hidden.
        assertEquals(View.GONE, title.getVisibility());
        assertPoster(poster);
        // The poster's transition name is "poster" plus the stream id, 101 here.
        assertEquals("poster101", ViewCompat.getTransitionName(poster));
        // The progress hook runs once per stream row, with the item and that row's progress bar,
        // in row order.
        assertEquals(Arrays.asList("BBC News", row.findViewById(R.id.pgbProgress), "CNN", holder(rv, 1).itemView.findViewById(R.id.pgbProgress)), progress);

        card.requestFocus();
        idle();
        // Stream cards grow to 1.07 on focus, while the series card below grows to 1.05.
        assertEquals(1.07f, card.getScaleX(), 0.001f);
        holder(rv, 1).itemView.findViewById(R.id.card).requestFocus();
        idle();
        assertEquals(1f, card.getScaleX(), 0.001f);
        card.performClick();
        assertTrue(card.performLongClick());
        Stream first = (Stream) streams.getItem(0);
        assertEquals("BBC News", first.getName());
        // A click reports the item, its title view and its poster; a long press reports the item
        // and the whole row.
        assertEquals(Arrays.asList(first, title, poster, first, row), seen);

        // Live results: a stored stream that sorts first shows up in the first row
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(stream(103, "ABC")));
        idle();
        assertEquals(3, streams.getItemCount());
        assertEquals("ABC", ((TextView) holder(rv, 0).itemView.findViewById(R.id.txtTitle)).getText().toString());

        progress.clear();
        // For series the progress bar is hidden and the progress hook is never called.
        ContentAdapter series = new ContentAdapter(repo.getSeries(false, SortOrder.DEFAULT));
        series.setOnProgressBind((item, bar) -> { progress.add(item); return Unit.INSTANCE; });
        rv = show(series);
        row = holder(rv, 0).itemView;
        assertEquals("Lost", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.pgbProgress).getVisibility());
        assertPoster(row.findViewById(R.id.imgPoster));
        // Series use "poster-series" plus the id, so their transition names never match a stream's
        // "poster" plus id.
        assertEquals("poster-series301", ViewCompat.getTransitionName(row.findViewById(R.id.imgPoster)));
        assertTrue(progress.isEmpty());
        row.findViewById(R.id.card).requestFocus();
        idle();
        assertEquals(1.05f, row.findViewById(R.id.card).getScaleY(), 0.001f);
        // A card reused from a stream row does not long-press that stream
        series.setOnItemLongClick((item, view) -> { seen.add(item); return Unit.INSTANCE; });
        seen.clear();
        ContentAdapter.ContentViewHolder reused = (ContentAdapter.ContentViewHolder) holder(rv, 0);
        reused.bind(first);
        reused.bind(series.getItem(0));
        reused.itemView.findViewById(R.id.card).performLongClick();
        assertEquals(Collections.emptyList(), seen);
    }

    @Test
    public void categoryAdapterTitlesRowsAndSetsUpTheirSpacedHorizontalLists() {
        // Each category row shows its name and hands its item and inner list to onRowBind, which
        // sets up a horizontal list.
        CategoryAdapter adapter = new CategoryAdapter(repo.getLiveCategories(false, false, false, true));
        adapter.setOnRowBind((item, list) -> { seen.addAll(Arrays.asList(item, list)); return Unit.INSTANCE; });
        RecyclerView rv = show(adapter);
        View row = holder(rv, 0).itemView;
        RecyclerView list = row.findViewById(R.id.rvVod);
        assertEquals("News", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(Arrays.asList(repo.getLiveCategories(false, false, false, true).get(0), list), seen.subList(0, 2));
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) list.getLayoutManager()).getOrientation());

        // A rebind replaces the spacing instead of adding another one
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(1, list.getItemDecorationCount());
        Rect offsets = new Rect();
        list.getItemDecorationAt(0).getItemOffsets(offsets, row, list, new RecyclerView.State());
        int px = activity.getResources().getDimensionPixelSize(R.dimen._3sdp);
        // The spacing puts _3sdp on the left and right and nothing above or below.
        assertEquals(new Rect(px, 0, px, 0), offsets);
        // The episode rows: the default-argument constructor Java callers use for (spacing, vertical = 0)
        new EpisodeSpacing(px, 7, 2, null).getItemOffsets(offsets, row, list, new RecyclerView.State());
        assertEquals(new Rect(px, 0, px, 0), offsets);
    }

    @Test
    public void favoriteAdapterScalesFocusedCardsAndReportsClickedFavorites() {
        // The favorite belongs to profile "p1", the current profile set in setUp, so
        // getAllFavorites returns it.
        repo.toggleFavorite(new Favorite("p1", 101, "live", "", "BBC News"));
        FavoriteAdapter adapter = new FavoriteAdapter(repo.getAllFavorites());
        adapter.setOnItemClick(item -> { seen.add(item.getName()); return Unit.INSTANCE; });
        RecyclerView rv = show(adapter);
        View card = holder(rv, 0).itemView.findViewById(R.id.card);
        assertEquals(1, adapter.getItemCount());
        card.requestFocus();
        idle();
        assertEquals(1.05f, card.getScaleX(), 0.001f);
        card.performClick();
        assertEquals(Collections.singletonList("BBC News"), seen);
    }

    @Test
    public void posterAdapterLoadsPostersAndHandsClicksToThePosterBinder() {
        // In default order row 1 is CNN, stream 102, as the checks below expect.
        PosterAdapter adapter = new PosterAdapter(repo.getLiveStreams(false, false, false, SortOrder.DEFAULT));
        adapter.setPosterBinder((item, image) -> { seen.addAll(Arrays.asList(item, image)); return Unit.INSTANCE; });
        RecyclerView rv = show(adapter);
        View row = holder(rv, 1).itemView;
        ImageView poster = row.findViewById(R.id.imgPoster);
        assertPoster(poster);
        assertEquals("poster102", ViewCompat.getTransitionName(poster));
        // The poster binder runs on a click, with the item and the poster view; seen is empty
        // until now, so it did not run while the rows were bound.
        row.performClick();
        assertEquals(Arrays.asList(adapter.itemAt(1), poster), seen);
        assertEquals("CNN", ((Stream) seen.get(0)).getName());

        rv = show(new PosterAdapter(repo.getSeries(false, SortOrder.DEFAULT)));
        poster = holder(rv, 0).itemView.findViewById(R.id.imgPoster);
        assertPoster(poster);
        // PosterAdapter names series posters "poster" plus the series id, unlike ContentAdapter's
        // "poster-series" form.
        assertEquals("poster301", ViewCompat.getTransitionName(poster));
    }

    @Test
    public void streamAdapterFillsRowsThroughItsBindersAndARecycledRowFollowsItsNewStream() {
        StreamAdapter adapter = new StreamAdapter(repo.getLiveStreams(false, false, false, SortOrder.A_TO_Z));
        // Both binders are called while rows bind: the title binder gets the title view to fill,
        // and the icon binder gets each row's icon view.
        adapter.setTitleBinder((item, view) -> { ((TextView) view).setText(((Stream) item).getName()); return Unit.INSTANCE; });
        List<Object> icons = new ArrayList<>();
        adapter.setIconBinder((item, view) -> { icons.add(view); return Unit.INSTANCE; });
        adapter.setOnStreamClick(item -> { seen.add(((Stream) item).getName()); return Unit.INSTANCE; });
        RecyclerView rv = show(adapter);
        View row = holder(rv, 0).itemView;
        assertEquals("BBC News", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(Arrays.asList(row.findViewById(R.id.imgIcon), holder(rv, 1).itemView.findViewById(R.id.imgIcon)), icons);
        row.performClick();

        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(stream(103, "ABC")));
        idle();
        // The same view object is rebound to ABC rather than replaced, and its next click reports
        // ABC, so the click reads the row's current stream.
        assertSame(row, holder(rv, 0).itemView);
        assertEquals("ABC", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        row.performClick();
        assertEquals(Arrays.asList("BBC News", "ABC"), seen);
    }

    @Test
    public void epgAdapterShowsTitlesThroughTimeHooksAndLeavesLongPressesToItsHook() {
        // "Now" runs from an hour ago to an hour from now and "Next" for the hour after. The query
        // window, from two hours ago to three hours ahead, covers both.
        long now = System.currentTimeMillis(), hour = 3_600_000;
        Realm.getDefaultInstance().executeTransaction(r -> r.copyToRealmOrUpdate(Arrays.asList(new Epg(1, "bbc.uk", "Now", "", now - hour, now + hour, -1),
                new Epg(2, "bbc.uk", "Next", "", now + hour, now + 2 * hour, -1))));
        EpgAdapter adapter = new EpgAdapter(repo.getEpgForChannel("bbc.uk", now - 2 * hour, now + 3 * hour));
        adapter.setSubtitleBinder(view -> { ((TextView) view).setText("sub"); return Unit.INSTANCE; });
        // The time text is the entry id plus "h", so row 1 ("Next", id 2) must read "2h".
        adapter.setTimeBinder((item, view) -> { ((TextView) view).setText(((Epg) item).getId() + "h"); return Unit.INSTANCE; });
        adapter.setOnEpgClick(item -> { seen.add(((Epg) item).getTitle()); return Unit.INSTANCE; });
        RecyclerView rv = show(adapter);
        View row = holder(rv, 1).itemView;
        View catchup = row.findViewById(R.id.catchupItem);
        assertEquals("Next", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("sub", ((TextView) row.findViewById(R.id.txtSubtitle)).getText().toString());
        assertEquals("2h", ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        // A click on the catch-up view reports "Next" to onEpgClick.
        catchup.performClick();
        // The default hook leaves the long press unconsumed; a hook's answer is what Android gets
        assertFalse(catchup.performLongClick());
        // The hook's return value, here the result of seen.add, is what the long press returns; it
        // adds the title only if it got the catch-up view itself.
        adapter.setOnCatchupLongClick((item, view) -> seen.add(view == catchup ? ((Epg) item).getTitle() : null));
        assertTrue(catchup.performLongClick());
        assertEquals(Arrays.asList("Next", "Next"), seen);
    }
}
