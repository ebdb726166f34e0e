/*
 * A live channel or a movie, stored in Realm under streamId, with its guide programmes attached in
 * events. channelUrl reads its default extension from AppPreferences on each call, so a changed
 * stream format applies to every URL built afterwards.
 */
package com.topper865.core.data

import com.topper865.core.common.AppPreferences
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A live channel or a movie (streamType "live" / "movie"). */
class Stream(
    @PrimaryKey var streamId: Int = 0,
    var num: Int = 0,
    var name: String? = null,
    var streamType: String? = null,
    var streamIcon: String? = null,
    var epgChannelId: String? = null,
    var added: Long = 0,
    var categoryId: Long = 0,
    var tvArchive: Int = 0,
    var isFavorite: Boolean = false,
    var events: MutableList<Epg> = mutableListOf()
) : RealmObject() {

    /** The panel's live URL of this channel. */
    fun channelUrl(userInfo: UserInfo, serverInfo: ServerInfo, extension: String = AppPreferences.streamFormat) =
        "${serverInfo.baseUrl()}/live/${userInfo.username}/${userInfo.password}/$streamId.$extension"

    /**
     * start and end are shared by every Stream in the process and are not stored in Realm.
     */
    companion object {
        // The guide's time window set by the last live search
        var start = 0L
        var end = 0L
    }
}
