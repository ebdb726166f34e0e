/*
 * Binds each Category of a live ordered collection to a row that holds a title and a nested
 * horizontal list. onCreateViewHolder inflates the row binding, and onBindViewHolder goes through
 * bindCategory to CategoryViewHolder.bind. That method resets the nested list's spacing and layout
 * manager, hands the item and the nested list to the onRowBind callback, then sets the title.
 * onRowBind starts as a shared no-op and is replaced with setOnRowBind; nothing in this class
 * fills the nested list itself.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.macsltq2.ltq.R;
import com.topper865.core.data.Category;
import com.topper865.ltq.view.FRecyclerView;

import databinding.ItemCategoryBinding;

import io.realm.OrderedRealmCollection;
import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import util.SpacingItemDecoration;

public final class CategoryAdapter extends RealmRecyclerAdapter<Category, CategoryAdapter.CategoryViewHolder> {

    private Function3<d1_2, TextView, ImageView, Unit> onItemClick = CategoryNoOpClickHandler.INSTANCE;
    /**
     * Read through getOnRowBind during each bind, so a handler set later applies only to rows
     * bound after the change.
     */
    private Function2<d1_2, RecyclerView, Unit> onRowBind = CategoryNoOpRowBindHandler.INSTANCE;

    public CategoryAdapter(@NonNull OrderedRealmCollection data) {
        super(data, true);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCategoryBinding binding = ItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CategoryViewHolder(binding);
    }

    /**
     * When getItem returns null the row is skipped, so the recycled holder keeps what it showed
     * for its previous item.
     */
    public void bindCategory(@NonNull CategoryViewHolder holder, int position) {
        Category data = getItem(position);
        if (data != null) {
            holder.bind(data);
        }
    }

    public Function2<d1_2, RecyclerView, Unit> getOnRowBind() {
        return onRowBind;
    }

    public void setOnRowBind(@NonNull Function2<d1_2, RecyclerView, Unit> onRowBind) {
        this.onRowBind = onRowBind;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        bindCategory(holder, position);
    }

    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final ItemCategoryBinding binding;

        public CategoryViewHolder(@NonNull ItemCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(@NonNull d1_2 data) {
            ItemCategoryBinding binding = this.binding;
            FRecyclerView rv = binding.rvVod;
            int spacing = rv.getResources().getDimensionPixelSize(R.dimen._3sdp);
            // Drop decorations from a previous bind before adding the spacing again
            int count = rv.getItemDecorationCount();
            for (int i = 0; i < count; i++) {
                rv.removeItemDecorationAt(i);
            }
            rv.addItemDecoration(new SpacingItemDecoration(spacing));
            // A fresh horizontal layout manager is set before onRowBind runs, so the callback
            // receives a list that can already lay items out left to right.
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
            getOnRowBind().invoke(data, binding.rvVod);

            if(data instanceof Category category) {
                binding.title.setText(category.getCategoryName());
            }
        }
    }
}
