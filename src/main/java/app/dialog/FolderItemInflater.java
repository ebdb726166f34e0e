/*
 * Creates the view binding for one folder row from the parent's context. The row is not attached
 * to the parent, so the RecyclerView can attach it itself. The single shared INSTANCE is
 * GenericAdapter's row factory, and the view type passed to invoke is ignored.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import databinding.FolderItemBinding;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class FolderItemInflater extends Lambda implements Function2 {

    public static final FolderItemInflater INSTANCE = new FolderItemInflater();

    FolderItemInflater() {
        super(2);
    }

    public FolderItemBinding inflate(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        return FolderItemBinding.inflate(from, parent, false);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return inflate((ViewGroup) o, ((Number) o1).intValue());
    }

}
