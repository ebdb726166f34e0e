// Shim for an obfuscated name handing on to kotlin.jvm.internal.Lambda.
package ma;

import kotlin.jvm.internal.Lambda;

public abstract class m_2<R> extends Lambda<R> {
    public m_2(int arity) {
        super(arity);
    }
}
