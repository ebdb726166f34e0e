// Shim for an obfuscated name handing on to kotlin.jvm.functions.Function1.
package la;

import kotlin.jvm.functions.Function1;

public interface l_2<P1, R> extends Function1<P1, R> {
}
