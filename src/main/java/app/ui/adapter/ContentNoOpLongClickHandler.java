/*
 * Starting long-click handler for ContentAdapter that ignores the item and the view; stream cards
 * still consume the long press because their listener returns true. invoke casts both arguments
 * and returns Unit.
 */
package app.ui.adapter;

import android.view.View;

import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ContentNoOpLongClickHandler extends Lambda implements Function2 {
    public static final ContentNoOpLongClickHandler INSTANCE = new ContentNoOpLongClickHandler();
    ContentNoOpLongClickHandler() { super(2); }
    public void handleItemLongClick(d1_2 item, View view) { }
    @Override public Object invoke(Object p1, Object p2) { handleItemLongClick((d1_2)p1, (View)p2); return Unit.INSTANCE; }
}
