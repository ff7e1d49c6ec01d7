// Stand-in for the VPN SDK's online config (the maker's SDK can't be had): serves the defaults that
// the app ships in an XML resource, <config name="...">JSON</config> under one root.
package co.allconnected.lib.stat.config;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfig {
    private static final Map<String, String> configs = new HashMap<>();

    public static void setDefaults(Context context, int xmlRes) {
        XmlResourceParser parser = context.getResources().getXml(xmlRes);
        try {
            String name = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && "config".equals(parser.getName())) {
                    name = parser.getAttributeValue(null, "name");
                } else if (type == XmlPullParser.TEXT && name != null) {
                    configs.put(name, parser.getText().trim());
                    name = null;
                }
            }
        } catch (Exception e) {
            Log.w("OnlineConfig", "bad defaults", e);
        } finally {
            parser.close();
        }
    }

    public static JSONObject getJsonConfig(String name) {
        String json = configs.get(name);
        try {
            return json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
