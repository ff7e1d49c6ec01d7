// Stand-in for the VPN SDK's data holder (the maker's SDK can't be had).
package co.allconnected.lib.utils;

import co.allconnected.lib.VpnNode;

import java.util.List;

public class VpnData {
    /**
     * The loaded server list; null until a load succeeds.
     */
    public static volatile List<VpnNode> servers;
}
