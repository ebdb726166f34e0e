/*
 * StreamAdapter's initial icon binder: it requires a non-null model and ImageView and leaves the
 * image untouched, so rows show whatever the layout or an earlier bind put there.
 */
package app.ui.adapter;

import android.widget.ImageView;

import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpIconBinder extends Lambda implements Function2 {
    public static final NoOpIconBinder INSTANCE = new NoOpIconBinder();

    NoOpIconBinder() {
        super(2);
    }

    public final void apply(RealmModel obj, ImageView img) {
        Intrinsics.checkNotNullParameter(obj, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(img, "<anonymous parameter 1>");
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Returns Unit, Kotlin's value for a call with no result.
        apply((RealmModel) obj, (ImageView) obj2);
        return Unit.INSTANCE;
    }
}
