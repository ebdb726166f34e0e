// Shim for an obfuscated name standing in for kotlin.Pair (final there, so it wraps one).
package aa;

import kotlin.Pair;

public final class k_2<A, B> {
    private final Pair<A, B> pair;

    public k_2(A first, B second) {
        pair = new Pair<>(first, second);
    }

    public A getFirst() {
        return pair.getFirst();
    }

    public B getSecond() {
        return pair.getSecond();
    }

    @Override
    public String toString() {
        return pair.toString();
    }
}
