/*
 * Abstract host screen with a collapsible left menu list, a content area whose child fragment
 * lives in mainContent, a mini video player and a subscription line. Subclasses supply the menus
 * through setMenus and react through onMenuSelected, onMenuClick and the button hooks. Row focus
 * from MenuItemBinder flows through menuSubject and is debounced. It then selects the menu,
 * records its index under the "menu" argument and updates selectedMenuId, and setMenus reads that
 * index back to restore the selection. Key and back events go to the child fragment first, while
 * D-pad left/right, back and the menu button can toggle the left menu when access control is
 * enabled. onCreateView must run before any binding accessor is used.
 */
package app.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.GenericAdapter;

import base.BaseFragment;

import com.macsltq2.ltq.R;
import com.topper865.core.common.NetworkUtils;
import com.topper865.core.data.Menu;
import com.topper865.core.data.UserInfo;
import com.topper865.ltq.activity.HomeActivity;
import com.topper865.ltq.view.FRecyclerView;
import com.topper865.ltq.view.VideoView;

import databinding.FragmentMenuBinding;
import databinding.LeftMenuBinding;
import databinding.MenuItemBinding;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import player.VideoPlayer;

import util.AppActions;
import util.PasswordManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Base menu fragment host handling menu selection and content transitions.
 */
public abstract class MenuFragment extends BaseTrackFragment {

