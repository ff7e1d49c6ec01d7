// Stand-in for the VPN SDK's broadcast actions (the maker's SDK can't be had).
package co.allconnected.lib.utils;

public class IntentActions {

    /**
     * Server list loading; the int extra "step" is 104 when a load ends.
     */
    public static String getLoadStepAction() {
        return "co.allconnected.lib.action.LOAD_STEP";
    }

    /**
     * A VpnClient state change; the int extra "state" is one of VpnClient's STATE_ values.
     */
    public static String getStateAction() {
        return "co.allconnected.lib.action.VPN_STATE";
    }
}
