/*
 * Inflates one season row layout for the dialog's outer adapter. GenericAdapter passes the parent
 * and a view type; the type is ignored because every season row uses the same layout. It passes
 * false so that the RecyclerView adds the view itself.
 */
package app.episodes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import app.databinding.ItemSeasonBinding;

final class SeasonViewHolderFactory extends Lambda implements Function2 {
    public static final SeasonViewHolderFactory INSTANCE = new SeasonViewHolderFactory();

    SeasonViewHolderFactory() {
        super(2);
    }

    public final ItemSeasonBinding createHolder(ViewGroup parent, int viewType) {
        return ItemSeasonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    }

    @Override
    public Object invoke(Object parent, Object viewType) {
        return createHolder((ViewGroup) parent, ((Number) viewType).intValue());
    }
}
