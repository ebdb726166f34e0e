/*
 * Zero-argument function behind MenuFragment's lazy userInfo: it reads the stored UserInfo from
 * AppPreferences, and the lazy keeps that first result afterwards.
 */
package app.home;

import com.topper865.core.common.AppPreferences;
import com.topper865.core.data.UserInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserInfoProvider extends Lambda implements Function0 {
    public static final UserInfoProvider INSTANCE = new UserInfoProvider();

    UserInfoProvider() {
        super(0);
    }

    public final UserInfo invoke() {
        return AppPreferences.INSTANCE.getUserInfo();
    }
}
