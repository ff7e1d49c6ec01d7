// Stand-in for the VPN SDK's server node (the maker's SDK can't be had): one entry of the server
// list, a country's servers, parsed from the list's JSON (see README).
package co.allconnected.lib;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class VpnNode implements Serializable {
    private final String country;
    private final String flag;
    private final String area;
    private final boolean vip;
    private final int nodeType;
    private final List<InetSocketAddress> servers = new ArrayList<>();

    public VpnNode(JSONObject json) throws JSONException {
        country = json.optString("country");
        flag = json.optString("flag");
        area = json.optString("area");
        vip = json.optBoolean("vip");
        nodeType = json.optInt("type", 1);
        JSONArray list = json.optJSONArray("servers");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject server = list.getJSONObject(i);
            servers.add(InetSocketAddress.createUnresolved(server.getString("host"), server.getInt("port")));
        }
    }

    public String getCountry() {
        return country;
    }

    public String getFlag() {
        return flag;
    }

    public String getArea() {
        return area;
    }

    public boolean isVip() {
        return vip;
    }

    public int getNodeType() {
        return nodeType;
    }

    public int getServerCount() {
        return servers.size();
    }

    public List<InetSocketAddress> getServers() {
        return servers;
    }

    /**
     * The same place: flag, area and kind.
     */
    public boolean isSameNode(VpnNode other) {
        return other != null && TextUtils.equals(flag, other.flag) && TextUtils.equals(area, other.area) && vip == other.vip;
    }
}
