// Shim for an obfuscated name handing on to kotlin.jvm.functions.Function0.
package la;

import kotlin.jvm.functions.Function0;

public interface a_2<R> extends Function0<R> {
}
