/*
 * Stateless one-argument callback that ignores the Favorite it gets; its INSTANCE is the starting
 * value of FavoriteAdapter's onItemSelected field. invoke casts the argument, throwing
 * ClassCastException on another type, and returns Unit.
 */
package app.ui.adapter;

import com.topper865.core.data.Favorite;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FavoriteNoOpSelectHandler extends Lambda implements Function1 {
    public static final FavoriteNoOpSelectHandler INSTANCE = new FavoriteNoOpSelectHandler();
    FavoriteNoOpSelectHandler() { super(1); }
    public void handleFocused(Favorite it) { }
    @Override public Object invoke(Object p1) { handleFocused((Favorite)p1); return Unit.INSTANCE; }
}
