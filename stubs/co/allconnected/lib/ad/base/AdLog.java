// Stand-in for the VPN SDK's ad log (the maker's SDK can't be had).
package co.allconnected.lib.ad.base;

import android.util.Log;

public class AdLog {

    public static void log(String msg) {
        Log.d("AdLog", String.valueOf(msg));
    }
}
