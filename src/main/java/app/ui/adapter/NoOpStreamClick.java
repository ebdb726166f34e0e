/*
 * StreamAdapter's initial tap callback, so tapping a row before setOnStreamClick runs does nothing
 * beyond a null check.
 */
package app.ui.adapter;

import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpStreamClick extends Lambda implements Function1 {
    public static final NoOpStreamClick INSTANCE = new NoOpStreamClick();

    NoOpStreamClick() {
        super(1);
    }

    public final void apply(RealmModel it) {
        Intrinsics.checkNotNullParameter(it, "<anonymous parameter 0>");
    }

    @Override
    public Object invoke(Object obj) {
        // The cast fails for any argument that is not a RealmModel.
        apply((RealmModel) obj);
        return Unit.INSTANCE;
    }
}
