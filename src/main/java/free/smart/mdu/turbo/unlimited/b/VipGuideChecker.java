/*
 * Reports true only for a VIP user whose VIP node list is empty and whose disconnect-to-refresh
 * flag is still unset.
 */
package free.smart.mdu.turbo.unlimited.b;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.utils.VipUtils;

public class VipGuideChecker {

    public static boolean shouldShowVipGuide() {
        if (VipUtils.isVip() && VpnClient.getInstance().getVipNodes().size() == 0) {
            return !AppPrefs.getInstance().isVipDisconnectToRefresh();
        }
        return false;
    }
}
