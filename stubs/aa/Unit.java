// Shim for an obfuscated name handing on to kotlin.Unit (a = Unit.INSTANCE).
package aa;

public final class Unit {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;

    private Unit() {}
}
