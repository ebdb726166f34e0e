// Shim for an obfuscated name handing on to kotlin.collections.CollectionsKt.
package ba;

public final class CollectionsKt {
    private CollectionsKt() {}

    public static void p() {
        kotlin.collections.CollectionsKt.throwIndexOverflow();
    }

    public static <T> int q(Iterable<? extends T> iterable, int defaultSize) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
