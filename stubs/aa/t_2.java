// Shim for an obfuscated name standing in for kotlin.Unit (final there; callers declare locals of type t_2, so a is a t_2).
package aa;

public final class t_2 {
    public static final t_2 a = new t_2();

    private t_2() {}

    @Override
    public String toString() {
        return kotlin.Unit.INSTANCE.toString();
    }
}
