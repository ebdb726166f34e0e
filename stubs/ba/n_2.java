// Shim for an obfuscated name handing on to kotlin.collections.CollectionsKt.
package ba;

import kotlin.collections.CollectionsKt;

public final class n_2 {
    private n_2() {}

    public static void p() {
        CollectionsKt.throwIndexOverflow();
    }
}
