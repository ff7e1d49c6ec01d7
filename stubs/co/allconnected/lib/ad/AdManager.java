// Stand-in for the VPN SDK's ad manager (the maker's SDK and its ad networks can't be had): once
// initialised, it serves test ads (see b_2).
package co.allconnected.lib.ad;

import android.content.Context;
import android.content.SharedPreferences;

public class AdManager {
    static boolean initialized;

    /**
     * Records the first launch under firstLaunchKey in that preference file, once.
     */
    public static void init(Context context, String prefsName, String firstLaunchKey) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (!prefs.contains(firstLaunchKey)) {
            prefs.edit().putLong(firstLaunchKey, System.currentTimeMillis()).apply();
        }
        initialized = true;
    }
}
