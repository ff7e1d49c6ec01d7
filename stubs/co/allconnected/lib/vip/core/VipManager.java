// Stand-in for the VPN SDK's VIP manager (the maker's SDK and its billing can't be had): nothing to
// restore, since no purchase is ever made here.
package co.allconnected.lib.vip.core;

import android.content.Context;
import android.util.Log;

public class VipManager {

    public static void init(Context context, long firstLaunchTime) {
        Log.i("VipManager", "init, first launch at " + firstLaunchTime);
    }
}
