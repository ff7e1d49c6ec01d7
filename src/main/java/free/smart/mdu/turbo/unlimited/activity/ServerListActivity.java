/*
 * Shows the VPN server list as two swipeable tabs, VIP servers first and free servers second, and
 * returns the chosen node to the caller as the activity result. On start it either disconnects and
 * forces a refresh, when the VIP guide applies, or calls loadServers(false). loadServers ends in
 * one of three ways: a thread that waits for a loader already running, a RefreshTask that reuses
 * cached servers, or a ServerLoadReceiver that waits for a new forced load. Each path ends on the
 * main thread by stopping the page spinners and, where new data arrived, reloading both pages. A
 * tap on a row goes through selectNode to connectNode, which saves the choice, sets SelectionState
 * and finishes. The fields refreshRunning, vipListEmpty and vipRefreshing are shared between the
 * pages, the tasks and the lifecycle methods.
 */
package free.smart.mdu.turbo.unlimited.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.VpnNode;
import co.allconnected.lib.net.ServerListLoader;
import co.allconnected.lib.stat.StatAgent;
import co.allconnected.lib.utils.IntentActions;
import co.allconnected.lib.utils.VipUtils;
import co.allconnected.lib.utils.VpnData;
import co.allconnected.lib.vip.billing.BillingAgent;
import co.allconnected.lib.vip.stat.VipStatAgent;

