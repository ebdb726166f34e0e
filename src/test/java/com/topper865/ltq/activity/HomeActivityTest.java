package com.topper865.ltq.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.content.ContentRepository;
import app.dialog.PasswordDialog;
import app.epg.EpgFragment;
import app.home.ErrorFragment;
import app.home.HomeMenuFragment;
import app.ui.adapter.GenericAdapter;

import category.ui.CategoryFragment;

import com.macsltq2.ltq.R;
import com.topper865.core.data.Category;
import com.topper865.core.data.Menu;

import io.realm.Realm;

import java.net.ServerSocket;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import panel.PanelServer;

/** The app from its start against the panel replacement; also the helpers the guide tests use. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected PanelServer panel;

    @Before
    public void setUp() {
        // A TV has no touch mode, so the menus select by focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Realm.H0().C0(r -> {
            for (Class model : r.Z().n()) {
                r.B0(model);
            }
        });
    }

    @After
    public void tearDown() {
        if (panel != null) {
            panel.stop();
        }
    }

    /** The sample data with a guide around now: one programme per channel, started half an hour ago. */
    protected static Path panelData(Path data) throws Exception {
        try (var files = Files.list(Path.of("stubs/panel/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        xmltv.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        String times = "start=\"" + xmltv.format(new Date(now - 1800000)) + "\" stop=\"" + xmltv.format(new Date(now + 1800000)) + "\"";
        Files.writeString(data.resolve("guide.xml"), "<tv><programme " + times + " channel=\"news1\"><title>Now News</title></programme>"
                + "<programme " + times + " channel=\"sports1\"><title>Match Day</title></programme></tv>");
        return data;
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the focus of the first menu and the debounced selection settle. */
    protected static void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static HomeActivity start(String url, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("url", url).putExtra("username", "demo").putExtra("password", password);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    protected static HomeMenuFragment menu(HomeActivity activity) {
        return (HomeMenuFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected static Fragment content(HomeActivity activity) {
        return menu(activity).getChildFragmentManager().findFragmentById(R.id.mainContent);
    }

    protected static List<String> menuTitles(HomeActivity activity) {
        RecyclerView list = menu(activity).getMenuBinding().menuList;
        return ((List<?>) ((GenericAdapter) list.getAdapter()).getCurrentList()).stream()
                .map(m -> ((Menu) m).getTitle()).collect(Collectors.toList());
    }

    protected static Fragment shown(Fragment parent, Class<?> type) {
        return parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    /** Clicks the entry of the popup menu shown last. */
    protected static void clickPopupItem(HomeActivity activity, String title) {
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ListView list = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((android.view.MenuItem) list.getAdapter().getItem(i)).getTitle().toString())) {
                list.performItemClick(list.getChildAt(i), i, i);
                return;
            }
        }
        fail("No popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void startWithGoodAccountShowsMenusSubscriptionAndTheGuideOfTheFocusedMenu() throws Exception {
        panel = PanelServer.start(0, panelData(tmp.newFolder().toPath()), "demo", "demo");
        HomeActivity activity = start(panel.url(), "demo");
        waitFor(() -> menuTitles(activity).size() == 4);
        assertEquals(List.of("All", "Favorites", "News", "Sports"), menuTitles(activity));
        TextView subscription = menu(activity).getBinding().txtSubscription;
        assertEquals("Your subscription ends on 01/01/2030", subscription.getText().toString());
        waitFor(() -> content(activity) instanceof EpgFragment);

        settle();
        RecyclerView list = menu(activity).getMenuBinding().menuList;
        list.findViewHolderForAdapterPosition(3).itemView.requestFocus();
        waitFor(() -> menu(activity).getArguments() != null && menu(activity).getArguments().getInt("menu") == 3);
    }

    @Test
    public void unreachablePanelShowsTheErrorAndRetryReloadsOnceThePanelAnswers() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HomeActivity activity = start("http://127.0.0.1:" + port, "demo");
        waitFor(() -> content(activity) instanceof ErrorFragment);

        panel = PanelServer.start(port, panelData(tmp.newFolder().toPath()), "demo", "demo");
        content(activity).requireView().findViewById(R.id.retryButton).performClick();
        waitFor(() -> menuTitles(activity).size() == 4);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        panel = PanelServer.start(0, panelData(tmp.newFolder().toPath()), "demo", "demo");
        HomeActivity activity = start(panel.url(), "wrong");
        waitFor(() -> content(activity) instanceof ErrorFragment);
        assertTrue(menuTitles(activity).isEmpty());
    }

    @Test
    public void categoryLockedFromSettingsDropsOutOfTheMenus() throws Exception {
        panel = PanelServer.start(0, panelData(tmp.newFolder().toPath()), "demo", "demo");
        HomeActivity activity = start(panel.url(), "demo");
        waitFor(() -> menuTitles(activity).size() == 4);
        HomeMenuFragment menu = menu(activity);
        menu.getMenuBinding().btn2.performClick();
        clickPopupItem(activity, "Lock categories");
        waitFor(() -> shown(menu, PasswordDialog.class) != null);
        View password = shown(menu, PasswordDialog.class).requireView();
        ((EditText) password.findViewById(R.id.passwordInput)).setText("0000");
        password.findViewById(R.id.submitButton).performClick();
        waitFor(() -> content(activity) instanceof CategoryFragment);

        RecyclerView rows = content(activity).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        View news = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("News", ((TextView) news.findViewById(R.id.nameText)).getText().toString());
        assertNotEquals(View.VISIBLE, news.findViewById(R.id.lockIcon).getVisibility());
        assertTrue(news.performLongClick());
        waitFor(() -> news.findViewById(R.id.lockIcon).getVisibility() == View.VISIBLE);
        assertTrue(((Category) ContentRepository.INSTANCE.observeDefault(false).get(0)).getLocked());

        menu.reload();
        waitFor(() -> menuTitles(activity).equals(List.of("All", "Favorites", "Sports")));
    }
}
