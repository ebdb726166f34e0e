/*
 * Shows a mixed live collection of Stream and Series items as poster cards with a title, a
 * progress bar and a poster image. onBindViewHolder passes each position through bindItem to
 * ContentViewHolder.bind, which branches on the item's runtime type. Each branch fills the text,
 * loads the poster with Glide, sets shared-element transition names and wires the card's
 * listeners. Click, long-click and progress behaviour come from replaceable callbacks that start
 * as shared no-op instances, and the click and long-click listeners look their callback up only
 * when the event fires.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.macsltq2.ltq.R;
import com.topper865.core.data.Series;
import com.topper865.core.data.Stream;

import databinding.ItemContentBinding;

import io.realm.OrderedRealmCollection;
import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import util.AppActions;

public final class ContentAdapter extends RealmRecyclerAdapter<d1_2, ContentAdapter.ContentViewHolder> {

    private Function3<d1_2, TextView, ImageView, Unit> onItemClick = ContentNoOpClickHandler.INSTANCE;
    private Function2<d1_2, View, Unit> onItemLongClick = ContentNoOpLongClickHandler.INSTANCE;
    private Function1<d1_2, Unit> onItemPreview = ContentNoOpPreviewHandler.INSTANCE;
    private Function2<d1_2, ProgressBar, Unit> onProgressBind = ContentNoOpProgressHandler.INSTANCE;

    public ContentAdapter(OrderedRealmCollection<d1_2> collection) {
        super(collection, true);
    }

    public Function3<d1_2, TextView, ImageView, Unit> getOnItemClick() {
        return onItemClick;
    }

    public Function2<d1_2, View, Unit> getOnItemLongClick() {
        return onItemLongClick;
    }

    public Function2<d1_2, ProgressBar, Unit> getOnProgressBind() {
        return onProgressBind;
    }

    /**
     * A null item leaves the recycled holder showing its previous content.
     */
    public void bindItem(@NonNull ContentViewHolder holder, int position) {
        d1_2 item = getItem(position);
        if (item != null) {
            holder.bind(item);
        }
    }

    @NonNull
    @Override
    public ContentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemContentBinding binding = ItemContentBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new ContentViewHolder(binding);
    }

    public void setOnItemClick(@NonNull Function3<d1_2, TextView, ImageView, Unit> handler) {
        this.onItemClick = handler;
    }

    public void setOnItemLongClick(@NonNull Function2<d1_2, View, Unit> handler) {
        this.onItemLongClick = handler;
    }

    public void setOnProgressBind(@NonNull Function2<d1_2, ProgressBar, Unit> handler) {
        this.onProgressBind = handler;
    }

    @Override
    public void onBindViewHolder(@NonNull ContentViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public final class ContentViewHolder extends RecyclerView.ViewHolder {

        private final ItemContentBinding binding;

        public ContentViewHolder(@NonNull ItemContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(@NonNull d1_2 data) {
            ItemContentBinding binding = this.binding;
            AppActions.hide(binding.txtTitle);
            if(data instanceof Stream stream) {
                binding.txtTitle.setText(stream.getName());
                // Only streams reach the progress callback, and it runs during bind, so a handler
                // set later affects only rows bound afterwards; series hide the bar instead.
                getOnProgressBind().invoke(data, binding.pgbProgress);
                View card = binding.card;
                // Transition names pair the title and poster with the detail screen
                ViewCompat.setTransitionName(binding.txtTitle, "title" + stream.getStreamId());
                // The focus callback gets factor 1.07 here, against 1.05 for series cards and
                // favourites.
                card.setOnFocusChangeListener((v, hasFocus) -> {
                    AppActions.getFocusScaler().invoke(v, hasFocus, 1.07f);
                });
                // Listeners are reset on every bind and capture this bind's item, so a recycled
                // card always reports the item it currently shows; getOnItemClick is read at click
                // time, so a newly set handler also applies to cards already on screen.
                card.setOnClickListener(v -> {
                    getOnItemClick().invoke(data, binding.txtTitle, binding.imgPoster);
                });
                // Returning true consumes the long press, so the click listener does not also
                // fire; the handler receives the row root rather than the card.
                card.setOnLongClickListener(v -> {
                    getOnItemLongClick().invoke(data, binding.getRoot());
                    return true;
                });
                // The poster drawable is shown both while the icon loads and when the load fails;
                // Glide.with on the view ties the request to that view, and into replaces any
                // earlier request for it.
                Glide.with(binding.imgPoster)
                        .load(stream.getStreamIcon())
                        .apply(RequestOptions.errorOf(R.drawable.poster)
                            .placeholder(R.drawable.poster))
                        .into(binding.imgPoster);

                ViewCompat.setTransitionName(binding.imgPoster, "poster" + stream.getStreamId());
            } else if (data instanceof Series series) {
                binding.txtTitle.setText(series.getName());
                AppActions.hide(binding.pgbProgress);
                Glide.with(binding.imgPoster).load(series.getCover()).apply(RequestOptions.errorOf(R.drawable.poster)
                        .placeholder(R.drawable.poster)).into(binding.imgPoster);
                // Series names carry a "-series" part, so stream 42 and series 42 get "poster42"
                // versus "poster-series42" and "title42" versus "title-series42", keeping the two
                // kinds apart.
                ViewCompat.setTransitionName(binding.imgPoster, "poster-series" + series.getSeriesId());
                View card = binding.card;
                card.setOnFocusChangeListener((v, hasFocus) -> {
                    AppActions.getFocusScaler().invoke(v, hasFocus, 1.05f);
                });
                ViewCompat.setTransitionName(binding.txtTitle, "title-series" + series.getSeriesId());
                card.setOnClickListener(v -> {
                    getOnItemClick().invoke(data, binding.txtTitle, binding.imgPoster);
                });
                // Series have no long press; a holder reused from a stream row drops the stream's.
                card.setOnLongClickListener(null);
            }

        }

    }
}
