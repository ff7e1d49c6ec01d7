/*
 * Gates ad loading behind a one-time ad setup that runs only for non-VIP users. initAds must run
 * first, because it sets the static initialized flag. Every show call checks that flag and the
 * current VIP status before it builds and loads an AdRequest.
 */
package free.smart.mdu.turbo.unlimited.b;

import android.content.Context;

import co.allconnected.lib.ad.AdManager;
import co.allconnected.lib.ad.AdRequest;
import co.allconnected.lib.utils.VipUtils;

public class AdLoader {

    private static boolean initialized;

    /**
     * False until initAds has run for a non-VIP user, and false again whenever VIP status is set
     * at call time.
     */
    private static boolean canShowAd() {
        return initialized && !VipUtils.isVip();
    }

    public static void initAds(Context context) {
        if (!VipUtils.isVip()) {
            AdManager.init(context, "master_sharepreference", "key_first_launch_time");
            initialized = true;
        }
    }

    /**
     * Show an ad for a placement
     */
    public static void showAd(Context context, String placement) {
        showAdWithOptions(context, false, placement);
    }

    /**
     * Show ads for placements
     */
    public static void showAds(Context context, String placement, String... others) {
        showAdWithOptions(context, false, placement, others);
    }

    public static void showAdWithOptions(Context context, boolean useSimple, String placement, String... others) {
        if (canShowAd()) {
            new AdRequest.Builder(context).setPlacement(placement).setPlacements(others).setUseSimple(useSimple).build().load();
        }
    }
}
