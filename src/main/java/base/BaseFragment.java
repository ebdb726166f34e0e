/*
 * Serves as the base for screens placed inside MenuFragment. It finds the hosting menu screen,
 * exposes the shared preferences and plays previews in the host's mini player. It also gates
 * storage writes behind a runtime permission request, keeping at most one pending block between
 * the request and its result.
 */
package base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.home.BaseTrackFragment;
import app.home.MenuFragment;

import com.topper865.core.common.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A screen shown inside the menu screen's content area. */
public abstract class BaseFragment extends BaseTrackFragment {
    private Function0<Unit> pendingWithPermission;

    @Override
    public boolean consumeBack() {
        return false;
    }

    public final MenuFragment getMenuFragment() {
        Fragment parent = getParentFragment();
        // Null when the parent is not a MenuFragment, in which case playPreview does nothing.
        return parent instanceof MenuFragment ? (MenuFragment) parent : null;
    }

    public final AppPreferences getSettings() {
        return AppPreferences.INSTANCE;
    }

    /** Called when the screen shows again after one laid over it was closed. */
    public void onVisible() {
    }

    public void onMenuCollapsed() {
    }

    public void onMenuExpanded() {
    }

    /** Plays the URL in the menu screen's mini player. */
    public final void playPreview(String url) {
        MenuFragment menu = getMenuFragment();
        if (menu != null) {
            menu.getMiniVideoPlayer().play(url);
        }
    }

    /** Runs the block once the app may write to storage, asking the user first where needed. */
    public final void runWithPermission(Function0<Unit> block) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // From Android Q on, the block runs straight away without asking. Below Q, it runs at once
        // only when the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            block.invoke();
        } else {
            // Only one block waits, so a second request before the result replaces the first.
            pendingWithPermission = block;
            requestPermissions(new String[] {permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingWithPermission != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pendingWithPermission.invoke();
        }
        // Cleared whatever the outcome, so a denied request drops the block and a later result
        // cannot run it.
        pendingWithPermission = null;
    }
}
