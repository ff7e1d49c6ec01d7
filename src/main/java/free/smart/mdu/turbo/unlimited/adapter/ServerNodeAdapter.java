package free.smart.mdu.turbo.unlimited.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.VpnNode;
import co.allconnected.lib.utils.VipUtils;

import free.smart.mdu.turbo.unlimited.R;
import free.smart.mdu.turbo.unlimited.c.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded nodes of one kind, VIP or free. A row shows the flag and country, and a lock on a VIP
 * node for a user who isn't VIP.
 */
public class ServerNodeAdapter extends BaseAdapter {
    private final Context context;
    private final boolean vip;
    private final List<VpnNode> nodes = new ArrayList<>();

    public ServerNodeAdapter(Context context, boolean vip) {
        this.context = context;
        this.vip = vip;
    }

    public List<VpnNode> getNodes() {
        return nodes;
    }

    /**
     * Drops the nodes it holds and takes those of its kind afresh from the VPN client.
     */
    public void reloadNodes() {
        nodes.clear();
        VpnClient client = VpnClient.getInstance();
        nodes.addAll(vip ? client.getVipNodes() : client.getFreeNodes());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return nodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_server_node, parent, false);
        VpnNode node = nodes.get(position);
        ((ImageView) view.findViewById(R.id.server_flag_iv)).setImageDrawable(AppUtils.getFlagDrawable(context, node.getFlag()));
        ((TextView) view.findViewById(R.id.server_country_tv)).setText(node.getCountry());
        view.findViewById(R.id.server_lock_iv).setVisibility(node.isVip() && !VipUtils.isVip() ? View.VISIBLE : View.GONE);
        return view;
    }
}
