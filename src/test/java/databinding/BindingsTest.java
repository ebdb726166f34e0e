/*
 * Checks the generated view-binding classes of both packages by reflection, and the key handling
 * of the left menu layout. The first test inflates each of 31 bindings without attaching them. For
 * every public field it requires a non-null value whose view, or whose nested binding's root, lies
 * inside the binding's own root. The second test fills the left menu's list with three focusable
 * rows. It then checks which D-pad keys the container and the list consume, and how the list wraps
 * focus.
 */
package databinding;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import binding.GenericBinding;
import com.macsltq2.ltq.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Bindings that must implement GenericBinding; every class in OTHERS must not.
     */
    private static final List<Class<?>> GENERIC = Arrays.asList(FolderItemBinding.class, MenuItemBinding.class,
            SuggestionItemBinding.class, TrackItemBinding.class, app.databinding.FolderItemBinding.class,
            app.databinding.ItemCategoryBinding.class, app.databinding.ItemEpisodeBinding.class,
            app.databinding.ItemSeasonBinding.class);
    private static final Class<?>[] OTHERS = {ChangePasswordBinding.class, EpgFragmentBinding.class,
            ErrorBinding.class, FolderPickerBinding.class, FragmentMenuBinding.class, ItemCategoryBinding.class,
            ItemContentBinding.class, ItemEpgBinding.class, ItemFavoriteBinding.class, ItemPosterBinding.class,
            ItemStreamBinding.class, LeftMenuBinding.class, NewsDetailBinding.class, NotificationDialogBinding.class,
            SearchDialogBinding.class, TrackSelectionBinding.class, TrackTabsBinding.class,
            app.databinding.DialogEpisodesBinding.class, app.databinding.FormatPickerBinding.class,
            app.databinding.FragmentCategoryBinding.class, app.databinding.PasswordBinding.class,
            app.databinding.SubtitleBinding.class, app.databinding.VideoBinding.class};

    /**
     * One set-up activity per test instance supplies the inflater and hosts the left menu.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static View rootOf(Object binding) throws Exception {
        // getRoot is reached by reflection, so any binding type, including nested bindings held in
        // fields, is handled the same way.
        return (View) binding.getClass().getMethod("getRoot").invoke(binding);
    }

    @Test
    public void everyBindingFindsAllItsViewsInItsLayout() throws Exception {
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);
        List<Class<?>> all = new ArrayList<>(GENERIC);
        all.addAll(Arrays.asList(OTHERS));
        // The total is 8 generic plus 23 other bindings.
        assertEquals(31, all.size());
        for (Class<?> type : all) {
            // Calls the static inflate(LayoutInflater, ViewGroup, boolean) with attachToRoot
            // false, so the parent only supplies layout params and the root stays detached.
            Object binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
            assertEquals(type.getName(), GENERIC.contains(type), binding instanceof GenericBinding);
            View root = rootOf(binding);
            assertNull(type.getName(), root.getParent());
            // getFields returns public fields, inherited ones included; a field that holds another
            // binding is checked through that binding's root.
            for (Field field : type.getFields()) {
                Object value = field.get(binding);
                String name = type.getName() + "." + field.getName();
                assertNotNull(name, value);
                View view = value instanceof View ? (View) value : rootOf(value);
                while (view != root && view.getParent() instanceof View) view = (View) view.getParent();
                assertSame(name, root, view);
            }
        }
        // None of the 31 inflations added anything to the parent.
        assertEquals(0, parent.getChildCount());
        // With attachToRoot true, the binding's root must end up as a child of parent.
        assertSame(parent, ErrorBinding.inflate(inflater, parent, true).getRoot().getParent());
        // progress_dialog is not in either list, so its message view is checked directly.
        View progress = inflater.inflate(R.layout.progress_dialog, parent, false);
        assertTrue(progress.findViewById(R.id.message) instanceof TextView);
    }

    @Test
    public void leftMenuKeepsKeysInsideAndWrapsItsList() {
        LeftMenuBinding menu = LeftMenuBinding.inflate(activity.getLayoutInflater(), null, false);
        menu.menuList.setLayoutManager(new LinearLayoutManager(activity));
        // Three focusable rows, each 40 pixels high, give the list children at indexes 0 to 2 to
        // move focus between.
        menu.menuList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setFocusable(true);
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(menu.getRoot());
        // Idling runs the layout pass, so the rows exist before focus is requested.
        shadowOf(Looper.getMainLooper()).idle();

        menu.btn1.requestFocus();
        // With btn1 focused, the container consumes RIGHT and DOWN but not BACK; with btn4
        // focused, it does not consume RIGHT.
        assertTrue(menu.menuContainer.handleKeyEvent(key(KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(menu.menuContainer.handleKeyEvent(key(KeyEvent.KEYCODE_DPAD_DOWN)));
        assertFalse(menu.menuContainer.handleKeyEvent(key(KeyEvent.KEYCODE_BACK)));
        menu.btn4.requestFocus();
        assertFalse(menu.menuContainer.handleKeyEvent(key(KeyEvent.KEYCODE_DPAD_RIGHT)));

        View last = menu.menuList.getChildAt(2);
        last.requestFocus();
        // From the last row RIGHT is not consumed, and the list does not consume DOWN until
        // wrapping is turned on.
        assertFalse(menu.menuContainer.handleKeyEvent(key(KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertFalse(menu.menuList.dispatchKeyEvent(key(KeyEvent.KEYCODE_DPAD_DOWN)));
        menu.menuList.setWrappable(true);
        // With wrapping on, DOWN on the last row moves focus to row 0 and UP on row 0 moves it
        // back to the last row; each move is checked only after the looper runs.
        assertTrue(menu.menuList.dispatchKeyEvent(key(KeyEvent.KEYCODE_DPAD_DOWN)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.menuList.getChildAt(0).isFocused());
        assertTrue(menu.menuList.dispatchKeyEvent(key(KeyEvent.KEYCODE_DPAD_UP)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last.isFocused());
    }

    private static KeyEvent key(int code) {
        // Only a key-down event is built; the handlers under test never get a key-up.
        return new KeyEvent(KeyEvent.ACTION_DOWN, code);
    }
}
