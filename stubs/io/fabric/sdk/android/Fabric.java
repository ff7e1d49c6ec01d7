// Stand-in for Fabric (its repository is gone): takes the kits and starts none of them.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Starts no kit in this stub, unlike Fabric, which initializes each one.
     */
    public static void with(Context context, Object... kits) {
    }
}
