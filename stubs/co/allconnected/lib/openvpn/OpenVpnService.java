// Stand-in for the VPN SDK's VPN service (the maker's SDK and its tunnel can't be had): only the
// ongoing notification that the service shows while connected.
package co.allconnected.lib.openvpn;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.utils.Prefs;

public class OpenVpnService {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "vpn_status";

    /**
     * Shows the notification while connected when the setting allows it, and otherwise removes it.
     */
    public static void updateNotification(Context context, boolean show) {
        NotificationManager manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        VpnClient client = VpnClient.getInstance();
        if (!show || !client.isConnected() || !Prefs.getInstance().isNotificationEnabled(true)) {
            manager.cancel(NOTIFICATION_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, client.getAppName(), NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(client.getAppName())
                .setContentText(client.getCurrentNode().getCountry())
                .setContentIntent(client.getNotificationIntent())
                .setOngoing(true)
                .build());
    }
}
