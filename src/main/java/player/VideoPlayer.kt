/*
 * Interface only: start a URL, stop it, and query isPlaying.
 */
package player

/** Plays a stream URL in a view (the menu's channel preview, the internal player). */
interface VideoPlayer {
    fun play(url: String)

    fun stop()

    val isPlaying: Boolean
}
