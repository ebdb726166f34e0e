/*
 * Holds one track's id, name and language; label only reads name, so the two never differ.
 */
package model

/** A row of the track lists: TrackSelectionFragment shows [name], SubtitleDialog [label] and matches [language]. */
data class TrackItem(var id: String? = null, var name: String? = null, var language: String? = null) {
    val label: String?
        get() = name
}
