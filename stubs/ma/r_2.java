// Shim for an obfuscated name standing in for kotlin.jvm.internal.Ref.BooleanRef (final there, so not extended; f = element).
package ma;

public final class r_2 {
    public boolean f;

    @Override
    public String toString() {
        return String.valueOf(f);
    }
}
