/*
 * StreamAdapter's initial title binder: it takes the model and the title TextView, rejects nulls,
 * and writes nothing, so the title keeps its prior text.
 */
package app.ui.adapter;

import android.widget.TextView;

import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpTitleBinder extends Lambda implements Function2 {
    public static final NoOpTitleBinder INSTANCE = new NoOpTitleBinder();

    NoOpTitleBinder() {
        super(2);
    }

    public final void apply(RealmModel obj, TextView textView) {
        Intrinsics.checkNotNullParameter(obj, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(textView, "<anonymous parameter 1>");
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The casts fail when the arguments are not a RealmModel and a TextView.
        apply((RealmModel) obj, (TextView) obj2);
        return Unit.INSTANCE;
    }
}
