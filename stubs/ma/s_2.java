// Shim for an obfuscated name standing in for kotlin.jvm.internal.Ref.IntRef (final there, so not extended; f = element).
package ma;

public final class s_2 {
    public int f;

    @Override
    public String toString() {
        return String.valueOf(f);
    }
}
