/*
 * Inflates one episode card layout for the per-season episode adapters. GenericAdapter calls
 * invoke with the parent and a view type; the type is ignored because every card uses the same
 * layout. It passes false so that the RecyclerView attaches the view itself.
 */
package app.episodes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import app.databinding.ItemEpisodeBinding;

final class EpisodeViewHolderFactory extends Lambda implements Function2 {
    public static final EpisodeViewHolderFactory INSTANCE = new EpisodeViewHolderFactory();

    EpisodeViewHolderFactory() {
        super(2);
    }

    public final ItemEpisodeBinding createHolder(ViewGroup parent, int viewType) {
        return ItemEpisodeBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public Object invoke(Object parent, Object viewType) {
        return createHolder((ViewGroup) parent, ((Number) viewType).intValue());
    }
}
