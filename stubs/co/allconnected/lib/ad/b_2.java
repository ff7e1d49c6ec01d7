// Stand-in for the VPN SDK's ad lookup (the maker's SDK and its ad networks can't be had): after
// AdManager.init every placement has a test ad, a native one for a "...native" placement.
package co.allconnected.lib.ad;

import android.content.Context;

import co.allconnected.lib.ad.base.b;

public class b_2 {

    public static b a(Context context, String placement, boolean firstAttempt, boolean simple) {
        return b(context, placement);
    }

    public static b b(Context context, String placement) {
        if (!AdManager.initialized) {
            return null;
        }
        return placement.endsWith("native") ? new co.allconnected.lib.ad.d.b(context, placement) : new b(context, placement);
    }
}
