/*
 * App-wide static helpers. initApp drives startup in a fixed order: app setup, analytics and crash
 * reporting, the VPN client, ads, then VIP management seeded with the first launch time read
 * through AppPrefs. It ends by setting the VPN notification's tap target and name. The other
 * helpers cover network state, country, package versions and manifest metadata. They also open a
 * store page, choose a VPN node from the saved flag and area, and test a promotion date window.
 */
package free.smart.mdu.turbo.unlimited.c;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.VpnNode;
import co.allconnected.lib.ad.base.AdLog;
import co.allconnected.lib.ad.util.MetaDataUtils;
import co.allconnected.lib.stat.StatAgent;
import co.allconnected.lib.stat.config.OnlineConfig;
import co.allconnected.lib.vip.core.VipManager;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.FirebaseApp;

import free.smart.mdu.turbo.unlimited.R;
import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.b.AdLoader;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;
import free.smart.mdu.turbo.unlimited.core.AppContext;
import free.smart.mdu.turbo.unlimited.core.AppSetup;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    public static void initApp(Context context) {
        // The context must be the Application itself, because it is cast to one here.
        AppSetup.init((Application) context);
        initAnalytics(context);
        VpnClient.init(context);
        VpnClient.getInstance().prepare();
        AdLoader.initAds(context);
        // AppPrefs reads key_first_launch_time from master_sharepreference, the same file and key
        // names that AdLoader hands to AdManager.init on the line above.
        VipManager.init(context, AppPrefs.getInstance().getFirstLaunchTime());

        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the VPN notification opens MainActivity. NEW_TASK is set because the intent is
        // started from outside an Activity, with request code 0 and flags 0.
        VpnClient.getInstance().setNotificationIntent(PendingIntent.getActivity(context, 0, intent, 0));
        VpnClient.getInstance().setAppName(context.getString(R.string.app_name));
    }

    private static void initAnalytics(Context context) {
        StatAgent.init(context);
        StatAgent.setApiKey(context, MetaDataUtils.getMetaData(context, "FLURRY_API_KEY"));

        Crashlytics crashlytics = new Crashlytics.Builder().core(new CrashlyticsCore.Builder().disabled(false).build()).build();
        Fabric.with(context, crashlytics);
        // Fabric.with runs first, so the handler that installCrashHandler captures is whatever
        // default was in place after Fabric set up.
        installCrashHandler();
        FirebaseApp.initializeApp(context);
        OnlineConfig.setDefaults(context, R.xml.default_online_config);
    }

    private static void installCrashHandler() {
        // The previous default handler and the calling thread's id are captured once, at install
        // time.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        final long initThreadId = Thread.currentThread().getId();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Swallow the Play services "Results have already been set" error from threads other than the initial one
                boolean ignore = false;
                // Beyond the thread test, the check looks only at the top stack frame. An
                // exception with an empty stack trace or a null message is never dropped.
                if (throwable != null && thread.getId() != initThreadId) {
                    if (throwable.getStackTrace() != null && throwable.getStackTrace().length > 0) {
                        final String topFrame = throwable.getStackTrace()[0].toString();
                        if (topFrame.contains("com.google.android.gms")) {
                            if (throwable.getMessage() != null && throwable.getMessage().contains("Results have already been set")) {
                                ignore = true;
                            }
                        }
                    }
                }
                if (ignore) {
                    return;
                }
                // Exceptions that are not ignored go to Crashlytics as a message and then to the
                // earlier handler. With no earlier handler, nothing further happens here.
                if (oldHandler != null) {
                    Crashlytics.log(throwable != null ? throwable.getMessage() : "null");
                    oldHandler.uncaughtException(thread, throwable);
                }
            }
        });
    }

    /**
     * Scans the running app processes in order. Returns null when the activity service or the list
     * is unavailable, or when no entry has that pid.
     */
    public static String getProcessName(Context context, int processId) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null != activityManager ? activityManager.getRunningAppProcesses() : null;

        if (runningAppProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo p : runningAppProcesses) {
            if (p.pid == processId) {
                return p.processName;
            }
        }
        return null;
    }

    public static int dpToPx(Context context, float dipValue) {
        // Converts density-independent pixels by the display density and truncates toward zero, so
        // 10 dp at density 1.5 gives 15 and 1 dp at 0.75 gives 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources()
                .getDisplayMetrics());
    }

    public static Drawable getFlagDrawable(Context context, String countryCode) {
        try {
            // Looks up the drawable "flag_" plus the lowercased code, so "US" resolves flag_us. An
            // unknown code yields id 0, whose lookup throws; that case and a null code both reach
            // the catch and return null.
            int flagResId = context.getResources()
                    .getIdentifier(String.format("flag_%s", countryCode.toLowerCase(Locale.US)), "drawable",
                            context.getApplicationInfo().packageName);
            return ContextCompat.getDrawable(context, flagResId);
        } catch (Exception e) {
            AdLog.log(e.getMessage());
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            connected = true;
        }
        return connected;
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }

        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active network of Wi-Fi type counts, so a connected mobile network
        // reports false.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected()) {
            connected = true;
        }
        return connected;
    }

    /**
     * Returns the network country uppercased, or "??" when telephony or the value is missing.
     */
    public static String getNetworkCountryIso() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "??";
        }

        String countryIso = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryIso)) {
            return "??";
        }

        // Uppercasing with Locale.US keeps the result independent of the device locale, for
        // example a Turkish dotted i.
        return countryIso.toUpperCase(Locale.US);
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package lookup fails, and then isVersionAtLeast passes only for a
            // minimum of 0 or less.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }

    public static String getMetaData(Context context, String tag) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns a missing tag into the text "null" rather than null, and an
            // unknown package gives "".
            return String.valueOf(appInfo.metaData.get(tag));
        } catch (PackageManager.NameNotFoundException ignored) {
            return "";
        }
    }

    private static boolean isPackageInstalled(Context context, String pkgName) {
        try {
            // An unknown package makes getApplicationInfo throw, which is caught and reported as
            // false.
            return context.getPackageManager().getApplicationInfo(pkgName, 0) != null;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
    }

    public static VpnNode getVpnNode(boolean isVip) {
        // Matches the flag and area saved through AppPrefs; when nothing has been saved, both are
        // empty strings.
        return VpnClient.findNode(AppPrefs.getInstance().getCheckedFlag(),
                AppPrefs.getInstance().getCheckedArea(), isVip);
    }

    public static boolean isPromoPeriod() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, so 11 is December. The method is true from the 16th to the
        // 26th, and only outside the six listed network countries. With no telephony the code is
        // "??", which counts as allowed.
        return isAllowedPromoCountry() && month == 11 && day > 15 && day < 27;
    }

    private static boolean isAllowedPromoCountry() {
        String countryIso = getNetworkCountryIso();
        return !countryIso.equals("SA") && !countryIso.equals("AE") && !countryIso.equals("EG") && !countryIso.equals("IR")
                && !countryIso.equals("TR") && !countryIso.equals("MY");
    }

    public static boolean isVersionAtLeast(Context context, int minimumVersion) {
        int versionCode = getVersionCode(context);
        return versionCode >= minimumVersion;
    }

    public static void openStore(Context context, String appPackageName) {
        if (context == null) {
            return;
        }

        try {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                // The market URI is pinned to the Play Store app when it is installed; otherwise
                // any handler may take it. If no handler exists, the web store URL is tried, and
                // the outer catch drops any remaining failure.
                if (isPackageInstalled(context, "com.android.vending")) {
                    intent.setPackage("com.android.vending");
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }

    public static String getCountryCode(Context context) {
        String countryCode = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // The code is returned as telephony gives it, without uppercasing, unlike
            // getNetworkCountryIso. When it is empty or telephony is unavailable, the first
            // default locale's country is used.
            countryCode = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode;
            }
        }

        // LocaleList exists only from API 24 (N), so older releases use Locale.getDefault.
        Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        return locale.getCountry();
    }
}
