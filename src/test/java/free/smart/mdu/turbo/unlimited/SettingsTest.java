/*
 * Robolectric tests of the settings screen. With the VPN connected, the notification switch starts
 * on, and each tap takes effect at once on the status notification and is remembered by a newly
 * opened settings screen. The About entry opens a screen that shows the app's version. Settings is
 * always reached the way a user reaches it, through the main screen's options menu, and is then
 * built from the intent that nextStarted returns.
 */
package free.smart.mdu.turbo.unlimited;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import free.smart.mdu.turbo.unlimited.activity.AboutActivity;
import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.activity.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    /** Settings, as the main screen's menu opens it. */
    private static SettingsActivity openSettings(MainActivity main) {
        // clickMenuItem returns false when no menu handles the item, so the assertion fails here
        // rather than building Settings from some unrelated intent.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_settings));
        return Robolectric.buildActivity(SettingsActivity.class, nextStarted(main)).setup().get();
    }

    private static SwitchCompat notificationSwitch(SettingsActivity settings) {
        return settings.findViewById(R.id.notification_switch);
    }

    @Test
    public void notificationSwitchShowsAndStoresTheSetting() throws Exception {
        MainActivity main = connectedMain();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be up before the switch is touched, so the later counts of
        // zero show that the switch removed it.
        assertEquals(1, shadowOf(notifications).size());
        SettingsActivity settings = openSettings(main);
        assertTrue(notificationSwitch(settings).isChecked());

        // The first tap turns the switch off. The notification goes away at once, and a newly
        // built settings screen also reads off, which shows the setting was stored and not only
        // held in this view.
        tap(notificationSwitch(settings));
        assertEquals(0, shadowOf(notifications).size());
        assertFalse(notificationSwitch(openSettings(main)).isChecked());

        // The tap goes to the first screen again, turning the switch back on. The count stays at
        // zero, so switching on does not post a notification by itself, yet a new screen reads the
        // stored value as on.
        tap(notificationSwitch(settings));
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(notificationSwitch(openSettings(main)).isChecked());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingsActivity settings = openSettings(startMain());
        tap(settings, R.id.about_tv);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(settings)).setup().get();
        // The whole text is compared, so any change to the version or to its wording fails this
        // test.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.about_version_tv)).getText().toString());
    }
}
