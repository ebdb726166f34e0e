/*
 * Single shared two-argument function that MenuFragment gives to GenericAdapter for creating rows:
 * invoke unboxes the parent ViewGroup and the integer view type, then inflates a MenuItemBinding
 * without attaching it, because RecyclerView attaches rows itself.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import databinding.MenuItemBinding;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MenuHolderFactory extends Lambda implements Function2 {
    public static final MenuHolderFactory INSTANCE = new MenuHolderFactory();

    MenuHolderFactory() {
        super(2);
    }

    public final MenuItemBinding createViewHolder(ViewGroup parent, int type) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return MenuItemBinding.inflate(inflater, parent, false);
    }
    public Object invoke(Object o, Object o2) {
        return createViewHolder((ViewGroup) o, ((Number) o2).intValue());
    }
}
