// Stand-in for the VPN SDK's promotion config (the maker's SDK and its online config can't be had):
// a test promotion of a test package.
package co.allconnected.lib.ad.util;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionUtils {

    public static JSONObject getPromotionConfig(Context context) {
        try {
            return new JSONObject().put("btn_action", "Install").put("app_pkg_name", "com.example.promoted");
        } catch (JSONException e) {
            return null;
        }
    }
}
