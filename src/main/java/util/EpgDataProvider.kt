/*
 * programs is computed once at construction, index-aligned with channels; sortedBy builds new
 * lists and leaves each channel's own list untouched.
 */
package util

import model.ChannelItem
import model.ProgramItem

/** The guide data EPGViewer draws: the channels in order, and each channel's programmes sorted by start. */
class EpgDataProvider(val channels: List<ChannelItem>) {
    val programs: List<List<ProgramItem>> = channels.map { channel -> channel.programmes.sortedBy { it.start } }
}
