/*
 * Shows Stream models from a Realm collection as rows. bindStream fetches the item at a position,
 * and StreamViewHolder.bind hands the title TextView and icon ImageView to the titleBinder and
 * iconBinder callbacks, so all text and image content is supplied from outside. bind also sets a
 * row click that passes the model to onStreamClick. Every callback starts as a NoOp singleton and
 * the setters reject null.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.topper865.core.data.Stream;

import databinding.ItemStreamBinding;

import io.realm.OrderedRealmCollection;
import io.realm.RealmModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class StreamAdapter extends BaseRealmAdapter {
    /**
     * Receives the row's model on tap; the listener is rebound with each bind.
     */
    private Function1 onStreamClick;
    /**
     * Gets the model and txtTitle; it alone decides what text the title shows.
     */
    private Function2 titleBinder;
    /**
     * Gets the model and imgIcon; the adapter itself never sets the image.
     */
    private Function2 iconBinder;
    private Function1 onStreamFocus;
    private Function1 onStreamSelect;

    public StreamAdapter(OrderedRealmCollection data) {
        super(data, true);
        onStreamClick = NoOpStreamClick.INSTANCE;
        titleBinder = NoOpTitleBinder.INSTANCE;
        iconBinder = NoOpIconBinder.INSTANCE;
        onStreamFocus = NoOpStreamFocus.INSTANCE;
        onStreamSelect = NoOpStreamSelect.INSTANCE;
        Intrinsics.checkNotNullParameter(data, "data");
    }

    public final Function1 getOnStreamClick() {
        return onStreamClick;
    }

    public final Function2 getIconBinder() {
        return iconBinder;
    }

    public final Function2 getTitleBinder() {
        return titleBinder;
    }

    public void bindStream(StreamViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The cast assumes only Stream items in the collection; a null from itemAt leaves the row
        // as last bound.
        Stream stream = (Stream) itemAt(position);
        if (stream != null) {
            holder.bind(stream);
        }
    }

    @Override
    public StreamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false since RecyclerView attaches rows itself; passing the parent
        // still applies its layout params.
        ItemStreamBinding binding = ItemStreamBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               …      false\n            )");
        return new StreamViewHolder(binding);
    }

    public final void setOnStreamClick(Function1 function1) {
        Intrinsics.checkNotNullParameter(function1, "<set-?>");
        this.onStreamClick = function1;
    }

    public final void setIconBinder(Function2 function2) {
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        this.iconBinder = function2;
    }

    public final void setTitleBinder(Function2 function2) {
        Intrinsics.checkNotNullParameter(function2, "<set-?>");
        this.titleBinder = function2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStream((StreamViewHolder) holder, position);
    }

    public final class StreamViewHolder extends RecyclerView.ViewHolder {
        private final ItemStreamBinding binding;

        public StreamViewHolder(ItemStreamBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        private static final void onStreamClicked(StreamAdapter this$0, RealmModel $data, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($data, "$data");
            this$0.getOnStreamClick().invoke($data);
        }


        public final void bind(RealmModel data) {
            Intrinsics.checkNotNullParameter(data, "data");
            ItemStreamBinding itemStreamBinding = this.binding;
            StreamAdapter streamAdapter = StreamAdapter.this;
            // A model that is not a Stream is skipped entirely, keeping the previous text, icon
            // and click target.
            if (data instanceof Stream) {
                // Binders run in a fixed order, title then icon, on every bind including recycled
                // holders, so they must overwrite any state left by the previous item.
                streamAdapter.getTitleBinder().invoke(data, itemStreamBinding.txtTitle);
                streamAdapter.getIconBinder().invoke(data, itemStreamBinding.imgIcon);
                // Replacing the listener here keeps a recycled row from reporting the stream it
                // used to show.
                itemStreamBinding.getRoot().setOnClickListener((view) -> onStreamClicked(streamAdapter, data, view));
            }

        }
    }
}
