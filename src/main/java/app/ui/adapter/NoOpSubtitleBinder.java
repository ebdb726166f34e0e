/*
 * EpgAdapter's initial subtitle binder: it takes only the TextView, rejects null, and leaves the
 * text as the layout or a previous bind set it.
 */
package app.ui.adapter;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpSubtitleBinder extends Lambda implements Function1 {
    public static final NoOpSubtitleBinder INSTANCE = new NoOpSubtitleBinder();

    NoOpSubtitleBinder() {
        super(1);
    }

    public final void apply(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<anonymous parameter 0>");
    }

    @Override
    public Object invoke(Object obj) {
        // The cast fails for non-TextView arguments.
        apply((TextView) obj);
        return Unit.INSTANCE;
    }
}
