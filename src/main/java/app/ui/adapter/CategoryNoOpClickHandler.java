/*
 * Does nothing with an item, a TextView and an ImageView; its one shared INSTANCE is
 * CategoryAdapter's starting click handler. invoke casts each argument, so a mismatched type
 * throws ClassCastException, then returns Unit.
 */
package app.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class CategoryNoOpClickHandler extends Lambda implements Function3 {
    public static final CategoryNoOpClickHandler INSTANCE = new CategoryNoOpClickHandler();
    CategoryNoOpClickHandler() { super(3); }
    public void handleItemClick(d1_2 item, TextView textView, ImageView imageView) { }
    @Override public Object invoke(Object p1, Object p2, Object p3) { handleItemClick((d1_2)p1, (TextView)p2, (ImageView)p3); return Unit.INSTANCE; }
}
