// Stand-in for the VPN SDK's VIP analytics (the maker's SDK can't be had): writes the event to the log.
package co.allconnected.lib.vip.stat;

import android.util.Log;

public class VipStatAgent {

    public static void onEvent(String event) {
        Log.i("VipStatAgent", event);
    }
}
