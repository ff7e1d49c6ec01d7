package free.smart.mdu.turbo.unlimited.core;

import co.allconnected.lib.VpnNode;

/**
 * The server choice shared by the main screen and the server list.
 */
public class SelectionState {
    public static boolean hasResult;
    public static boolean isFree;
    /**
     * The node to connect; null means the optimal node.
     */
    public static VpnNode selectedNode;
    public static boolean optimalSelected;
    public static boolean flagRequired;
}
