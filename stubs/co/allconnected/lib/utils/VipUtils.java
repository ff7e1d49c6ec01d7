// Stand-in for the VPN SDK's VIP state (the maker's SDK and its billing can't be had): billing here
// never pays, so a user is VIP only when a test's own call says so.
package co.allconnected.lib.utils;

public class VipUtils {
    private static boolean vip;

    public static boolean isVip() {
        return vip;
    }

    public static void setVip(boolean isVip) {
        vip = isVip;
    }
}
