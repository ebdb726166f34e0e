/*
 * PosterAdapter's initial poster binder, and so what a row click invokes by default: it requires a
 * non-null model and ImageView and changes nothing.
 */
package app.ui.adapter;

import android.widget.ImageView;

import io.realm.RealmModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpPosterBinder extends Lambda implements Function2 {
    public static final NoOpPosterBinder INSTANCE = new NoOpPosterBinder();

    NoOpPosterBinder() {
        super(2);
    }

    public final void apply(RealmModel data, ImageView img) {
        Intrinsics.checkNotNullParameter(data, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(img, "<anonymous parameter 1>");
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Wrong argument types fail these casts with a ClassCastException before apply runs.
        apply((RealmModel) obj, (ImageView) obj2);
        return Unit.INSTANCE;
    }
}
