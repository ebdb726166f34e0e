// Shim for an obfuscated name handing on to kotlin.Lazy.
package aa;

import kotlin.Lazy;

public interface f_2<T> extends Lazy<T> {
}
