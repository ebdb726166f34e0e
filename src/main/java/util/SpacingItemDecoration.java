/*
 * Only forwards spacingPx to EpisodeSpacing's constructor; the behaviour lives there.
 */
package util;

import app.util.EpisodeSpacing;

/** EpisodeSpacing with no vertical spacing. */
public class SpacingItemDecoration extends EpisodeSpacing {
    public SpacingItemDecoration(int spacingPx) {
        super(spacingPx);
    }
}
