/*
 * Starting onProgressBind for ContentAdapter: it receives a stream and its ProgressBar and leaves
 * the bar as the layout or an earlier bind left it. invoke casts both arguments and returns Unit.
 */
package app.ui.adapter;

import android.widget.ProgressBar;

import io.realm.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ContentNoOpProgressHandler extends Lambda implements Function2 {
    public static final ContentNoOpProgressHandler INSTANCE = new ContentNoOpProgressHandler();
    ContentNoOpProgressHandler() { super(2); }
    public void handleProgressBind(d1_2 item, ProgressBar progressBar) { }
    @Override public Object invoke(Object p1, Object p2) { handleProgressBind((d1_2)p1, (ProgressBar)p2); return Unit.INSTANCE; }
}
