/*
 * Decides whether a trial is offered by checking the device country against the no_trial_countries
 * list in the remote vip_purchase_config.json. A missing config or a missing list allows the
 * trial.
 */
package free.smart.mdu.turbo.unlimited.b;

import android.content.Context;

import co.allconnected.lib.stat.config.OnlineConfig;

import free.smart.mdu.turbo.unlimited.c.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrialChecker {

    public static boolean isTrialAvailable(Context context) {
        JSONObject config = OnlineConfig.getJsonConfig("vip_purchase_config.json");
        if (config != null) {
            JSONArray noTrialCountries = config.optJSONArray("no_trial_countries");
            String country = AppUtils.getCountryCode(context);
            int len = null != noTrialCountries ? noTrialCountries.length() : 0;
            for (int i = 0; i < len; i++) {
                // The match ignores case because getCountryCode can return a lowercase telephony
                // code, so "de" matches "DE".
                if (noTrialCountries.optString(i).equalsIgnoreCase(country)) {
                    return false;
                }
            }
        }

        return true;
    }
}
