// Shim for an obfuscated name handing on to kotlinx.coroutines.ExecutorsKt.
package va;

import java.util.concurrent.Executor;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public final class g1_2 {
    private g1_2() {}

    public static Executor a(CoroutineDispatcher dispatcher) {
        return ExecutorsKt.asExecutor(dispatcher);
    }
}
