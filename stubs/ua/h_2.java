// Shim for an obfuscated name handing on to kotlin.text.StringsKt.
package ua;

import kotlin.text.StringsKt;

public final class h_2 {
    private h_2() {}

    public static boolean p(CharSequence text) {
        return StringsKt.isBlank(text);
    }
}