    /**
     * Carries (MenuItemBinding, Menu, hasFocus) triples that MenuItemBinder emits on every row
     * focus change; its one subscriber is set up in the initializer block below.
     */
    private final PublishSubject menuSubject = PublishSubject.create();
    /**
     * Read from AppPreferences on the first getUserInfo call and kept for the fragment's lifetime,
     * so later preference changes are not seen through it; showSubscription can still be given a
     * fresher UserInfo.
     */
    private final Lazy<UserInfo> userInfo = LazyKt.lazy(UserInfoProvider.INSTANCE);
    public final UserInfo getUserInfo() {
        return userInfo.getValue();
    }
    /**
     * Created on first use in onViewCreated; MenuHolderFactory inflates the rows and
     * MenuItemBinder wires each row back to this fragment.
     */
    private final Lazy<GenericAdapter> menuAdapter = LazyKt.lazy(() ->
            new GenericAdapter(MenuHolderFactory.INSTANCE, new MenuItemBinder(this))
    );
    /**
     * Handed to AppActions.expand and collapse together with the left menu; stays null until
     * setLeftMenuView is called.
     */
    private View leftMenuView;
    {
        // Focus changes are debounced before the focused menu gets selected
        final Observable menuObservable = menuSubject.debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());
        Function1<Triple, Unit> callback = triple -> {
            MenuItemBinding itemBinding = (MenuItemBinding) triple.component1();
            Menu menu = (Menu) triple.component2();
            boolean hasFocus = (boolean) triple.component3();

            // Focus-lost events are ignored, and refocusing the menu that is already selected does
            // not call onMenuSelected again.
            if (hasFocus) {
                if (getSelectedMenuId() != menu.getId()) {
                    onMenuSelected(menu, 0);
                    // Arguments are created on demand so the index can be saved; indexOfMenu gives
                    // -1 if the menu is no longer in the adapter's list.
                    if (getArguments() == null)
                        setArguments(new Bundle());
                    getArguments().putInt("menu", indexOfMenu(menu));
                    setSelectedMenuId(menu.getId());
                }
            }
            return Unit.INSTANCE;
        };
        menuObservable.subscribe(o -> invokeCallback(callback, o));
    }

    /**
     * Built lazily from getContext(), so the first access must happen while the fragment is
     * attached; onViewCreated reads it.
     */
    private final Lazy<PasswordManager> accessControl = LazyKt.lazy(() -> new PasswordManager(getContext()));
    public PasswordManager getAccessControl() {
        return accessControl.getValue();
    }

    /**
     * -1 means no menu selected; compared against Menu.getId in the focus callback and used by
     * reselectCurrentMenu.
     */
    private int selectedMenuId = -1;
    /**
     * The resource lookup needs an attached fragment; it is evaluated once, on the first
     * isTvDevice call.
     */
    private final Lazy<Boolean> isTv = LazyKt.lazy(() -> getResources().getBoolean(R.bool.isTV));
    public FragmentMenuBinding binding;

    protected final int getSelectedMenuId() {
        return selectedMenuId;
    }
    protected final void setSelectedMenuId(int selectedMenuId) {
        this.selectedMenuId = selectedMenuId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentMenuBinding binding = FragmentMenuBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        setBinding(binding);
        LeftMenuBinding menuBinding = getBinding().includedId;
        Intrinsics.checkNotNullExpressionValue(menuBinding, "binding.includedId");
        setMenuBinding(menuBinding);
        return getBinding().getRoot();
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onCreateView; the trailing
     * return is never reached.
     */
    public final FragmentMenuBinding getBinding() {
        FragmentMenuBinding binding = this.binding;
        if (binding != null) {
            return binding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    public final void setBinding(FragmentMenuBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }

    public LeftMenuBinding menuBinding;

    /**
     * Same contract as getBinding: it is only usable after onCreateView.
     */
    public final LeftMenuBinding getMenuBinding() {
        LeftMenuBinding menuBinding = this.menuBinding;
        if (menuBinding != null) {
            return menuBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("menuBinding");
        return null;
    }

    public final void setMenuBinding(LeftMenuBinding menuBinding) {
        Intrinsics.checkNotNullParameter(menuBinding, "<set-?>");
        this.menuBinding = menuBinding;
    }

    public final void setLeftMenuView(View view) {
        leftMenuView = view;
    }

    /**
     * Hides the activity background and the video backdrop before swapping the child in
     * mainContent; showVideoBg reverses the backdrop part. commit() schedules the replace, so
     * getCurrentFragment can still return the old child right afterwards.
     */
    public final void showFragment(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        HomeActivity homeActivity = getHomeActivity();
        if (homeActivity != null)
            homeActivity.setBackgroundActive(false);
        FrameLayout videoBg = getBinding().videoBg;
        Intrinsics.checkNotNullExpressionValue(videoBg, "binding.videoBg");
        AppActions.hide(videoBg);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.mainContent, fragment)
                .commit();
    }

    private final boolean isTvDevice() {
        return isTv.getValue();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        BaseTrackFragment currentFragment = (BaseTrackFragment) getCurrentFragment();
        boolean handled = (currentFragment != null) && currentFragment.onKeyDown(i, keyEvent);
        FragmentMenuBinding uiBinding = getBinding();

        if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
            ConstraintLayout leftmenu = uiBinding.leftmenu;
            Intrinsics.checkNotNullExpressionValue(leftmenu, "leftmenu");

            if (AppActions.isVisible(leftmenu) && getAccessControl().isEnabled() && !getMenuBinding().menuContainer.handleKeyEvent(keyEvent)) {
                toggleLeftMenu();
                return true;
            }
        }
        if (!handled && i == KeyEvent.KEYCODE_DPAD_LEFT) {
            ConstraintLayout leftmenu = uiBinding.leftmenu;
            Intrinsics.checkNotNullExpressionValue(leftmenu, "leftmenu");

            if (!AppActions.isVisible(leftmenu) && getAccessControl().isEnabled() && !uiBinding.contentFrame.handleKeyEvent(keyEvent)) {
                toggleLeftMenu();
                return true;
            }
        }
        return handled;
    }

    /**
     * Called from the debounced focus callback with 0 as the second argument and from
     * reselectCurrentMenu with -1.
     */
    public abstract void onMenuSelected(Menu menu, int menuId);

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);

        FragmentMenuBinding uiBinding = getBinding();
        FrameLayout videoBg = uiBinding.videoBg;
        Intrinsics.checkNotNullExpressionValue(videoBg, "videoBg");
        AppActions.hide(videoBg);

        HomeActivity homeActivity = getHomeActivity();
        if (homeActivity != null)
            homeActivity.onMenuOpened();

        LeftMenuBinding menu = getMenuBinding();
        menu.menuList.setLayoutManager(new LinearLayoutManager(menu.menuList.getContext()));
        menu.menuList.setWrappable(true);
        // The lazy adapter is created here on first access.
        menu.menuList.setAdapter(getMenuAdapter());

        ImageView btn1 = menu.btn1;
        Intrinsics.checkNotNullExpressionValue(btn1, "btn1");
        AppActions.makeInvisible(btn1);
        ImageView btn2 = menu.btn2;
        Intrinsics.checkNotNullExpressionValue(btn2, "btn2");
        AppActions.makeInvisible(btn2);
        ImageView btn3 = menu.btn3;
        Intrinsics.checkNotNullExpressionValue(btn3, "btn3");
        AppActions.makeInvisible(btn3);
        ImageView btn4 = menu.btn4;
        Intrinsics.checkNotNullExpressionValue(btn4, "btn4");
        AppActions.hide(btn4);

        menu.btn1.setOnClickListener(v -> dispatchBtn1Click(this, v));
        menu.btn2.setOnClickListener(v -> dispatchBtn2Click(this, v));
        menu.btn3.setOnClickListener(v -> dispatchBtn3Click(this, v));
        menu.btn4.setOnClickListener(v -> dispatchBtn4Click(this, v));

        // Uses the UserInfo cached by the first getUserInfo call.
        showSubscription(getUserInfo());

        // The touch menu button appears only with access control enabled on a non-TV device;
        // otherwise the left menu is reached through the D-pad keys in onKeyDown.
        boolean showMenu = getAccessControl().isEnabled() && !isTvDevice();
        if (showMenu) {
            ImageView btnMenu = uiBinding.btnMenu;
            Intrinsics.checkNotNullExpressionValue(btnMenu, "btnMenu");
            AppActions.show(btnMenu);
            uiBinding.btnMenu.setOnClickListener(v -> dispatchBtnMenuClick(this, v));
        } else {
            ImageView btnMenu = uiBinding.btnMenu;
            Intrinsics.checkNotNullExpressionValue(btnMenu, "btnMenu");
            AppActions.hide(btnMenu);
        }
    }
    /**
     * expDate is treated as seconds and multiplied by 1000 for milliseconds, so 86400 becomes
     * 86,400,000 ms before formatting. Zero or a negative value shows the unlimited text.
     */
    public final void showSubscription(UserInfo info) {
        getBinding().txtSubscription.setText(info.getExpDate() > 0
                ? "Your subscription ends on " + NetworkUtils.formatDate(info.getExpDate() * 1000, "dd/MM/yyyy")
                : "Your subscription is unlimited");
    }

    /** Signs in again and reloads the catalogue, then the menus. */
    public abstract void reload();

    public abstract void onMenuClick(Menu menu, View v);
    public abstract void onBtn1Click(View btn);
    public abstract void onBtn2Click(View btn);
    public abstract void onBtn3Click(View btn);
    /**
     * Unlike btn1–btn3, btn4 has a do-nothing default, so subclasses override it only if they use
     * that button.
     */
    public void onBtn4Click(View btn) {
        Intrinsics.checkNotNullParameter(btn, "view");
    }

    /**
     * A non-null icon with isDrawable true shows btn1 with that image. A null icon or isDrawable
     * false leaves btn1 going through makeInvisible, so setBtn1Icon(null, true) keeps it
     * invisible.
     */
    public final void setBtn1Icon(final Integer iconId, boolean isDrawable) {
        LeftMenuBinding menu = getMenuBinding();
        if (iconId != null) {
            if (isDrawable) {
                ImageView btn1 = menu.btn1;
                Intrinsics.checkNotNullExpressionValue(btn1, "btn1");
                AppActions.show(btn1);
                menu.btn1.setImageResource(iconId);
                return;
            }
            ImageView btn1 = menu.btn1;
            Intrinsics.checkNotNullExpressionValue(btn1, "btn1");
            if (AppActions.makeInvisible(btn1) != null)
                return;
        }
        ImageView btn1 = menu.btn1;
        Intrinsics.checkNotNullExpressionValue(btn1, "btn1");
        AppActions.makeInvisible(btn1);
    }
    /**
     * Same rule as setBtn1Icon, applied to btn2.
     */
    public final void setBtn2Icon(Integer iconId, boolean isDrawable) {
        LeftMenuBinding menu = getMenuBinding();
        if (iconId != null) {
            if (isDrawable) {
                ImageView btn2 = menu.btn2;
                Intrinsics.checkNotNullExpressionValue(btn2, "btn2");
                AppActions.show(btn2);
                menu.btn2.setImageResource(iconId);
                return;
            }
            ImageView btn2 = menu.btn2;
            Intrinsics.checkNotNullExpressionValue(btn2, "btn2");
            if (AppActions.makeInvisible(btn2) != null)
                return;
        }
        ImageView btn2 = menu.btn2;
        Intrinsics.checkNotNullExpressionValue(btn2, "btn2");
        AppActions.makeInvisible(btn2);
    }
    /**
     * Same rule as setBtn1Icon, applied to btn3.
     */
    public final void setBtn3Icon(Integer iconId, boolean isDrawable) {
        LeftMenuBinding menu = getMenuBinding();
        if (iconId != null) {
            if (isDrawable) {
                ImageView btn3 = menu.btn3;
                Intrinsics.checkNotNullExpressionValue(btn3, "btn3");
                AppActions.show(btn3);
                menu.btn3.setImageResource(iconId);
                return;
            }
            ImageView btn3 = menu.btn3;
            Intrinsics.checkNotNullExpressionValue(btn3, "btn3");
            if (AppActions.makeInvisible(btn3) != null)
                return;
        }
        ImageView btn3 = menu.btn3;
        Intrinsics.checkNotNullExpressionValue(btn3, "btn3");
        AppActions.makeInvisible(btn3);
    }
    /**
     * Same rule as setBtn1Icon, but btn4 goes through hide, as in onViewCreated.
     */
    public final void setBtn4Icon(Integer iconId, boolean isDrawable) {
        LeftMenuBinding menu = getMenuBinding();
        if (iconId != null) {
            if (isDrawable) {
                ImageView btn4 = menu.btn4;
                Intrinsics.checkNotNullExpressionValue(btn4, "btn4");
                AppActions.show(btn4);
                menu.btn4.setImageResource(iconId);
                return;
            }
            ImageView btn4 = menu.btn4;
            Intrinsics.checkNotNullExpressionValue(btn4, "btn4");
            if (AppActions.hide(btn4) != null)
                return;
        }
        ImageView btn4 = menu.btn4;
        Intrinsics.checkNotNullExpressionValue(btn4, "btn4");
        AppActions.hide(btn4);
    }
    /**
     * -1 clears the image instead of being passed to setImageResource.
     */
    public final void setMenuIcon(int res) {
        ImageView icon = getBinding().menuIcon;
        if (res != -1) {
            icon.setImageResource(res);
        } else {
            icon.setImageDrawable(null);
        }
    }
    /**
     * The saved index is the "menu" argument stored by the focus callback and by row clicks.
     * Without arguments it stays -1, row 0 is selected and selectedMenuId is left alone;
     * Bundle.getInt gives 0 when arguments exist but lack the key. Example: menu=3 with five menus
     * sets selectedMenuId to the fourth menu's id and selects row 3, while menu=7 sets it to -1
     * and still calls selectMenu(7).
     */
    public final void setMenus(List<Menu> menus) {
        Intrinsics.checkNotNullParameter(menus, "menus");
        getMenuAdapter().submitList(menus);

        int menuId = -1;
        if (getArguments() != null) {
            menuId = getArguments().getInt("menu");
        }

        // Setting selectedMenuId first means the focus that follows lands on an already selected
        // menu, so the debounced callback does not call onMenuSelected for it.
        if (menuId >= 0) {
            Menu menu = (Menu) CollectionsKt.getOrNull(getMenuAdapter().getCurrentList(), menuId);
            selectedMenuId = (menu != null) ? menu.getId() : -1;
        }

        selectMenu(menuId < 0 ? 0 : menuId, true);
    }

    private static final void invokeCallback(Function1 callback, Object o) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(o);
    }

    /**
     * Static accessors let MenuItemBinder reach the private subject and indexOfMenu.
     */
    public static final PublishSubject getMenuSubject(MenuFragment fragment) {
        return fragment.menuSubject;
    }

    public static final int getMenuIndex(MenuFragment fragment, Menu menu) {
        return fragment.indexOfMenu(menu);
    }

    /**
     * The mini VideoView from the layout is handed out through the VideoPlayer type.
     */
    public final VideoPlayer getMiniVideoPlayer() {
        VideoView miniVideo = getBinding().miniVideo;
        Intrinsics.checkNotNullExpressionValue(miniVideo, "binding.miniVideo");
        return miniVideo;
    }

    /**
     * For an index outside the list, the delayed lookup finds no holder and focus stays unchanged.
     */
    public final void selectMenu(int index, boolean focus) {
        List<Menu> items = getMenuAdapter().getCurrentList();
        Intrinsics.checkNotNullExpressionValue(items, "menuAdapter.currentList");
        Menu menu = CollectionsKt.getOrNull(items, index);

        FRecyclerView list = getMenuBinding().menuList;
        list.scrollToPosition(index);

        // The row is looked up 100 ms after scrollToPosition(index). If no view holder is bound at that index by
        // then, focus stays where it was.
        list.postDelayed(() -> focusItemAt(list, index), 100);
    }
    /**
     * Passes mask 2 to the bridge, so (2 & 2) != 0 and onMenuSelected receives -1, not 0, as its
     * second argument. Nothing happens when no menu has the selectedMenuId, for example while it
     * is still -1.
     */
    public final void reselectCurrentMenu() {
        Menu menu = findMenuById(selectedMenuId);
        if (menu != null) {
            onMenuSelectedDefaults(this, menu, 0, 2, null);
        }
    }

    private final GenericAdapter getMenuAdapter() {
        return (GenericAdapter) menuAdapter.getValue();
    }

    /**
     * Linear scan by id: null entries are skipped, the first match wins if ids repeat, and -1
     * means not found.
     */
    private final int indexOfMenu(Menu menu) {
        List<Menu> items = getMenuAdapter().getCurrentList();
        Intrinsics.checkNotNullExpressionValue(items, "menuAdapter.currentList");
        int index = 0;
        for (Menu item : items) {
            boolean sameMenu = item != null && item.getId() == menu.getId();
            if (sameMenu)
                return index;
            index++;
        }
        return -1;
    }

    /**
     * Same scan as indexOfMenu, returning the menu itself instead of its position, or null.
     */
    private final Menu findMenuById(int menuId) {
        List<Menu> items = getMenuAdapter().getCurrentList();
        Intrinsics.checkNotNullExpressionValue(items, "menuAdapter.currentList");
        for (Menu item : items) {
            if (item != null && item.getId() == menuId)
                return item;
        }
        return null;
    }

    /**
     * Null when mainContent is empty or holds a fragment that is not a BaseFragment; the key
     * handlers treat null as unhandled.
     */
    public final BaseFragment getCurrentFragment() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.mainContent);
        if (fragment instanceof BaseFragment)
            return (BaseFragment) fragment;
        return null;
    }

    /**
     * Arguments reach only a BaseTrackFragment child; with no such child they are dropped.
     */
    public final void forwardArgs(Bundle args) {
        Intrinsics.checkNotNullParameter(args, "args");
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.mainContent);
        BaseTrackFragment baseFragment = (fragment instanceof BaseTrackFragment) ? (BaseTrackFragment) fragment : null;
        if (baseFragment != null) {
            baseFragment.onArgumentsReady(args);
        }
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        BaseTrackFragment fragment = (BaseTrackFragment) getCurrentFragment();
        return fragment != null && fragment.onKeyUp(i, keyEvent);
    }

    @Override
    public boolean onKeyLongPress(int i, KeyEvent keyEvent) {
        Intrinsics.checkNotNullParameter(keyEvent, "event");
        BaseTrackFragment fragment = (BaseTrackFragment) getCurrentFragment();
        return fragment != null && fragment.onKeyLongPress(i, keyEvent);
    }

    /**
     * With access control enabled, back is always consumed. A hidden left menu is opened, and a
     * visible one pops the back stack. Without access control it pops it and returns false.
     */
    @Override
    public boolean consumeBack() {
        PasswordManager accesControl = getAccessControl();
        if (accesControl.isEnabled()) {
            ConstraintLayout menu = getBinding().leftmenu;
            Intrinsics.checkNotNullExpressionValue(menu, "binding.leftmenu");
            if (AppActions.isVisible(menu))
                getParentFragmentManager().popBackStack();
            else
                toggleLeftMenu();
            return true;
        }

        getParentFragmentManager().popBackStack();
        return false;
    }

    /**
     * The visibility of leftmenu decides the direction. Collapsing notifies the child through
     * onMenuCollapsed in the callback given to AppActions. Expanding opens to the _150sdp
     * dimension, and its callback moves focus to the menu list and notifies onMenuExpanded.
     */
    private final void toggleLeftMenu() {
        FragmentMenuBinding ui = getBinding();

        ConstraintLayout leftmenu = ui.leftmenu;
        Intrinsics.checkNotNullExpressionValue(leftmenu, "leftmenu");
        if (AppActions.isVisible(leftmenu)) {
            ConstraintLayout leftmenu1 = ui.leftmenu;
            Intrinsics.checkNotNullExpressionValue(leftmenu1, "leftmenu");
            AppActions.collapse(leftmenu1, leftMenuView, () -> {
                BaseFragment current = getCurrentFragment();
                if (current != null)
                    current.onMenuCollapsed();
                return Unit.INSTANCE;
            });
        } else {
            ConstraintLayout leftmenu1 = ui.leftmenu;
            Intrinsics.checkNotNullExpressionValue(leftmenu1, "leftmenu");
            // Focus moves to the list inside the callback, so D-pad input lands on the menu rows
            // once expand calls back.
            AppActions.expand(leftmenu1, getResources().getDimensionPixelOffset(R.dimen._150sdp), leftMenuView, it -> {
                Intrinsics.checkNotNullParameter(it, "it");
                getMenuBinding().menuList.requestFocus();
                BaseFragment current = getCurrentFragment();
                if (current != null) {
                    current.onMenuExpanded();
                }
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Each call flips the menu, so it opens a hidden menu or closes a visible one instead of just
     * redrawing it.
     */
    public final void refreshLeftMenu() {
        toggleLeftMenu();
    }

    public final void setTitle(String title) {
        Intrinsics.checkNotNullParameter(title, "title");
        getMenuBinding().txtTitle.setText(title);
    }

    // Kotlin default-argument bridge: bit 2 of the mask means menuId was omitted
    public static void onMenuSelectedDefaults(MenuFragment this$0, Menu menu, int menuId, int mask, Object obj) {
        if (obj != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onMenuSelected");

        // Mask 2 gives onMenuSelected(menu, -1), and mask 0 passes menuId through; a non-null obj
        // is rejected.
        this$0.onMenuSelected(menu, (mask & 2) != 0 ? -1 : menuId);
    }

    // Kotlin default-argument bridge: bit 2 of the mask means force was omitted
    public static void selectMenuDefaults(MenuFragment this$0, int menuId, boolean force, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectMenu");
        }
        // Mask 2 forces true whatever force was passed, and mask 0 keeps force as given.
        this$0.selectMenu(menuId, (mask & 2) != 0 ? true : force);
    }

    /**
     * These static listener bodies each forward the clicked view to the matching hook on the given
     * fragment.
     */
    private static final void dispatchBtnMenuClick(MenuFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.toggleLeftMenu();
    }

    private static final void dispatchBtn1Click(MenuFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.onBtn1Click(it);
    }

    private static final void dispatchBtn2Click(MenuFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.onBtn2Click(it);
    }

    private static final void dispatchBtn3Click(MenuFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.onBtn3Click(it);
    }

    private static final void dispatchBtn4Click(MenuFragment this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        this$0.onBtn4Click(it);
    }

    private static final void doNothing() {
    }
    /**
     * Runs on the main thread through postDelayed. findViewHolderForAdapterPosition returns null
     * when the row at index is not laid out, and then nothing is focused.
     */
    private static final void focusItemAt(FRecyclerView  $this$apply, int index) {
        RecyclerView.ViewHolder holder = $this$apply.findViewHolderForAdapterPosition(index);
        if (holder != null) {
            View itemView = holder.itemView;
            if (itemView != null)
                itemView.requestFocus();
        }
        $this$apply.postDelayed(MenuFragment::doNothing, 500);
    }

    /**
     * Reverses the hide done in onViewCreated and showFragment.
     */
    public final void showVideoBg() {
        FrameLayout videoBg = getBinding().videoBg;
        Intrinsics.checkNotNullExpressionValue(videoBg, "binding.videoBg");
        AppActions.show(videoBg);
    }
}
