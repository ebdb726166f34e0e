// Shim for an obfuscated name handing on to kotlin.jvm.functions.Function1.
package la;

public interface Function1<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
