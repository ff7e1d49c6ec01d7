package free.smart.mdu.turbo.unlimited.core;

import android.app.Application;

public class AppSetup {

    public static void init(Application application) {
        AppContext.instance = (AppContext) application;
    }
}
