// Stand-in for Crashlytics' core kit (Fabric's repository is gone): built and handed on, nothing more.
package com.crashlytics.android.core;

public class CrashlyticsCore {

    public static class Builder {
        /**
         * The flag is ignored in this stub, unlike Crashlytics, where true turns crash reporting
         * off.
         */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
