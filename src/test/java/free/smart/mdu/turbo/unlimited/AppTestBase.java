package free.smart.mdu.turbo.unlimited;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.ad.util.PromotionUtils;
import co.allconnected.lib.net.ServerListLoader;
import co.allconnected.lib.utils.VipUtils;
import co.allconnected.lib.utils.VpnData;

import com.sun.net.httpserver.HttpServer;

import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;
import free.smart.mdu.turbo.unlimited.core.SelectionState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serves server lists and VPN servers on this machine, lets time pass on the main looper, and clears
 * what static fields keep from one test's app to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final long FRAME = ShadowChoreographer.getFrameDelay().toMillis();
    private static HttpServer listServer;
    /** What the list server answers; null answers 404. */
    protected static volatile String servedList;
    protected static final AtomicInteger listRequests = new AtomicInteger();
    private final List<ServerSocket> vpnServers = new ArrayList<>();

    @Before
    public void pauseFrames() {
        // Frames come as time passes, not whenever one is asked for.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void reset() throws Exception {
        VpnClient.getInstance().disconnect();
        for (ServerSocket socket : vpnServers) {
            socket.close();
        }
        awaitLoads();
        Field prefs = AppPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        VpnData.servers = null;
        VipUtils.setVip(false);
        PromotionUtils.trackUrl = null;
        SelectionState.selectedNode = null;
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app's SERVER_LIST_URL setting at a list server on this machine. */
    protected static void serveList(String json) throws Exception {
        servedList = json;
        if (listServer == null) {
            listServer = HttpServer.create(new InetSocketAddress(0), 0);
            listServer.createContext("/", exchange -> {
                listRequests.incrementAndGet();
                byte[] body = servedList == null ? null : servedList.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body == null ? new byte[0] : body);
                }
            });
            listServer.start();
        }
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo
                .metaData.putString("SERVER_LIST_URL", "http://localhost:" + listServer.getAddress().getPort() + "/servers.json");
        awaitLoads();
    }

    /** Serves the list and has the VPN client load it, as the app's start does. */
    protected static void loadList(String json) throws Exception {
        serveList(json);
        VpnClient.getInstance().prepare();
        awaitLoads();
    }

    /** Has a VPN server answer on that port of this machine. */
    protected void listen(int port) throws Exception {
        vpnServers.add(new ServerSocket(port));
    }

    /** A port on this machine where nothing answers. */
    protected static int closedPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** A server list node; its flag is the country's first two letters. */
    protected static String node(String country, boolean vip, int type, int... ports) {
        StringBuilder servers = new StringBuilder();
        for (int port : ports) {
            servers.append(servers.length() > 0 ? "," : "").append("{\"host\":\"localhost\",\"port\":").append(port).append('}');
        }
        return "{\"country\":\"" + country + "\",\"flag\":\"" + country.substring(0, 2) + "\",\"vip\":" + vip
                + ",\"type\":" + type + ",\"servers\":[" + servers + "]}";
    }

    protected static String list(String... nodes) {
        return "[" + String.join(",", nodes) + "]";
    }

    /** Lets time pass on the main looper a frame at a time, so that view animations keep pace. */
    protected static void idle(long millis) {
        for (long step = 0; step < millis; step += FRAME) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
        }
    }

    /** Lets frames pass until the condition holds, for up to 10 s of real time. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle(FRAME);
            if (condition.call()) {
                return;
            }
        }
        assertTrue("timed out", condition.call());
    }

    protected static void awaitLoads() throws Exception {
        await(() -> !ServerListLoader.isRunning());
        // delivers the load's last broadcast and what its receiver posts
        idle(2 * FRAME);
    }

    /** Taps a view and lets the main looper run what the tap posts. */
    protected static void tap(View view) {
        view.performClick();
        idle(FRAME);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The main screen, connecting through its button to a node whose server is on that port. */
    protected static MainActivity connectingMain(int port) throws Exception {
        loadList(list(node("United States", false, 1, port)));
        MainActivity activity = startMain();
        tap(activity, R.id.connect_iv);
        idle(1500);
        return activity;
    }

    /** The main screen, connected through its button to a node whose server answers after a while. */
    protected MainActivity connectedMain() throws Exception {
        int port = closedPort();
        MainActivity activity = connectingMain(port);
        listen(port);
        await(() -> VpnClient.getInstance().isConnected());
        return activity;
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
