package model

/** A programme cell of the TV guide; start and end are epoch milliseconds. */
data class ProgramItem(val id: Int, val title: String, val description: String, val start: Long, val end: Long)
