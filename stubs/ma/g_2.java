// Shim for an obfuscated name standing in for kotlin.jvm.internal.DefaultConstructorMarker (final there, so not extended; only ever passed as null).
package ma;

public final class g_2 {
    private g_2() {}
}
