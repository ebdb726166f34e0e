/*
 * Binds one Menu to a row by setting its title and a per-menu transition name, then installs focus
 * and click listeners that call back into the owning MenuFragment. Focus changes go into the
 * fragment's subject as (binding, menu, hasFocus) triples and are debounced there before a
 * selection happens. A click records the row's index under "menu" in the fragment arguments before
 * onMenuClick, so setMenus can restore it later.
 */
package app.home;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.macsltq2.ltq.R;
import com.topper865.core.data.Menu;

import databinding.MenuItemBinding;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;


final class MenuItemBinder extends Lambda implements Function3 {
    private static void onFocusChanged(MenuFragment this$0, MenuItemBinding this_, Menu $data, View v, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(this_, "$this_$receiver");
        Intrinsics.checkNotNullParameter($data, "$data");
        MenuFragment.getMenuSubject(this$0).onNext(new Triple(this_, $data, hasFocus));
    }

    private static final void onItemClick(MenuFragment this$0, Menu $data, MenuItemBinding this_, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($data, "$data");
        Intrinsics.checkNotNullParameter(this_, "$this_$receiver");
        if (this$0.getArguments() == null)
            this$0.setArguments(new Bundle());
        BaseBundle bundle = this$0.getArguments();
        if (bundle != null) {
            // If the menu is no longer in the list, -1 is stored, and setMenus then falls back to
            // selecting row 0.
            bundle.putInt("menu", MenuFragment.getMenuIndex(this$0, $data));
        }
        this$0.onMenuClick($data, this_.txtMenuTitle);
    }

    MenuItemBinder(MenuFragment fragment) {
        super(3);
        this.fragment = fragment;
    }

    public final void bindItem(MenuItemBinding $this$, int index, Menu data) {
        Intrinsics.checkNotNullParameter($this$, "$this$$receiver");
        Intrinsics.checkNotNullParameter(data, "data");
        $this$.txtMenuTitle.setText(data.getTitle());
        View v = $this$.menuItem;
        MenuFragment fragment = this.fragment;
        // The name is "title" plus the menu id, for example "title7" for id 7, so each title gets
        // a name tied to its menu.
        ViewCompat.setTransitionName(v.findViewById(R.id.txtMenuTitle), "title" + data.getId());
        // Listeners are replaced on every bind, so a recycled row reports the menu it is currently
        // bound to.
        v.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(fragment, $this$, data, view, hasFocus));
        v.setOnClickListener(view -> onItemClick(fragment, data, $this$, view));
    }

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        bindItem((MenuItemBinding) o, ((Number) o2).intValue(), (Menu) o3);
        return Unit.INSTANCE;
    }

    private final MenuFragment fragment;
}
