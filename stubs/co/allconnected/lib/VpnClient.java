// Stand-in for the VPN SDK's client (the maker's SDK, its tunnel and its servers can't be had). It
// does the client's work up to the tunnel: it loads the server list, picks a node, and is connected
// once the node's server answers a TCP connect, retrying until stopped. Every state change is
// broadcast with IntentActions.getStateAction(); the tunnel itself is not built.
package co.allconnected.lib;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import co.allconnected.lib.net.ServerListLoader;
import co.allconnected.lib.openvpn.OpenVpnService;
import co.allconnected.lib.utils.IntentActions;
import co.allconnected.lib.utils.VipUtils;
import co.allconnected.lib.utils.VpnData;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VpnClient {
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    /** The server's host can't be resolved: the attempt ends, disconnected. */
    public static final int STATE_FAILED = 3;
    /** The node has no servers: nothing is tried. */
    public static final int STATE_INVALID_SERVER = 4;
    /** There is no node to connect to: nothing is tried. */
    public static final int STATE_SERVER_ERROR = 5;

    private static VpnClient instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_DISCONNECTED;
    private volatile Thread connectThread;
    private VpnNode currentNode;
    private volatile InetSocketAddress currentServer;
    private PendingIntent notificationIntent;
    private String appName;

    private VpnClient(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        instance = new VpnClient(context.getApplicationContext());
    }

    public static VpnClient getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Loads the server list.
     */
    public void prepare() {
        new ServerListLoader(context).start();
    }

    public PendingIntent getNotificationIntent() {
        return notificationIntent;
    }

    public void setNotificationIntent(PendingIntent notificationIntent) {
        this.notificationIntent = notificationIntent;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isConnected() {
        return state == STATE_CONNECTED;
    }

    public boolean isConnecting() {
        return state == STATE_CONNECTING;
    }

    public VpnNode getCurrentNode() {
        return currentNode;
    }

    public InetSocketAddress getCurrentServer() {
        return currentServer;
    }

    public List<VpnNode> getVipNodes() {
        return getNodes(true);
    }

    public List<VpnNode> getFreeNodes() {
        return getNodes(false);
    }

    private static List<VpnNode> getNodes(boolean vip) {
        List<VpnNode> nodes = new ArrayList<>();
        List<VpnNode> servers = VpnData.servers;
        for (int i = 0; servers != null && i < servers.size(); i++) {
            if (servers.get(i).isVip() == vip) {
                nodes.add(servers.get(i));
            }
        }
        return nodes;
    }

    public static VpnNode findNode(String flag, String area, boolean vip) {
        for (VpnNode node : getNodes(vip)) {
            if (TextUtils.equals(flag, node.getFlag()) && TextUtils.equals(area, node.getArea())) {
                return node;
            }
        }
        return null;
    }

    /**
     * The first node with servers that the user may use: free nodes, after the VIP ones for a VIP user.
     */
    private static VpnNode findBestNode() {
        List<VpnNode> nodes = VipUtils.isVip() ? getNodes(true) : new ArrayList<VpnNode>();
        nodes.addAll(getNodes(false));
        for (VpnNode node : nodes) {
            if (node.getServerCount() > 0) {
                return node;
            }
        }
        return null;
    }

    /**
     * Connects to the node, or with null to the best node. Ends what was going on first.
     */
    public void connect(VpnNode node) {
        disconnect();
        final VpnNode target = node != null ? node : findBestNode();
        if (target == null) {
            setState(STATE_SERVER_ERROR);
            return;
        }
        if (target.getServerCount() == 0) {
            setState(STATE_INVALID_SERVER);
            return;
        }
        currentNode = target;
        currentServer = target.getServers().get(0);
        connectThread = new Thread() {
            @Override
            public void run() {
                tryServers(this, target.getServers());
            }
        };
        setState(STATE_CONNECTING);
        connectThread.start();
    }

    /**
     * Tries the servers in turn, a second apart, until one answers or the attempt is stopped.
     */
    private void tryServers(Thread thread, List<InetSocketAddress> servers) {
        for (int i = 0; connectThread == thread; i++) {
            InetSocketAddress server = servers.get(i % servers.size());
            currentServer = server;
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(server.getHostString(), server.getPort()), 5000);
                postState(thread, STATE_CONNECTED);
                return;
            } catch (UnknownHostException e) {
                postState(thread, STATE_FAILED);
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stopped) {
                    return;
                }
            }
        }
    }

    private void postState(final Thread thread, final int newState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectThread == thread) {
                    setState(newState);
                }
            }
        });
    }

    public void disconnect() {
        if (connectThread != null) {
            connectThread.interrupt();
        }
        if (state != STATE_DISCONNECTED) {
            setState(STATE_DISCONNECTED);
        }
    }

    /**
     * The three error states leave the client disconnected.
     */
    private void setState(int newState) {
        state = newState <= STATE_CONNECTED ? newState : STATE_DISCONNECTED;
        if (state == STATE_DISCONNECTED) {
            connectThread = null;
        }
        OpenVpnService.updateNotification(context, state == STATE_CONNECTED);
        context.sendBroadcast(new Intent(IntentActions.getStateAction())
                .setPackage(context.getPackageName()).putExtra("state", newState));
    }
}
