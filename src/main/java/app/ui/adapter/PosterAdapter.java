/*
 * Shows stream and series items from a Realm collection as poster tiles. bindPoster fetches the
 * model at a position, and PosterViewHolder.bind loads its artwork with Glide and sets a
 * shared-element transition name. bind also wires a root click that passes the model and the
 * poster ImageView to posterBinder, which starts as a no-op and is replaced through
 * setPosterBinder.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.macsltq2.ltq.R;
import com.topper865.core.data.Series;
import com.topper865.core.data.Stream;

import databinding.ItemPosterBinding;

import com.bumptech.glide.request.RequestOptions;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class PosterAdapter extends BaseRealmAdapter {
    /**
     * Invoked on a row click, not during binding, with the model and the poster ImageView.
     */
    private Function2 posterBinder;
    private Function1 onPosterClick;
    private Function1 onPosterSelected;

    public PosterAdapter(OrderedRealmCollection data) {
        super(data, true);
        posterBinder = NoOpPosterBinder.INSTANCE;
        onPosterClick = NoOpPosterSelect.INSTANCE;
        onPosterSelected = NoOpPosterClick.INSTANCE;
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public final Function2 getPosterBinder() {
        return posterBinder;
    }

    public void bindPoster(PosterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A null from itemAt leaves the holder as it was last bound.
        RealmModel data = (RealmModel) itemAt(position);
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public PosterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row itself; the parent only
        // supplies layout params.
        ItemPosterBinding posterBinding = ItemPosterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(posterBinding, "inflate(\n               …      false\n            )");
        return new PosterViewHolder(posterBinding);
    }

    public final void setPosterBinder(Function2 posterBinder) {
        Intrinsics.checkNotNullParameter(posterBinder, "<set-?>");
        this.posterBinder = posterBinder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPoster((PosterViewHolder) holder, position);
    }


    public final class PosterViewHolder extends RecyclerView.ViewHolder {
        private final ItemPosterBinding binding;

        public PosterViewHolder(ItemPosterBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private static final void onPosterClicked(PosterAdapter this$0, RealmModel $data, ItemPosterBinding $this_apply, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($data, "$data");
            Intrinsics.checkNotNullParameter($this_apply, "$this_apply");
            this$0.getPosterBinder().invoke($data, $this_apply.imgPoster);
        }

        public final void bind(RealmModel data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ItemPosterBinding itemPosterBinding = this.binding;
            PosterAdapter posterAdapter = PosterAdapter.this;
            // The listener is replaced on every bind, so a recycled tile always reports the model
            // it currently shows.
            itemPosterBinding.getRoot().setOnClickListener((view) -> onPosterClicked(posterAdapter, data, itemPosterBinding, view));

            // Any model that is neither Stream nor Series gets the new click listener but keeps
            // the image and transition name from its previous bind.
            if (data instanceof Stream) {
                // Glide.with(view) ties the request to the lifecycle of the screen hosting the
                // view, and into() on the same ImageView cancels that view's earlier request, so
                // fast scrolling does not leave stale posters.
                RequestManager $this$invoke$iv = Glide.with(itemPosterBinding.imgPoster);
                // The poster drawable shows while loading and also when the load fails, such as
                // for a missing icon.
                $this$invoke$iv.load(((Stream) data).getStreamIcon())
                        .apply(RequestOptions.errorOf(R.drawable.poster).placeholder(R.drawable.poster))
                        .into(itemPosterBinding.imgPoster);
                // Transition names must be unique on screen for shared-element transitions; a
                // stream with id 42 gets "poster42".
                ViewCompat.setTransitionName(itemPosterBinding.imgPoster, "poster" + ((Stream) data).getStreamId());
            } else if (data instanceof Series) {
                RequestManager $this$invoke$iv = Glide.with(itemPosterBinding.imgPoster);
                $this$invoke$iv.load(((Series) data).getCover())
                        .apply(RequestOptions.errorOf(R.drawable.poster).placeholder(R.drawable.poster))
                        .into(itemPosterBinding.imgPoster);
                ViewCompat.setTransitionName(itemPosterBinding.imgPoster, "poster" + ((Series) data).getSeriesId());
            }
        }
    }
}
