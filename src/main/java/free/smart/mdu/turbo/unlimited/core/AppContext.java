package free.smart.mdu.turbo.unlimited.core;

import android.app.Application;
import android.content.Context;

import co.allconnected.lib.utils.VipUtils;

import free.smart.mdu.turbo.unlimited.c.AppUtils;

/**
 * The application. AppSetup.init hands it over before anything reads it.
 */
public class AppContext extends Application {
    static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.initApp(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Ads are off for a VIP user.
     */
    public boolean isAdDisabled() {
        return VipUtils.isVip();
    }
}
