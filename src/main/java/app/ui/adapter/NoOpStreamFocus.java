/*
 * Does nothing but reject a null model; StreamAdapter's onStreamFocus field starts as this shared
 * instance.
 */
package app.ui.adapter;

import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpStreamFocus extends Lambda implements Function1 {
    public static final NoOpStreamFocus INSTANCE = new NoOpStreamFocus();

    NoOpStreamFocus() {
        super(1);
    }

    public final void apply(RealmModel it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @Override
    public Object invoke(Object obj) {
        // The result is always Unit, since the callback yields nothing.
        apply((RealmModel) obj);
        return Unit.INSTANCE;
    }
}
