/*
 * Creates the view binding for one search suggestion row from the parent's context. The row is not
 * attached to the parent, so the RecyclerView attaches it itself. Its single INSTANCE serves as
 * GenericAdapter's row factory, and the view type passed to invoke is ignored.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import databinding.SuggestionItemBinding;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class SuggestionItemInflater extends Lambda implements Function2 {

    public static final SuggestionItemInflater INSTANCE = new SuggestionItemInflater();

    SuggestionItemInflater() {
        super(2);
    }

    public SuggestionItemBinding inflate(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        return SuggestionItemBinding.inflate(from, parent, false);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return inflate((ViewGroup) o, ((Number) o1).intValue());
    }

}
