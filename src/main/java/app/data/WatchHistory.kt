package app.data

import app.content.ContentRepository

/** How far the user has watched a stream. */
object WatchHistory {
    /** The stored playback position of [url] in percent, 0 when it was never played. */
    fun progressOf(url: String): Int = ContentRepository.INSTANCE.getPlayerPercent(url)
}
