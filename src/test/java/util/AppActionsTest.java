/*
 * Runs under Robolectric to check two helpers of AppActions. getExternalPlayers is expected to
 * return, from the shadow package manager, only the activities whose filters open an http video
 * URL, each as a label and package pair. expand and collapse are expected to animate a menu's
 * width while swapping its visibility with another view, calling back when each animation ends.
 * The test idles the shadow main Looper so the animations finish before widths and callbacks are
 * checked.
 */
package util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.player.ExternalPlayerApp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AppActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity named after the package plus ".Player" that accepts VIEW for the given
     * MIME type over http, so the package manager resolves it like an installed app.
     */
    private void addApp(String packageName, String label, String type) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName player = new ComponentName(packageName, packageName + ".Player");
        // The label is stored as the activity's non-localized label, which is the name the
        // expected ExternalPlayerApp carries.
        pm.addActivityIfNotPresent(player).nonLocalizedLabel = label;
        IntentFilter filter = IntentFilter.create(Intent.ACTION_VIEW, type);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(player, filter);
    }

    @Test
    public void externalPlayersAreTheAppsThatOpenAVideoUrl() {
        addApp("org.videolan.vlc", "VLC", "video/*");
        addApp("com.example.music", "Music", "audio/*");
        assertEquals(Arrays.asList(new ExternalPlayerApp("VLC", "org.videolan.vlc")), AppActions.getExternalPlayers(app));
    }

    @Test
    public void expandGrowsAndShowsTheMenuInPlaceOfTheOtherViewAndCollapseUndoesIt() {
        View menu = new FrameLayout(app);
        // Width 0 and GONE is the collapsed state that expand grows from.
        menu.setLayoutParams(new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        menu.setVisibility(View.GONE);
        View other = new View(app);
        List<Object> ends = new ArrayList<>();

        AppActions.expand(menu, 300, other, view -> {
            ends.add(view);
            return Unit.INSTANCE;
        });
        // The visibility swap happens at once, before any animation frame has run.
        assertTrue(AppActions.isVisible(menu));
        assertFalse(AppActions.isVisible(other));
        // Idling the main Looper for a second lets the animation reach its end, so the width is
        // the 300 target and the end callback has run once, with the menu view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(300, menu.getLayoutParams().width);
        assertEquals(Arrays.asList(menu), ends);

        AppActions.collapse(menu, other, () -> {
            ends.add("collapsed");
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After collapse the width is back to 0, the menu is gone and the other view shows again,
        // and the collapse callback ran after the expand one.
        assertEquals(0, menu.getLayoutParams().width);
        assertEquals(View.GONE, menu.getVisibility());
        assertTrue(AppActions.isVisible(other));
        assertEquals(Arrays.asList(menu, "collapsed"), ends);
    }
}
