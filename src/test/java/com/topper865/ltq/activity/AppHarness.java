/*
 * Base for tests that start HomeActivity against a local panel server and then inspect the home
 * menu, its content fragment, the guide view and popup menus. setUp leaves touch mode and empties
 * Realm. A subclass stores its PanelServer in panel, and tearDown stops it. Most helpers are
 * lookups through the fragment tree: the activity root holds HomeMenuFragment, which holds the
 * mainContent child. waitFor and settle pair real sleeps with advances of Robolectric's paused
 * main looper, so worker threads run and their posts to the main thread are delivered.
 */
package com.topper865.ltq.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.epg.EpgFragment;
import app.home.HomeMenuFragment;
import app.ui.adapter.GenericAdapter;

import com.macsltq2.ltq.R;
import com.pakdevslab.epg.EPGViewer;
import com.topper865.core.data.Menu;

import io.realm.Realm;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import model.ChannelItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import panel.PanelServer;

import util.EpgDataProvider;

/** Runs the app from its start against the panel replacement: the helpers of its tests and of StartApp. */
public abstract class AppHarness {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected PanelServer panel;

    @Before
    public void setUp() {
        // A TV has no touch mode, so the menus select by focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // The activity and its services read the default Realm, so each test begins with no rows.
        Realm.getDefaultInstance().executeTransaction(r -> {
            for (Class model : r.getConfiguration().getRealmObjectClasses()) {
                r.delete(model);
            }
        });
    }

    @After
    public void tearDown() {
        // panel stays null when a test never started a server.
        if (panel != null) {
            panel.stop();
        }
    }

    /**
     * The sample data with a guide from two and a half hours ago to three hours ahead: news1 has an
     * ended programme and the one on air, sports1 one on air that began over two hours ago.
     */
    protected static Path panelData(Path data) throws Exception {
        try (var files = Files.list(Path.of("stubs/panel/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        // XMLTV timestamps carry a numeric zone. Formatting in UTC makes the output independent of
        // the machine's zone.
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        xmltv.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Times are offsets from the real clock, since the app compares programmes with the
        // current time.
        long now = System.currentTimeMillis(), m = 60000;
        String guide = "";
        // Each row holds a start offset and a stop offset in minutes, a channel id and a title.
        for (Object[] p : new Object[][] {{-150, -40, "news1", "Old News"}, {-40, 180, "news1", "Now News"}, {-140, 30, "sports1", "Match Day"}}) {
            guide += "<programme start=\"" + xmltv.format(new Date(now + (int) p[0] * m)) + "\" stop=\"" + xmltv.format(new Date(now + (int) p[1] * m))
                    + "\" channel=\"" + p[2] + "\"><title>" + p[3] + "</title></programme>";
        }
        // Replaces the copied stub guide.xml with the generated guide.
        Files.writeString(data.resolve("guide.xml"), "<tv>" + guide + "</tv>");
        return data;
    }

    /** The data of the guide shown in the menu screen; null until it has come. */
    protected static EpgDataProvider guide(HomeActivity activity) {
        // Until the guide shows, the content is another fragment or null, and instanceof is false
        // for both.
        if (!(content(activity) instanceof EpgFragment)) {
            return null;
        }
        try {
            // The provider is read from EPGViewer's private field by reflection. If the field is
            // renamed, the lookup surfaces as IllegalStateException.
            Field provider = EPGViewer.class.getDeclaredField("provider");
            provider.setAccessible(true);
            return (EpgDataProvider) provider.get(content(activity).requireView().findViewById(R.id.epgViewer));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The channel names of the guide shown in the menu screen; null until its data has come. */
    protected static List<String> guideChannels(HomeActivity activity) {
        EpgDataProvider guide = guide(activity);
        return guide == null ? null : guide.getChannels().stream().map(ChannelItem::getName).collect(Collectors.toList());
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 400 rounds of a 20 ms sleep and a 20 ms looper advance, about 8 seconds. The
        // sleep lets worker threads progress, and idleFor runs what they posted.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Fails if the condition is still false once time runs out.
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the focus of the first menu and the debounced selection settle. */
    protected static void settle() throws InterruptedException {
        // Real time lets background threads finish, then 500 ms of looper time lets delayed posts
        // fire.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static HomeActivity start(String url, String password) {
        // The extras carry the panel login into HomeActivity; the username is always demo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("url", url).putExtra("username", "demo").putExtra("password", password);
        // setup() takes the activity through create, start, resume and visible before returning.
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    protected static HomeMenuFragment menu(HomeActivity activity) {
        // The menu fragment is the root fragment in android.R.id.content. The cast fails once
        // another fragment, such as the player, has replaced it.
        return (HomeMenuFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected static Fragment content(HomeActivity activity) {
        // Content shown beside the menu lives in the menu fragment's child manager under
        // mainContent.
        return menu(activity).getChildFragmentManager().findFragmentById(R.id.mainContent);
    }

    protected static List<String> menuTitles(HomeActivity activity) {
        RecyclerView list = menu(activity).getMenuBinding().menuList;
        // Reads the adapter's current list, meaning the menus last submitted.
        return ((List<?>) ((GenericAdapter) list.getAdapter()).getCurrentList()).stream()
                .map(m -> ((Menu) m).getTitle()).collect(Collectors.toList());
    }

    protected static Fragment shown(Fragment parent, Class<?> type) {
        // Returns the first child fragment of the given type, or null if there is none.
        return parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** Clicks the entry of the popup menu shown last. */
    protected static void clickPopupItem(HomeActivity activity, String title) {
        ListView list = popupList(activity);
        // Titles must match exactly. The child at index i stands for row i only while the list
        // shows every row from the top.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        // fail throws, so this line is reached only when no entry matched.
        fail("No popup item " + title);
    }

    protected static ListView popupList(HomeActivity activity) {
        // The shadow lists every window view that has been added; the last one belongs to the
        // popup opened most recently.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return findList(windows.get(windows.size() - 1));
    }

    /**
     * Depth-first search that returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The loop condition stops at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
