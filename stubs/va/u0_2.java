// Shim for an obfuscated name handing on to kotlinx.coroutines.Dispatchers.
package va;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class u0_2 {
    private u0_2() {}

    public static CoroutineDispatcher b() {
        return Dispatchers.getIO();
    }
}
