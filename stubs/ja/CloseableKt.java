// Shim handing on to kotlin.io.CloseableKt.
package ja;

import java.io.Closeable;

public final class CloseableKt {
    private CloseableKt() {}

    public static void a(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
