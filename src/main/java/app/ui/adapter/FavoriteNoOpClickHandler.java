/*
 * Starting click handler for FavoriteAdapter: it takes the clicked Favorite and does nothing, so
 * cards stay inert until setOnItemClick is called. invoke casts its argument and returns Unit.
 */
package app.ui.adapter;

import com.topper865.core.data.Favorite;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FavoriteNoOpClickHandler extends Lambda implements Function1 {
    public static final FavoriteNoOpClickHandler INSTANCE = new FavoriteNoOpClickHandler();
    FavoriteNoOpClickHandler() { super(1); }
    public void handleItemClicked(Favorite favorite) { }
    @Override public Object invoke(Object p1) { handleItemClicked((Favorite)p1); return Unit.INSTANCE; }
}
