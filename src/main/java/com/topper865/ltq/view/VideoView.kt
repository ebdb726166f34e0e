/*
 * Plays a URL through a MediaPlayer shown on a full-size SurfaceView child, and exposes the
 * player's audio and subtitle tracks. Both play() and the surface callbacks hand the player the
 * current holder, so the display attaches whichever of them comes second. Track ids are positions
 * in MediaPlayer's track array, and selection calls pass them back as indexes. A muted flag stands
 * in for a disabled audio track until an audio track is chosen or playback stops.
 */
package com.topper865.ltq.view

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaPlayer.TrackInfo
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import player.MediaPlayerController
import player.MediaTrack
import player.VideoPlayer
import java.util.Locale

/**
 * The app's player view (layout fragment_menu, miniVideo): plays a URL with android.media.MediaPlayer on a
 * SurfaceView child and lists, selects and disables its tracks. Track ids are MediaPlayer's track indexes.
 */
class VideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), VideoPlayer,
    MediaPlayerController, SurfaceHolder.Callback {
    private val surface = SurfaceView(context)
    private var player: MediaPlayer? = null
    private var surfaceHolder: SurfaceHolder? = null // the surface while it exists
    /**
     * Set by disableAudio; while it is true, the selected audio id reads as null.
     */
    private var audioMuted = false

    init {
        addView(surface, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surface.holder.addCallback(this)
    }

    override fun play(url: String) {
        // Releases any earlier player first, so only one player exists at a time.
        stop()
        player = MediaPlayer().apply {
            // The holder is null before the surface exists; surfaceCreated attaches it later.
            setDisplay(surfaceHolder)
            setDataSource(url)
            setOnPreparedListener { it.start() }
            // Prepares in the background, and the listener starts playback once the player is
            // ready.
            prepareAsync()
        }
    }

    override fun stop() {
        player?.release()
        player = null
        // A new player is not muted, so the flag is cleared along with the old one.
        audioMuted = false
    }

    override val isPlaying: Boolean
        get() = player?.isPlaying == true

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        surfaceHolder = holder
        player?.setDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = null
        player?.setDisplay(null)
    }

    override val subtitleTracks: List<MediaTrack>
        get() = tracks(true)

    override val audioTracks: List<MediaTrack>
        get() = tracks(false)

    override fun getSelectedTrackId(subtitle: Boolean): String? =
        if (subtitle || !audioMuted) selectedIndex(subtitle)?.toString() else null

    override fun getLanguage(subtitle: Boolean): String? =
        getSelectedTrackId(subtitle)?.let { id -> tracks(subtitle).find { it.id == id }?.language }

    override fun selectSubtitleTrack(id: String) {
        // A non-numeric id throws NumberFormatException; with no player, nothing happens.
        player?.selectTrack(id.toInt())
    }

    override fun disableSubtitles() {
        selectedIndex(true)?.let { player?.deselectTrack(it) }
    }

    override fun selectAudioTrack(id: String) {
        player?.run {
            selectTrack(id.toInt())
            setVolume(1f, 1f)
            audioMuted = false
        }
    }

    // MediaPlayer cannot deselect an audio track, so disabling audio mutes it.
    override fun disableAudio() {
        player?.run {
            setVolume(0f, 0f)
            audioMuted = true
        }
    }

    private fun types(subtitle: Boolean) = if (subtitle) {
        listOf(TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
    } else {
        listOf(TrackInfo.MEDIA_TRACK_TYPE_AUDIO)
    }

    private fun tracks(subtitle: Boolean): List<MediaTrack> =
        player?.trackInfo.orEmpty().withIndex().filter { it.value.trackType in types(subtitle) }
            .map { MediaTrack(it.index.toString(), twoLetterCode(it.value.language)) }

    private fun selectedIndex(subtitle: Boolean): Int? =
        player?.let { p -> types(subtitle).map { p.getSelectedTrack(it) }.firstOrNull { it >= 0 } }

    // MediaPlayer names languages by ISO 639-2 ("eng"); the track lists give names to ISO 639-1 codes ("en").
    private fun twoLetterCode(language: String): String =
        Locale.getISOLanguages().find { Locale(it).isO3Language == language } ?: language
}
