/*
 * A series episode that builds its playback URL from the signed-in account, the server address,
 * its own id and its container extension.
 */
package com.topper865.core.data

data class Episode(
    val id: String = "",
    val episodeNum: Int = 0,
    val season: Int = 0,
    val containerExtension: String = "mp4",
    val info: VodInfo? = null
) {
    /** The panel's URL of this episode. */
    fun channelUrl(userInfo: UserInfo, serverInfo: ServerInfo) =
        "${serverInfo.baseUrl()}/series/${userInfo.username}/${userInfo.password}/$id.$containerExtension"
}
