package free.smart.mdu.turbo.unlimited.activity;

import android.os.Bundle;
import android.widget.TextView;

import free.smart.mdu.turbo.unlimited.R;
import free.smart.mdu.turbo.unlimited.c.AppUtils;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView versionTv = findViewById(R.id.about_version_tv);
        versionTv.setText(getString(R.string.about_version, AppUtils.getVersionName(this)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
