/*
 * Drives HomeActivity end to end under Robolectric against a local PanelServer that serves JSON
 * files from a temporary folder. AppHarness helpers start the activity, wait for conditions and
 * read the menu and content fragments. Each test starts its own server into the inherited panel
 * field, and some tests rewrite the served files partway through to model the panel changing. The
 * cases are a good login followed by a restore after the category list shrinks, an unreachable
 * server followed by a retry, a rejected password, and locking categories through the settings
 * popup.
 */
package com.topper865.ltq.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.content.ContentRepository;
import app.dialog.PasswordDialog;
import app.epg.EpgFragment;
import app.home.ErrorFragment;
import app.home.HomeMenuFragment;

import category.ui.CategoryFragment;

import com.macsltq2.ltq.R;
import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.Category;
import com.topper865.core.data.Favorite;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import panel.PanelServer;

/** The app from its start against the panel replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppHarness {
    @Test
    public void startWithGoodAccountShowsMenusSubscriptionAndTheGuideOfTheFocusedMenu() throws Exception {
        // panelData fills the fresh folder with the files to serve, and the path is kept so the
        // categories file can be rewritten later.
        Path data = panelData(tmp.newFolder().toPath());
        // Port 0 lets the server take any free port, and the activity uses the password the server
        // accepts.
        panel = PanelServer.start(0, data, "demo", "demo");
        HomeActivity activity = start(panel.url(), "demo");
        // The four menus are the two fixed entries, All and Favorites, followed by one per served
        // category, here News and Sports.
        waitFor(() -> menuTitles(activity).size() == 4);
        assertEquals(List.of("All", "Favorites", "News", "Sports"), menuTitles(activity));
        TextView subscription = menu(activity).getBinding().txtSubscription;
        assertEquals("Your subscription ends on 01/01/2030", subscription.getText().toString());
        waitFor(() -> content(activity) instanceof EpgFragment);

        settle();
        RecyclerView list = menu(activity).getMenuBinding().menuList;
        // Focusing the fourth row (index 3, Sports) must be recorded under "menu" in the menu
        // fragment's arguments, which the saved state later carries.
        list.findViewHolderForAdapterPosition(3).itemView.requestFocus();
        waitFor(() -> menu(activity).getArguments() != null && menu(activity).getArguments().getInt("menu") == 3);

        // Restored with that row saved while the panel now has fewer categories, the load runs on to the guide import
        Files.writeString(data.resolve("get_live_categories.json"), "[{\"category_id\":\"1\",\"category_name\":\"News\"}]");
        Bundle saved = new Bundle();
        // Recorded service starts are cleared first, so the final check only sees a service
        // started by the restored activity.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved);
        // The restored activity gets the same intent and the saved bundle, so its saved index 3
        // now points past the three menus (indexes 0 to 2) that the shrunk panel yields.
        HomeActivity restored = Robolectric.buildActivity(HomeActivity.class, activity.getIntent()).setup(saved).get();
        waitFor(() -> menuTitles(restored).equals(List.of("All", "Favorites", "News")));
        // A started service shows that the load did not stop on the out-of-range index and went on
        // to start the guide import.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
    }

    @Test
    public void unreachablePanelShowsTheErrorAndRetryReloadsOnceThePanelAnswers() throws Exception {
        int port;
        // Binding port 0 and then closing the socket yields a free port with nothing listening on
        // it, so the first load fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HomeActivity activity = start("http://127.0.0.1:" + port, "demo");
        waitFor(() -> content(activity) instanceof ErrorFragment);

        // The server then starts on that same port, so the retry button reaches it without
        // restarting the activity.
        panel = PanelServer.start(port, panelData(tmp.newFolder().toPath()), "demo", "demo");
        content(activity).requireView().findViewById(R.id.retryButton).performClick();
        waitFor(() -> menuTitles(activity).size() == 4);
    }

    @Test
    public void wrongPasswordShowsTheError() throws Exception {
        panel = PanelServer.start(0, panelData(tmp.newFolder().toPath()), "demo", "demo");
        // The server only accepts demo/demo, so "wrong" is rejected and no menu rows are built.
        HomeActivity activity = start(panel.url(), "wrong");
        waitFor(() -> content(activity) instanceof ErrorFragment);
        assertTrue(menuTitles(activity).isEmpty());
    }

    @Test
    public void categoriesLockedFromSettingsStayLockedThroughReloadAndOutOfTheAllAndFavoritesGuides() throws Exception {
        Path data = panelData(tmp.newFolder().toPath());
        Path categories = data.resolve("get_live_categories.json");
        // Three categories give five menus: All, Favorites and one per category.
        Files.writeString(categories, "[{\"category_id\":\"1\",\"category_name\":\"News\"},{\"category_id\":\"2\",\"category_name\":\"Sports\"},"
                + "{\"category_id\":\"3\",\"category_name\":\"Music\"}]");
        panel = PanelServer.start(0, data, "demo", "demo");
        HomeActivity activity = start(panel.url(), "demo");
        waitFor(() -> menuTitles(activity).size() == 5);
        // Channel 101, News One, becomes a live favorite of the current profile, so the Favorites
        // guide holds a channel that locking News must hide.
        ContentRepository.INSTANCE.toggleFavorite(new Favorite(AppPreferences.INSTANCE.getProfile().getKey(), 101, "live", "", "News One"));
        HomeMenuFragment menu = menu(activity);
        // btn2 opens the settings popup, and Lock categories asks for a password before the
        // category list opens.
        menu.getMenuBinding().btn2.performClick();
        clickPopupItem(activity, "Lock categories");
        waitFor(() -> shown(menu, PasswordDialog.class) != null);
        View password = shown(menu, PasswordDialog.class).requireView();
        ((EditText) password.findViewById(R.id.passwordInput)).setText("0000");
        password.findViewById(R.id.submitButton).performClick();
        waitFor(() -> content(activity) instanceof CategoryFragment);

        RecyclerView rows = content(activity).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 3 && rows.findViewHolderForAdapterPosition(2) != null);
        // Rows 0 and 2 are News and Music; each starts unlocked and a long click must lock it,
        // while Sports at row 1 stays unlocked.
        for (int row : new int[] {0, 2}) {
            View category = rows.findViewHolderForAdapterPosition(row).itemView;
            assertNotEquals(View.VISIBLE, category.findViewById(R.id.lockIcon).getVisibility());
            assertTrue(category.performLongClick());
            waitFor(() -> category.findViewById(R.id.lockIcon).getVisibility() == View.VISIBLE);
        }
        assertEquals("News", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.nameText)).getText().toString());
        // The unlocked-only list, made again by the system from its saved arguments, keeps its mode
        Fragment remade = new FragmentFactory().instantiate(getClass().getClassLoader(), CategoryFragment.class.getName());
        remade.setArguments(CategoryFragment.Companion.newInstance(CategoryFragment.Companion.getMODE_ALTERNATE()).getArguments());
        menu.showFragment(remade);
        waitFor(() -> remade.getView() != null && ((RecyclerView) remade.requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);

        // The panel drops Sports; Reload keeps both locks and shows neither locked channel in All or Favorites.
        Files.writeString(categories, "[{\"category_id\":\"1\",\"category_name\":\"News\"},{\"category_id\":\"3\",\"category_name\":\"Music\"}]");
        // btn3 reloads from the panel, which now serves only News and Music, both locked, so the
        // menu holds just All and Favorites.
        menu.getMenuBinding().btn3.performClick();
        waitFor(() -> menuTitles(activity).equals(List.of("All", "Favorites")));
        List<Category> stored = ContentRepository.INSTANCE.observeDefault(false);
        // The stored rows keep their locked flags across the reload, in the order the panel serves
        // them.
        assertEquals(List.of("News:true", "Music:true"), stored.stream().map(c -> c.getCategoryName() + ":" + c.getLocked()).collect(Collectors.toList()));
        // The All guide lists only Sports One, the channel outside the locked categories.
        waitFor(() -> List.of("Sports One").equals(guideChannels(activity)));
        settle();
        // Focusing the Favorites row must show an empty guide, because the only favorite sits in
        // locked News.
        menu.getMenuBinding().menuList.findViewHolderForAdapterPosition(1).itemView.requestFocus();
        waitFor(() -> List.of().equals(guideChannels(activity)));
    }
}
