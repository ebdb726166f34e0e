/*
 * An interface only: implementations list the stream's subtitle and audio tracks as MediaTrack
 * values, select one by its id or switch that whole kind off, and getLanguage defaults to the
 * subtitle side.
 */
package player

/** Lists, selects and disables the subtitle and audio tracks of a player. */
interface MediaPlayerController {
    val subtitleTracks: List<MediaTrack>

    val audioTracks: List<MediaTrack>

    /** The id of the selected subtitle ([subtitle] true) or audio track, null when none is. */
    fun getSelectedTrackId(subtitle: Boolean): String?

    /** The language of the selected subtitle ([subtitle] true) or audio track. */
    fun getLanguage(subtitle: Boolean = true): String?

    fun selectSubtitleTrack(id: String)

    fun disableSubtitles()

    fun selectAudioTrack(id: String)

    fun disableAudio()
}
