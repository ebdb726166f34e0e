// Shim for an obfuscated name standing in for com.google.android.gms.common.internal.Preconditions (not on the classpath; hands on to the JDK).
package i5;

import java.util.Objects;

public final class v_2 {
    private v_2() {}

    public static <T> T g(T reference) {
        return Objects.requireNonNull(reference, "null reference");
    }

    public static <T> T h(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void j(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }
}
