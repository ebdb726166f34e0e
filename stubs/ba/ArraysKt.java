// Shim for an obfuscated name handing on to kotlin.collections.ArraysKt.
package ba;

public final class ArraysKt {
    private ArraysKt() {}

    public static <T> boolean o(T[] array, T element) {
        return kotlin.collections.ArraysKt.contains(array, element);
    }
}
