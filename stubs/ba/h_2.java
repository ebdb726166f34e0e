// Shim for an obfuscated name handing on to kotlin.collections.ArraysKt.
package ba;

import java.util.List;
import kotlin.collections.ArraysKt;

public final class h_2 {
    private h_2() {}

    public static <T> List<T> C(T[] array) {
        return ArraysKt.toList(array);
    }
}
