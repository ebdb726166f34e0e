/*
 * Gives every item the same offsets on all sides, so two neighbours end up twice the spacing
 * apart. For example, spacing 8 leaves 16 px between items and 8 px at the list's edges.
 */
package app.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.DefaultConstructorMarker

/** Leaves [spacing] px left and right of every item and [vertical] px above and below it. */
open class EpisodeSpacing(private val spacing: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    /**
     * Horizontal spacing only; the vertical offsets are 0.
     */
    constructor(spacing: Int) : this(spacing, 0)

    // The default-argument constructor Java callers name for (spacing, vertical = 0): mask bit 2
    // means vertical was left out.
    constructor(spacing: Int, vertical: Int, mask: Int, marker: DefaultConstructorMarker?) :
        this(spacing, if (mask and 2 != 0) 0 else vertical)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, vertical, spacing, vertical)
    }
}
