/*
 * Keeps the password in its own private SharedPreferences file and reads it again on every call,
 * while format passes straight through to AppPreferences.
 */
package util

import android.content.Context
import com.topper865.core.common.AppPreferences

/**
 * The parental password (starts as "0000"; the lock is on while a password is set) and the live
 * stream format ("ts" or "m3u8"), which is AppPreferences' streamFormat.
 */
class PasswordManager(context: Context) {
    private val prefs = context.getSharedPreferences("password_manager", Context.MODE_PRIVATE)

    private val password: String
        get() = prefs.getString(KEY_PASSWORD, DEFAULT_PASSWORD)!!

    var format: String
        get() = AppPreferences.streamFormat
        set(value) {
            AppPreferences.streamFormat = value
        }

    fun checkPassword(password: String): Boolean = password == this.password

    /**
     * apply updates the in-memory value at once, so checkPassword sees the new password
     * immediately.
     */
    fun updatePassword(password: String) = prefs.edit().putString(KEY_PASSWORD, password).apply()

    /**
     * Storing an empty string turns the lock off; the default keeps it on until then.
     */
    fun isEnabled(): Boolean = password.isNotEmpty()

    private companion object {
        const val KEY_PASSWORD = "password"
        const val DEFAULT_PASSWORD = "0000"
    }
}
