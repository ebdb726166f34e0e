/*
 * Default catch-up long-press callback for EpgAdapter: it accepts the entry and its LinearLayout
 * view and returns false, so the long press is left unconsumed.
 */
package app.ui.adapter;

import android.widget.LinearLayout;

import io.realm.RealmModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpCatchupLongClick extends Lambda implements Function2 {
    public static final NoOpCatchupLongClick INSTANCE = new NoOpCatchupLongClick();

    NoOpCatchupLongClick() {
        super(2);
    }

    public final Boolean apply(RealmModel obj, LinearLayout linearLayout) {
        Intrinsics.checkNotNullParameter(obj, "<anonymous parameter 0>");
        Intrinsics.checkNotNullParameter(linearLayout, "<anonymous parameter 1>");
        return false;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // Callers reach the typed apply through this untyped entry; arguments of other types fail
        // the casts.
        return apply((RealmModel) obj, (LinearLayout) obj2);
    }
}
