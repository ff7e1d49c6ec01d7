// Stand-in for the VPN SDK's settings (the maker's SDK can't be had), kept in SharedPreferences.
package co.allconnected.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import co.allconnected.lib.VpnClient;

public class Prefs {
    private static final String KEY_NOTIFICATION = "notification_enabled";
    private final SharedPreferences prefs;

    private Prefs(Context context) {
        prefs = context.getSharedPreferences("vpn_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static Prefs getInstance() {
        return new Prefs(VpnClient.getInstance().getContext());
    }

    public boolean isNotificationEnabled(boolean defValue) {
        return prefs.getBoolean(KEY_NOTIFICATION, defValue);
    }

    public void setNotificationEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_NOTIFICATION, enabled).apply();
    }
}
