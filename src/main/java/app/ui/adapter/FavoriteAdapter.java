/*
 * Shows a live collection of Favorite items as focusable icon cards. onBindViewHolder goes through
 * bindFavorite to FavoriteViewHolder.bind, which rewires the card's focus and click listeners for
 * the current item and loads its icon with Glide. The click callback starts as a shared no-op and
 * is replaced through setOnItemClick; the card reads it only when clicked.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.topper865.core.data.Favorite;

import databinding.ItemFavoriteBinding;

import io.realm.OrderedRealmCollection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import util.AppActions;

public final class FavoriteAdapter extends RealmRecyclerAdapter<Favorite, FavoriteAdapter.FavoriteViewHolder> {

    private Function1<Favorite, Unit> onItemClick = FavoriteNoOpClickHandler.INSTANCE;
    private Function1<Favorite, Unit> onItemSelected = FavoriteNoOpSelectHandler.INSTANCE;

    public FavoriteAdapter(@NonNull OrderedRealmCollection<Favorite> data) {
        super(data, true);
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemFavoriteBinding binding = ItemFavoriteBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new FavoriteViewHolder(binding);
    }

    /**
     * A null item is skipped, leaving the holder with its previous icon and listeners.
     */
    public void bindFavorite(@NonNull FavoriteAdapter.FavoriteViewHolder holder, int position) {
        Favorite data = getItem(position);
        if (data != null) {
            holder.bind(data);
        }
    }

    public void setOnItemClick(@NonNull Function1<Favorite, Unit> onItemClick) {
        this.onItemClick = onItemClick;
    }

    public Function1<Favorite, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull FavoriteViewHolder holder, int position) {
        bindFavorite(holder, position);
    }

    public final class FavoriteViewHolder extends RecyclerView.ViewHolder {

        private final ItemFavoriteBinding binding;

        public FavoriteViewHolder(@NonNull ItemFavoriteBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(@NonNull Favorite data) {
            ItemFavoriteBinding binding = this.binding;
            binding.card.setOnFocusChangeListener((v, hasFocus) -> {
                AppActions.getFocusScaler().invoke(v, hasFocus, 1.05f);
            });
            // The lambda captures this bind's Favorite and calls getOnItemClick at click time, so
            // a recycled card reports its current item and picks up a handler set after binding.
            binding.card.setOnClickListener(v -> {
                getOnItemClick().invoke(data);
            });
            // Glide.with on the icon view ties the load to that view, and into replaces any
            // earlier request for it when the card is recycled.
            Glide.with(binding.icon).load(data.getIcon()).into(binding.icon);
        }

    }
}
