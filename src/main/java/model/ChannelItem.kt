package model

/** A channel row of the TV guide with its programmes. */
data class ChannelItem(val id: Int, val name: String, val logo: String?, val programmes: List<ProgramItem>)
