// Stand-in for the VPN SDK's server list loader (the maker's SDK and servers can't be had): fetches
// the JSON list from the URL in the manifest's SERVER_LIST_URL meta-data (see README) on its own
// thread, fills VpnData.servers and broadcasts step 104 when it ends, whether it worked or not.
package co.allconnected.lib.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.allconnected.lib.VpnNode;
import co.allconnected.lib.ad.util.MetaDataUtils;
import co.allconnected.lib.utils.IntentActions;
import co.allconnected.lib.utils.VpnData;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerListLoader extends Thread {
    private static final AtomicInteger running = new AtomicInteger();
    private final Context context;
    private boolean forceRefresh;

    public ServerListLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isRunning() {
        return running.get() > 0;
    }

    /**
     * Without force, a list already loaded is kept.
     */
    public ServerListLoader setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    @Override
    public synchronized void start() {
        running.incrementAndGet();
        super.start();
    }

    @Override
    public void run() {
        try {
            if (forceRefresh || VpnData.servers == null) {
                VpnData.servers = load(MetaDataUtils.getMetaData(context, "SERVER_LIST_URL"));
            }
        } catch (Exception e) {
            Log.w("ServerListLoader", "server list not loaded", e);
        } finally {
            context.sendBroadcast(new Intent(IntentActions.getLoadStepAction())
                    .setPackage(context.getPackageName()).putExtra("step", 104));
            running.decrementAndGet();
        }
    }

    private static List<VpnNode> load(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        JSONArray json = new JSONArray(body.toString("UTF-8"));
        List<VpnNode> nodes = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            nodes.add(new VpnNode(json.getJSONObject(i)));
        }
        return nodes;
    }
}
