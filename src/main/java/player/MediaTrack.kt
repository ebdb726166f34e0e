package player

/** A subtitle or audio track of the playing stream; [id] is what the player selects it by. */
data class MediaTrack(val id: String, val language: String?)
