/*
 * Starting onRowBind for CategoryAdapter: it takes the item and its nested RecyclerView and leaves
 * both untouched, so nested rows stay empty until a real handler is set. invoke casts both
 * arguments before returning Unit.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class CategoryNoOpRowBindHandler extends Lambda implements Function2 {
    public static final CategoryNoOpRowBindHandler INSTANCE = new CategoryNoOpRowBindHandler();
    CategoryNoOpRowBindHandler() { super(2); }
    public void handleRowBind(d1_2 item, RecyclerView recyclerView) { }
    @Override public Object invoke(Object p1, Object p2) { handleRowBind((d1_2)p1, (RecyclerView)p2); return Unit.INSTANCE; }
}
