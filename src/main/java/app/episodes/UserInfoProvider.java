/*
 * Supplies the user info stored in AppPreferences. The dialog passes it to LazyKt.lazy, so
 * preferences are read once, on first use.
 */
package app.episodes;

import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.UserInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserInfoProvider extends Lambda implements Function0 {
    public static final UserInfoProvider INSTANCE = new UserInfoProvider();

    UserInfoProvider() {
        super(0);
    }

    @Override
    public final UserInfo invoke() {
        return AppPreferences.INSTANCE.getUserInfo();
    }
}
