/*
 * One-argument callback that casts its item, ignores it and returns Unit; its shared INSTANCE is
 * the starting value of ContentAdapter's preview field.
 */
package app.ui.adapter;

import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ContentNoOpPreviewHandler extends Lambda implements Function1 {
    public static final ContentNoOpPreviewHandler INSTANCE = new ContentNoOpPreviewHandler();
    ContentNoOpPreviewHandler() { super(1); }
    public void handleItemPreview(d1_2 it) { }
    @Override public Object invoke(Object p1) { handleItemPreview((d1_2)p1); return Unit.INSTANCE; }
}
