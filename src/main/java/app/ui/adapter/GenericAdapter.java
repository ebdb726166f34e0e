/*
 * Generic list adapter whose row views and binding logic come entirely from two callbacks:
 * viewCreator builds a GenericBinding for a parent and view type, and viewBinder fills it from the
 * binding, position and item. Lists arrive through setItems, which lets ListAdapter diff old and
 * new lists with ItemDiffCallback on a background executor before updating rows. Each holder
 * registers its click, long-click and focus listeners once, at creation, and looks up its current
 * item by adapter position when an event fires, so recycling needs no listener rewiring. The three
 * event callbacks are nullable and start as null.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import binding.GenericBinding;

import diff.ItemDiffCallback;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.ExecutorsKt;

public final class GenericAdapter extends ListAdapter {
    private final Function2 viewCreator;
    private final Function3 viewBinder;
    private Function1 onItemClick;
    private Function1 onItemLongClick;
    private Function1 onItemFocus;

    public GenericAdapter(Function2 viewCreator, Function3 viewBinder) {
        // Diffing runs on the coroutine IO dispatcher wrapped as an Executor instead of the
        // differ's default background pool; results are still applied on the main thread.
        super(
                new AsyncDifferConfig.Builder(new ItemDiffCallback())
                        .setBackgroundThreadExecutor(ExecutorsKt.asExecutor(Dispatchers.getIO()))
                        .build()
        );
        Intrinsics.checkNotNullParameter(viewCreator, "create");
        Intrinsics.checkNotNullParameter(viewBinder, "bind");
        this.viewCreator = viewCreator;
        this.viewBinder = viewBinder;
    }


    /**
     * Gives the static handlers below access to getItem. A holder with no position (-1, e.g.
     * while its item is removed) has no item, so its events are ignored.
     */
    public static final Object itemAt(GenericAdapter adapter, int i) {
        return i == RecyclerView.NO_POSITION ? null : adapter.getItem(i);
    }

    public final void setItems(List items) {
        // The diff runs asynchronously, so getItem reflects the new list only after it finishes;
        // submitting the same list instance as the current one is ignored by ListAdapter.
        submitList(items);
    }

    public final void refresh() {
        // Rebinds every row without diffing, so in-place changes to items that the same list
        // instance still holds get redrawn.
        notifyDataSetChanged();
    }

    public final void setOnItemClick(Function1 onItemClick) {
        this.onItemClick = onItemClick;
    }

    public final void setOnItemLongClick(Function1 onItemLongClick) {
        this.onItemLongClick = onItemLongClick;
    }

    public final void setOnItemFocus(Function1 onItemFocus) {
        this.onItemFocus = onItemFocus;
    }

    public final Function1 getOnItemClick() {
        return onItemClick;
    }

    public final Function1 getOnItemLongClick() {
        return onItemLongClick;
    }

    public final Function1 getOnItemFocus() {
        return onItemFocus;
    }

    public void bindItem(GenericViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Unlike the event handlers, this uses getItem directly, since RecyclerView only binds
        // valid positions.
        Object obj = getItem(i);
        if (obj != null) {
            viewBinder.invoke(holder.getBinding(), i, obj);
        }
    }

    @Override
    public GenericViewHolder onCreateViewHolder(ViewGroup parent, int typs) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view type is passed through unchanged, and the result must be a GenericBinding or
        // the cast fails.
        return new GenericViewHolder((GenericBinding) viewCreator.invoke(parent, typs));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GenericViewHolder) holder, position);
    }


    public final class GenericViewHolder extends RecyclerView.ViewHolder {
        private final GenericBinding binding;

        public GenericViewHolder(GenericBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            final GenericViewHolder holder = this;

            binding.getRoot().setOnFocusChangeListener((view, z10) -> {
                GenericViewHolder.onFocusChanged(GenericViewHolder.this, GenericAdapter.this, view, z10);
            });

            binding.getRoot().setOnClickListener((view) -> onItemClicked(GenericAdapter.this, holder, view));

            binding.getRoot().setOnLongClickListener((view) -> onItemLongClicked(GenericAdapter.this, holder, view));



        }

        // Focused items are scaled up slightly and reported to the focus callback.
        private static final void onFocusChanged(GenericViewHolder holder, GenericAdapter this$0, View view, boolean hasFocus) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(this$0, "this$1");
            // Returning early skips both the scale change and the focus callback.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Object item = GenericAdapter.itemAt(this$0, holder.getAdapterPosition());
            if (item == null) {
                return;
            }

            if (hasFocus) {
                // A focused row grows by 5%, e.g. a 200 px wide card draws at 210 px, scaled about
                // the view's pivot, which defaults to its center.
                view.setScaleX(1.05f);
                view.setScaleY(1.05f);
                Function1 onItemFocus = this$0.getOnItemFocus();
                if (onItemFocus != null) onItemFocus.invoke(item);
            } else {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        }

        private static final void onItemClicked(GenericAdapter this$0, GenericViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            Object item = GenericAdapter.itemAt(this$0, holder.getAdapterPosition());
            if (item == null) {
                return;
            }
            Function1 onItemClick = this$0.getOnItemClick();
            if (onItemClick != null) onItemClick.invoke(item);

        }

        private static final boolean onItemLongClicked(GenericAdapter this$0, GenericViewHolder holder, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(holder, "this$1");
            Object item = GenericAdapter.itemAt(this$0, holder.getAdapterPosition());
            if (item == null) {
                // true is returned even when no item is found, so a long press on a row being
                // removed is still consumed and never turns into a click.
                return true;
            }
            Function1 onItemLongClick = this$0.getOnItemLongClick();
            if (onItemLongClick != null) onItemLongClick.invoke(item);
            return true;
        }

        public final GenericBinding getBinding() {
            return binding;
        }
    }
}
