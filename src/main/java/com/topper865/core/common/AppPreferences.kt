/*
 * Holds the app's account and settings in one private SharedPreferences file behind typed
 * accessors. Every setter goes through put, which stores a Long as a long and any other value as a
 * string and writes asynchronously with apply. init must run before any accessor, because prefs is
 * lateinit and the first read would throw otherwise. The sign-in answers are kept as JSON strings
 * and rebuilt through UserInfo.fromJson and ServerInfo.fromJson, and the current profile is kept
 * by its key alone.
 */
package com.topper865.core.common

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import app.content.SortOrder
import com.topper865.core.data.Profile
import com.topper865.core.data.ServerInfo
import com.topper865.core.data.UserInfo
import org.json.JSONObject

/** The app's settings and account, kept in SharedPreferences; init(context) once at start. */
object AppPreferences {
    private lateinit var prefs: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        prefs = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Each value must be a Long, a String or null. Putting a null string removes the key, so the
     * matching getter then returns its default.
     */
    private fun put(key: String, value: Any?) = prefs.edit().apply {
        when (value) {
            is Long -> putLong(key, value)
            else -> putString(key, value as String?)
        }
    }.apply()

    // The account: the panel's address and the sign-in
    var panelUrl: String
        get() = prefs.getString("panel_url", "")!!
        set(value) = put("panel_url", value)
    var username: String
        get() = prefs.getString("username", "")!!
        set(value) = put("username", value)
    var password: String
        get() = prefs.getString("password", "")!!
        set(value) = put("password", value)

    /**
     * With nothing stored the JSON is {}, so fromJson gives a UserInfo with empty fields and
     * expDate 0.
     */
    fun getUserInfo() = UserInfo.fromJson(JSONObject(prefs.getString("user_info", "{}")!!))
    fun setUserInfo(info: UserInfo) = put("user_info", info.toJson().toString())
    /**
     * Likewise, nothing stored gives an empty ServerInfo whose protocol falls back to http.
     */
    fun getServerInfo() = ServerInfo.fromJson(JSONObject(prefs.getString("server_info", "{}")!!))
    fun setServerInfo(info: ServerInfo) = put("server_info", info.toJson().toString())

    /**
     * Only the key is stored, and each read builds a new Profile from it. Null means no profile
     * has been chosen yet.
     */
    var currentProfile: Profile?
        get() = prefs.getString("profile", null)?.let { Profile(it) }
        set(value) = put("profile", value?.key)
    /**
     * Returns the same value as currentProfile, as a plain method for callers.
     */
    fun getProfile() = currentProfile

    // The recording folder
    var folderPath: String?
        get() = prefs.getString("folder_path", null)
        set(value) = put("folder_path", value)
    /**
     * Returns null until a folder has been set.
     */
    fun getRecordingDirectory() = folderPath

    // "ts" or "m3u8": the extension of live stream URLs
    var streamFormat: String
        get() = prefs.getString("stream_format", "ts")!!
        set(value) = put("stream_format", value)

    var epgLastUpdated: Long
        get() = prefs.getLong("epg_last_updated", 0)
        set(value) = put("epg_last_updated", value)
    var sessionData: String
        get() = prefs.getString("session_data", "")!!
        set(value) = put("session_data", value)
    var sessionTime: Long
        get() = prefs.getLong("session_time", 0)
        set(value) = put("session_time", value)

    // The settings the screens read through BaseFragment.getSettings(): 12 or 24 hour clock, the
    // player ("internal" or an external app's package), extras for the player, whether the guide
    // leaves out channels without programmes, and the order of its channels.
    fun getClockFormat() = prefs.getInt("clock_format", 24)
    fun getPlayerType() = prefs.getString("player_type", "internal")!!
    /**
     * Returns a new, empty Bundle on every call, since no player extras are stored.
     */
    fun getPlaybackOptions() = Bundle()
    fun getFilterChannels() = prefs.getBoolean("filter_channels", false)
    /**
     * The stored name must match a SortOrder constant, because valueOf throws on any other string.
     */
    fun getSortChannels() = SortOrder.valueOf(prefs.getString("sort_channels", SortOrder.DEFAULT.name)!!)
}
