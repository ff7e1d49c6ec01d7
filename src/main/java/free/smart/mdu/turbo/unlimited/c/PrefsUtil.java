/*
 * Static typed accessors on the master_sharepreference file, the same file AppPrefs wraps, so
 * equal key names address the same stored value. The file is looked up from the given context on
 * every call. Writes use apply(), and missing keys read as 0, 0L or false.
 */
package free.smart.mdu.turbo.unlimited.c;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("master_sharepreference", Context.MODE_PRIVATE);
    }

    public static void putString(Context ctx, String key, String value) {
        getPrefs(ctx).edit().putString(key, value).apply();
    }

    public static void putInt(Context ctx, String key, int value) {
        getPrefs(ctx).edit().putInt(key, value).apply();
    }

    public static int getInt(Context ctx, String key) {
        return getPrefs(ctx).getInt(key, 0);
    }

    public static void putLong(Context ctx, String key, long value) {
        getPrefs(ctx).edit().putLong(key, value).apply();
    }

    public static long getLong(Context ctx, String key) {
        return getPrefs(ctx).getLong(key, 0L);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        getPrefs(ctx).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context ctx, String key) {
        return getPrefs(ctx).getBoolean(key, false);
    }
}
