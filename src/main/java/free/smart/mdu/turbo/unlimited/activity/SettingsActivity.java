/*
 * Settings screen with a notification switch and an About link. The switch starts from the saved
 * preference, with true as the default when unset. Each change is saved; turning notifications off
 * also tells OpenVpnService to update its notification, while turning them on only saves the
 * preference.
 */
package free.smart.mdu.turbo.unlimited.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import co.allconnected.lib.openvpn.OpenVpnService;
import co.allconnected.lib.utils.Prefs;

import free.smart.mdu.turbo.unlimited.R;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.notification_switch)
    SwitchCompat notificationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notificationSwitch.setChecked(Prefs.getInstance().isNotificationEnabled(true));
    }

    @OnCheckedChanged(R.id.notification_switch)
    public void checkedChanged(CompoundButton button) {
        Prefs.getInstance().setNotificationEnabled(button.isChecked());

        // Only the off state calls OpenVpnService; the on state is applied by nothing here beyond
        // the saved preference.
        if (!button.isChecked()) {
            OpenVpnService.updateNotification(context, false);
        }
    }

    @OnClick(R.id.about_tv)
    public void onViewClicked() {
        // Opens the About screen; the binding's debounced listener calls this method.
        startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }
}
