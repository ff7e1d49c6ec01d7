// Stand-in for Crashlytics (Fabric's crash reporter, whose repository is gone): a plain kit that
// writes what it is asked to log to the Android log.
package com.crashlytics.android;

import android.util.Log;

import com.crashlytics.android.core.CrashlyticsCore;

public class Crashlytics {

    public static void log(String msg) {
        // This stub only writes the message to logcat at error level, unlike Crashlytics, which
        // keeps it for the next crash report.
        Log.e("Crashlytics", String.valueOf(msg));
    }

    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
