package free.smart.mdu.turbo.unlimited;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import co.allconnected.lib.VpnClient;

import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;

public class AppStartTest extends AppTestBase {

    @Test
    public void appStartsAsAPhoneStartsIt() {
        // The application's onCreate ran initApp: the VPN client is set up, and so are ads, which
        // record the first launch.
        assertEquals(app().getString(R.string.app_name), VpnClient.getInstance().getAppName());
        assertNotNull(VpnClient.getInstance().getNotificationIntent());
        assertTrue(AppPrefs.getInstance().getFirstLaunchTime() > 0);

        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(main.getString(R.string.optimal_location),
                ((TextView) main.findViewById(R.id.server_location_tv)).getText().toString());
    }
}
