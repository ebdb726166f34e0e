// Shim for an obfuscated name handing on to kotlin.jvm.functions.Function2.
package la;

import kotlin.jvm.functions.Function2;

public interface p_2<P1, P2, R> extends Function2<P1, P2, R> {
}
