/*
 * Sorts season keys in ascending order for updateAdapters. Any Number works, since both values are
 * compared by intValue.
 */
package app.episodes;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class IntComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((Number) a).intValue(), ((Number) b).intValue());
    }
}
