/*
 * Supplies the server info stored in AppPreferences. The dialog wraps it in LazyKt.lazy, so
 * preferences are read once, on first use.
 */
package app.episodes;

import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.ServerInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ServerInfoProvider extends Lambda implements Function0 {
    public static final ServerInfoProvider INSTANCE = new ServerInfoProvider();

    ServerInfoProvider() {
        super(0);
    }

    @Override
    public final ServerInfo invoke() {
        return AppPreferences.INSTANCE.getServerInfo();
    }
}
