// Plain stand-in for the Bugsnag crash-reporting service: reports are written to the log.
package com.bugsnag.android;

import android.util.Log;

public final class Bugsnag {
    private Bugsnag() {}

    public static void notify(Throwable error) {
        Log.w("Bugsnag", "Reported", error);
    }
}
