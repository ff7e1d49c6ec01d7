// Stand-in for the VPN SDK's analytics agent (the maker's SDK can't be had): writes each event to
// the Android log.
package co.allconnected.lib.stat;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class StatAgent {
    private static final String TAG = "StatAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void setApiKey(Context context, String apiKey) {
        Log.i(TAG, "api key " + apiKey);
    }

    public static void onEvent(Context context, String event, String key, String value) {
        onEvent(context, event, Collections.singletonMap(key, value));
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }

    public static void logEvent(Context context, String event, String... params) {
        Log.i(TAG, event + " " + Arrays.toString(params));
    }
}
