/*
 * Shows programme-guide entries from a Realm collection as RecyclerView rows. onBindViewHolder
 * fetches the item at a position through bindEpg and hands it to EpgViewHolder.bind. bind writes
 * the title itself and leaves subtitle and time text to the replaceable subtitleBinder and
 * timeBinder callbacks. The catch-up view in each row forwards taps to onEpgClick and long presses
 * to onCatchupLongClick. Every callback starts as a NoOp singleton, so rows bind and respond
 * harmlessly before any setter runs, and the setters reject null.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.topper865.core.data.Epg;

import databinding.ItemEpgBinding;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class EpgAdapter extends BaseRealmAdapter {
    /**
     * Called with the row's model when its catch-up view is tapped.
     */
    private Function1 onEpgClick;
    /**
     * Gets the model and the catch-up view; its Boolean result is what the long-click listener
     * returns, so false leaves the press unconsumed.
     */
    private Function2 onCatchupLongClick;
    /**
     * Receives only the subtitle TextView, never the entry.
     */
    private Function1 subtitleBinder;
    /**
     * Receives the entry and the time TextView.
     */
    private Function2 timeBinder;

    public EpgAdapter(OrderedRealmCollection data) {
        super(data, true);
        onEpgClick = NoOpEpgClick.INSTANCE;
        onCatchupLongClick = NoOpCatchupLongClick.INSTANCE;
        subtitleBinder = NoOpSubtitleBinder.INSTANCE;
        timeBinder = NoOpTimeBinder.INSTANCE;
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public final Function1 getOnEpgClick() {
        return onEpgClick;
    }

    public final Function2 getOnCatchupLongClick() {
        return onCatchupLongClick;
    }

    public final Function1 getSubtitleBinder() {
        return subtitleBinder;
    }

    public final Function2 getTimeBinder() {
        return timeBinder;
    }

    public void bindEpg(EpgViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast assumes every item in the collection is an Epg; a null from itemAt skips
        // binding, so the row keeps what it last showed.
        Epg epg = (Epg) itemAt(position);
        if (epg != null) {
            holder.bind(epg);
        }
    }

    @Override
    public EpgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches the row itself; the parent is
        // still passed so the item layout's layout params apply.
        ItemEpgBinding binding = ItemEpgBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               …      false\n            )");
        return new EpgViewHolder(binding);
    }

    public final void setOnEpgClick(Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.onEpgClick = function1;
    }

    public final void setOnCatchupLongClick(Function2 function2) {
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        this.onCatchupLongClick = function2;
    }

    public final void setSubtitleBinder(Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.subtitleBinder = function1;
    }

    public final void setTimeBinder(Function2 function2) {
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        this.timeBinder = function2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEpg((EpgViewHolder) holder, position);
    }

    public final class EpgViewHolder extends RecyclerView.ViewHolder {
        private final ItemEpgBinding binding;

        public EpgViewHolder(ItemEpgBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private static final void onEpgClicked(EpgAdapter this$0, RealmModel $data, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($data, "$data");
            this$0.getOnEpgClick().invoke($data);
        }

        private static final boolean onCatchupLongClicked(EpgAdapter this$0, RealmModel $data, ItemEpgBinding $this_apply, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($data, "$data");
            Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
            // The callback receives the catch-up view itself, and its result is cast to Boolean
            // and returned as the listener's consumed flag.
            return (Boolean) this$0.getOnCatchupLongClick().invoke($data, $this_apply.catchupItem);
        }


        public final void bind(RealmModel data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ItemEpgBinding itemEpgBinding = this.binding;
            EpgAdapter epgAdapter = EpgAdapter.this;
            // Non-Epg models are ignored entirely, leaving the row's text and listeners unchanged.
            if (data instanceof Epg) {
                itemEpgBinding.txtTitle.setText(((Epg) data).getTitle());
                epgAdapter.getSubtitleBinder().invoke(itemEpgBinding.txtSubtitle);
                epgAdapter.getTimeBinder().invoke(data, itemEpgBinding.txtTime);

                View $this$apply = itemEpgBinding.catchupItem;


                // Listeners are set on every bind, replacing the previous ones, so a recycled
                // holder always reports the entry it now shows.
                $this$apply.setOnClickListener((view) -> onEpgClicked(epgAdapter, data, view));



                $this$apply.setOnLongClickListener((view) -> onCatchupLongClicked(epgAdapter, data, itemEpgBinding, view));
            }
        }

    }
}
