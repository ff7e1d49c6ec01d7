// Stand-in for the VPN SDK's promotion config (the maker's SDK and its online config can't be had):
// a test promotion of a test package.
package co.allconnected.lib.ad.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionUtils {
    /** The promotion's tracking link, opened in place of its store page; only a test sets one. */
    public static String trackUrl;

    public static JSONObject getPromotionConfig(Context context) {
        try {
            return new JSONObject().put("btn_action", "Install").put("app_pkg_name", "com.example.promoted")
                    .put("use_track_url", trackUrl != null).put("app_url", trackUrl);
        } catch (JSONException e) {
            return null;
        }
    }
}
