// Shim handing on to Play services' com.google.android.gms.common.internal.Preconditions checks
// (that library is not on the class path; the JDK does the work).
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