import free.smart.mdu.turbo.unlimited.R;
import free.smart.mdu.turbo.unlimited.adapter.ServerNodeAdapter;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;
import free.smart.mdu.turbo.unlimited.b.TrialChecker;
import free.smart.mdu.turbo.unlimited.b.VipGuideChecker;
import free.smart.mdu.turbo.unlimited.c.AppUtils;
import free.smart.mdu.turbo.unlimited.c.ToastUtil;
import free.smart.mdu.turbo.unlimited.core.SelectionState;
import free.smart.mdu.turbo.unlimited.view.TabItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerListActivity extends BaseActivity {
    @BindView(R.id.servers_tab_layout)
    TabLayout serversTabLayout;
    @BindView(R.id.servers_view_pager)
    ViewPager serversViewPager;
    @BindView(R.id.guide_up_iv)
    ImageView guideUpIv;

    /**
     * Non-null only while a forced load is awaited, so loadServers does not start a second loader
     * while one is registered.
     */
    private ServerLoadReceiver receiver;
    private PageAdapter pagerAdapter;
    private Handler handler;
    /**
     * Set when a NodeLoaderThread starts and cleared by RefreshTask on the main thread, so only
     * one waiting thread runs at a time.
     */
    private boolean refreshRunning;
    /**
     * Read once in onResume and then cleared; when set, that resume connects to this node instead
     * of refreshing the pages.
     */
    private VpnNode pendingNode;
    /**
     * Written only by the VIP page's updateEmptyState; when true, onResume does not schedule the
     * guide arrow.
     */
    private boolean vipListEmpty;
    private boolean vipRefreshing;
    /**
     * Non-null once the guide has been scheduled, so the arrow animation is posted at most once
     * until onDestroy clears it.
     */
    private GuideRunnable guideRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the main thread, so work that the loader thread and onStart post through it
        // runs on the UI thread.
        handler = new Handler();
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_servers, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null && item.getItemId() == R.id.action_refresh_server) {
            refreshServers("action_bar");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps each custom TabItemView's checked state in step with the pager: tab i is checked only
     * when i equals the selected position. Tabs with no custom view are skipped.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < serversTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = serversTabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }

                View view = tab.getCustomView();
                if (view instanceof TabItemView) {
                    ((TabItemView)view).setChecked(i == position);
                }
            }
        }
    };

    private void setupTabs() {
        pagerAdapter = new PageAdapter();
        // Called before the adapter is attached, so that both pages start in their resting state:
        // the empty view or the list, chosen from the data they hold now.
        pagerAdapter.stopRefreshing();
        serversViewPager.setAdapter(pagerAdapter);

        // These three listeners link the two views both ways: swiping the pager moves the tab
        // indicator, and tapping a tab moves the pager.
        serversViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(serversTabLayout));
        serversViewPager.addOnPageChangeListener(pageChangeListener);
        serversTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(serversViewPager));
        
        // One custom tab per page. The first tab starts checked to match the pager's first page,
        // position 0.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = serversTabLayout.newTab();
            tab.setCustomView(new TabItemView(this, pagerAdapter.getPageTitle(i), i == 0));
            serversTabLayout.addTab(tab);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Disconnects first because refreshServers would otherwise show the disconnect dialog. The
        // forced refresh then runs 300 ms later on the handler.
        if (VipGuideChecker.shouldShowVipGuide()) {
            VpnClient.getInstance().disconnect();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshServers("vip");
                    // Read by ServerLoadReceiver when the load finishes, so it only has to be set
                    // before that broadcast arrives.
                    vipRefreshing = true;
                    StatAgent.onEvent(context, "stat_5_7_0_refresh_server_for_vip", "action", "start");
                }
            }, 300);
        } else {
            // Not forced, so loadServers can reuse VpnData.servers if it is already filled.
            loadServers(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The node is connected after a 200 ms delay. The early return skips the page reload and
        // the guide on this resume.
        if (pendingNode != null) {
            handler.postDelayed(new ConnectTask(pendingNode), 200);
            pendingNode = null;
            return;
        }
        // Reloads both adapters and recomputes their empty state, which also updates vipListEmpty
        // before the check below.
        pagerAdapter.refreshAll();

        // Hidden on every resume and made visible again only by GuideRunnable.
        guideUpIv.setVisibility(View.INVISIBLE);
        if (guideRunnable == null && !vipListEmpty) {
            guideRunnable = new GuideRunnable();
            new Handler().postDelayed(guideRunnable, 500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterLoadReceiver();

        guideRunnable = null;
    }

    private void unregisterLoadReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Picks one of three paths. If the loader is running, a thread waits for it and then reloads
     * the pages. If the call is not forced and servers are cached, only the spinners are stopped.
     * Otherwise, if no receiver is registered, it listens for load-step broadcasts and starts a
     * forced loader. When a receiver already exists nothing happens, because that load's broadcast
     * will end the refresh. Example: onStart with cached servers gives force=false and servers
     * non-null, so RefreshTask(false) runs.
     */
    private void loadServers(boolean force) {
        if (ServerListLoader.isRunning()) {
            new NodeLoaderThread().start();
        } else if (!force && VpnData.servers != null) {
            handler.post(new RefreshTask(false));
        } else if (receiver == null) {
            receiver = new ServerLoadReceiver();
            registerReceiver(receiver, new IntentFilter(IntentActions.getLoadStepAction()));
            new ServerListLoader(this).setForceRefresh(true).start();
        }
    }

    /**
     * Used while the VPN is connected. On confirm it disconnects and calls refreshServers again
     * with the same source 1000 ms later. That call checks isConnected again and shows this dialog
     * again if the VPN is still connected.
     */
    private void showRefreshDialog(final String from) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VpnClient.getInstance().disconnect();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshServers(from);
                    }
                }, 1000);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.network_disconnect_to_refresh);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.network_disconnect, listener);
        builder.show();

        // Clears any spinner that a pull-down already started, since no load runs unless the user
        // confirms.
        pagerAdapter.stopRefreshing();
    }

    /**
     * Shared by the empty view's refresh button and the VIP page's try-free banner; the clicked
     * view's id picks the action.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_refresh) {
                refreshServers("refresh_btn");
            } else if (v.getId() == R.id.server_try_free_tv) {
                BillingAgent.getInstance(ServerListActivity.this).launchPurchase("vpn_sub_1month_trial", "subs");
                VipStatAgent.onEvent("vip_guide_click");
            }
        }
    };

    private void openVipPurchase() {
        startActivity(new Intent(this, VipPurchaseActivity.class).putExtra("from", "servers"));
    }

    private void reportClickServer(String action) {
        Map<String, String> data = new HashMap<>();
        data.put("action", action);
        StatAgent.onEvent(getBaseContext(), "stat_3_4_0_click_server", data);
    }

    /**
     * While connected it asks to disconnect first. Otherwise it shows spinners on both pages,
     * forces a load and reports the `from` source tag.
     */
    private void refreshServers(String from) {
        if (VpnClient.getInstance().isConnected()) {
            showRefreshDialog(from);
        } else {
            pagerAdapter.startRefreshing();
            loadServers(true);

            Map<String, String> data = new HashMap<>();
            data.put("from", from);
            StatAgent.onEvent(getBaseContext(), "stat_3_4_3_server_refresh", data);
        }
    }

    /**
     * Saves the chosen node's country, flag, area and VIP flag to AppPrefs, then hands a node back
     * through setResult and finishes the activity.
     */
    private void connectNode(VpnNode node) {
        AppPrefs appPrefs = AppPrefs.getInstance();
        appPrefs.setCheckedCountry(node.getCountry());
        appPrefs.setCheckedFlag(node.getFlag());
        appPrefs.setCheckedArea(node.getArea());
        appPrefs.setCheckedVip(node.isVip());
        appPrefs.setCheckedServer(true);

        Intent intent = this.getIntent();
        // Only when the caller passed the "timeout" extra: the stored counter goes up by one and
        // is reported, so a stored 2 is saved and sent as "3".
        if (intent != null && intent.getBooleanExtra("timeout", false)) {
            Map<String, String> data = new HashMap<>();
            int num = appPrefs.getTimeoutChangeServer() + 1;
            appPrefs.setTimeoutChangeServer(num);
            data.put("changed", String.valueOf(num));
            StatAgent.onEvent(getBaseContext(), "stat_3_2_0_vpn_timeout", data);
        }

        reportClickServer(node.isVip() ? "click_vip_server" : "click_free_server");
        // For node type 2, the result carries the node from AppUtils.getVpnNode chosen by the VIP
        // flag, not the tapped node, and SelectionState records that a result exists. Any other
        // type returns the tapped node and stores it in SelectionState.selectedNode.
        if (node.getNodeType() == 2) {
            SelectionState.hasResult = true;
            SelectionState.isFree = !node.isVip();
            Intent it = new Intent();
            it.putExtra("selected_node", AppUtils.getVpnNode(node.isVip()));
            setResult(Activity.RESULT_OK, it);
            finish();
        } else {
            SelectionState.hasResult = false;
            SelectionState.isFree = false;
            SelectionState.selectedNode = node;
            Intent it = new Intent();
            it.putExtra("selected_node", node);
            setResult(Activity.RESULT_OK, it);
            finish();
        }
    }

    /**
     * When not connected, any node is accepted. When connected, tapping the node that
     * SelectionState.selectedNode already holds only shows a toast and stays on this screen.
     */
    private void selectNode(VpnNode node) {
        if (!VpnClient.getInstance().isConnected()) {
            connectNode(node);
            return;
        }

        // vpn connected
        if (node.isSameNode(SelectionState.selectedNode)) {
            ToastUtil.getInstance().showToastRes(context, R.string.network_same_server);
        } else {
            connectNode(node);
        }
    }

    /**
     * Holds two pages created once and reused. instantiateItem and destroyItem add and remove the
     * same view instances, so a page keeps its list and state while off-screen, and
     * isViewFromObject can compare by identity.
     */
    private class PageAdapter extends PagerAdapter {
        private ServerPage[] pages;

        private PageAdapter() {
            pages = new ServerPage[2];
            // Index 0 is the VIP page and index 1 the free page; getPageTitle relies on this
            // order.
            pages[0] = new ServerPage(context, true);
            pages[1] = new ServerPage(context, false);
        }

        private void refreshAll() {
            for (ServerPage page : pages) {
                page.refresh();
            }
        }

        private void stopRefreshing() {
            for (ServerPage page : pages) {
                page.setLoading(false);
            }
        }

        private void startRefreshing() {
            for (ServerPage page : pages) {
                page.setLoading(true);
            }
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(pages[position]);
            return pages[position];
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(pages[position]);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.main_fast) : getString(R.string.network_free_server);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Stacks the node list, the empty view and, when present, a try-free banner in one
     * FrameLayout, and switches between them by visibility.
     */
    private class ServerPage extends FrameLayout {
        private ServerListView nodeList;
        private View emptyView;
        private View tryFreeView;
        private boolean isVipPage;

        @SuppressLint("InflateParams")
        public ServerPage(Context context, boolean vip) {
            super(context);

            nodeList = new ServerListView(context, vip);
            emptyView = LayoutInflater.from(context).inflate(R.layout.layout_server_empty, null);
            emptyView.findViewById(R.id.layout_refresh).setOnClickListener(emptyClickListener);

            isVipPage = vip;
            addView(nodeList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(emptyView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            // The banner is added only to the VIP page, for a non-VIP user with a trial available.
            // This is checked once, when the page is built.
            if (vip && !VipUtils.isVip() && TrialChecker.isTrialAvailable(context)) {
                tryFreeView = LayoutInflater.from(context).inflate(R.layout.layout_try_free, null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                int sideMargin = AppUtils.dpToPx(context, 16);
                // 16 dp margins on the sides and 24 dp at the bottom, with the banner anchored to
                // the bottom.
                lp.setMargins(sideMargin, 0, sideMargin, AppUtils.dpToPx(context, 24));
                addView(tryFreeView, lp);

                tryFreeView.findViewById(R.id.server_try_free_tv).setOnClickListener(emptyClickListener);
            }
        }

        public void refresh() {
            nodeList.reloadNodes();
            updateEmptyState();
        }

        /**
         * While loading, the list is forced visible, so the spinner shows even over an empty list.
         * When loading stops, visibility is recomputed from the data, and then the spinner state
         * is applied.
         */
        public void setLoading(boolean loading) {
            if (loading) {
                emptyView.setVisibility(GONE);
                nodeList.setVisibility(VISIBLE);
                if (tryFreeView != null) {
                    tryFreeView.setVisibility(VISIBLE);
                }
            } else {
                updateEmptyState();
            }
            nodeList.setRefreshing(loading);
        }

        /**
         * Besides toggling the three views, the VIP page mirrors its result into vipListEmpty.
         */
        public void updateEmptyState() {
            if (isListEmpty()) {
                emptyView.setVisibility(VISIBLE);
                nodeList.setVisibility(GONE);
                if (tryFreeView != null) {
                    tryFreeView.setVisibility(GONE);
                }

                if (isVipPage) {
                    vipListEmpty = true;
                }
            } else {
                emptyView.setVisibility(GONE);
                nodeList.setVisibility(VISIBLE);
                if (tryFreeView != null) {
                    tryFreeView.setVisibility(VISIBLE);
                }

                if (isVipPage) {
                    vipListEmpty = false;
                }
            }
        }

        /**
         * The list counts as empty unless a node has a non-empty flag and either has servers or is
         * a VIP node while the user is not VIP. Example: for a non-VIP user, a flagged VIP node
         * with 0 servers counts as content; for a VIP user the same node does not. Nodes with no
         * flag never count.
         */
        private boolean isListEmpty() {
            if (nodeList.getNodeCount() <= 0) {
                return true;
            }

            List<VpnNode> nodes = nodeList.getNodes();
            if (nodes == null || nodes.size() == 0) {
                return true;
            }

            boolean limitVip = !VipUtils.isVip();
            boolean empty = true;
            for (VpnNode node : nodes) {
                if (!TextUtils.isEmpty(node.getFlag())) {
                    if (node.getServerCount() > 0 || (node.isVip() && limitVip)) {
                        empty = false;
                        break;
                    }
                }
            }
            return empty;
        }
    }

    /**
     * A pull-to-refresh wrapper around a ListView of one page's nodes. Pulling down calls
     * refreshServers("pull_down").
     */
    private class ServerListView extends SwipeRefreshLayout {
        private ListView listView;
        private ServerNodeAdapter adapter;

        private SwipeRefreshLayout.OnRefreshListener refreshListener = new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshServers("pull_down");
            }
        };

        private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the adapter's range are ignored.
                if (position < 0 || position >= adapter.getCount()) {
                    return;
                }

                VpnNode node = (VpnNode) adapter.getItem(position);
                // A VIP node tapped by a non-VIP user opens the purchase screen. A node with no
                // servers shows a hint to refresh. Only the remaining nodes reach selectNode.
                if (node.isVip() && !VipUtils.isVip()) {
                    openVipPurchase();
                } else {
                    if (node.getServerCount() <= 0) {
                        Toast.makeText(context, R.string.network_notify_refresh, Toast.LENGTH_LONG).show();
                    } else {
                        selectNode(node);
                    }
                }
            }
        };

        public ServerListView(Context context, boolean vip) {
            super(context);
            setBackgroundColor(getResources().getColor(android.R.color.white));

            listView = new ListView(getContext());
            adapter = new ServerNodeAdapter(context, vip);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            listView.setOnItemClickListener(itemClickListener);
            addView(listView);
            setOnRefreshListener(refreshListener);
        }

        public int getNodeCount() {
            return adapter.getCount();
        }

        public List<VpnNode> getNodes() {
            return adapter.getNodes();
        }

        public void reloadNodes() {
            adapter.reloadNodes();
        }
    }

    /**
     * start() runs the thread only when refreshRunning is false, so repeated calls while the
     * loader runs leave a single waiting thread. run() polls every 100 ms until the loader stops,
     * then posts a reloading RefreshTask. An interrupt ends the wait early, and the task is still
     * posted.
     */
    private class NodeLoaderThread extends Thread {
        @Override
        public synchronized void start() {
            if (!refreshRunning) {
                super.start();
                refreshRunning = true;
            }
        }

        @Override
        public void run() {
            try {
                while (ServerListLoader.isRunning()) {
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            handler.post(new RefreshTask(true));
        }
    }

    /**
     * Runs on the main thread. It clears refreshRunning and stops all spinners; it reloads page
     * data only when constructed with true, which happens after waiting for a loader, not when
     * cached data was reused.
     */
    private class RefreshTask implements Runnable {
        private boolean reloadPages = false;

        private RefreshTask(boolean reload) {
            this.reloadPages = reload;
        }

        @Override
        public void run() {
            refreshRunning = false;
            pagerAdapter.stopRefreshing();
            if (reloadPages) {
                pagerAdapter.refreshAll();
            }
        }
    }

    /**
     * Acts only on broadcasts whose step equals 104 and ignores the rest. It unregisters first,
     * which nulls receiver so later loadServers calls can start a new load.
     */
    private class ServerLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int step = intent.getIntExtra("step", 0);
            if (step == 104) {
                unregisterLoadReceiver();
                pagerAdapter.stopRefreshing();
                pagerAdapter.refreshAll();

                // Only for the refresh started by the VIP guide in onStart. It saves a pref flag
                // and reports whether the fresh list contains VIP nodes.
                if (vipRefreshing) {
                    vipRefreshing = false;
                    AppPrefs.getInstance().setVipDisconnectToRefresh(true);

                    List<VpnNode> vipNodes = VpnClient.getInstance().getVipNodes();
                    if (vipNodes.size() > 0) {
                        StatAgent.onEvent(context, "stat_5_7_0_refresh_server_for_vip", "action", "finish_with_vip_servers");
                    } else {
                        StatAgent.onEvent(context, "stat_5_7_0_refresh_server_for_vip", "action", "finish_no_vip_servers");
                    }
                }
            }
        }
    }

    /**
     * Lets connectNode run later from the handler queue, as onResume does with the pending node.
     */
    private class ConnectTask implements Runnable {
        private VpnNode node;

        private ConnectTask(VpnNode node) {
            this.node = node;
        }

        @Override
        public void run() {
            connectNode(node);
        }
    }

    /**
     * Makes the guide arrow visible and plays its guide_up animation; onResume hides it again on
     * each resume.
     */
    private class GuideRunnable implements Runnable {
        @Override
        public void run() {
            guideUpIv.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.guide_up);
            guideUpIv.startAnimation(animation);
        }
    }

    /**
     * Its layout must contain the servers_tab_layout, servers_view_pager and guide_up_iv ids that
     * the view binding requires.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_server_list;
    }
}
