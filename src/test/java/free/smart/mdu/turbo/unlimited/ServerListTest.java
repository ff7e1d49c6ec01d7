package free.smart.mdu.turbo.unlimited;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.VpnNode;
import co.allconnected.lib.utils.VipUtils;

import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.activity.ServerListActivity;
import free.smart.mdu.turbo.unlimited.activity.VipPurchaseActivity;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;
import free.smart.mdu.turbo.unlimited.core.SelectionState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ServerListTest extends AppTestBase {

    /** The server list as the main screen's label opens it. */
    private static ServerListActivity open(MainActivity main) throws Exception {
        tap(main, R.id.server_location_tv);
        return open(nextStarted(main));
    }

    private static ServerListActivity open(Intent intent) throws Exception {
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class, intent).setup().get();
        awaitLoads();
        idle(100);
        return activity;
    }

    private static ViewGroup page(ServerListActivity activity, int index) {
        return (ViewGroup) ((ViewPager) activity.findViewById(R.id.servers_view_pager)).getChildAt(index);
    }

    private static ListView nodes(ServerListActivity activity, int page) {
        ViewGroup swipe = (ViewGroup) page(activity, page).getChildAt(0);
        for (int i = 0; ; i++) {
            if (swipe.getChildAt(i) instanceof ListView) {
                return (ListView) swipe.getChildAt(i);
            }
        }
    }

    private static boolean showsRefresh(ServerListActivity activity, int page) {
        return page(activity, page).findViewById(R.id.layout_refresh).isShown();
    }

    private static void choose(ServerListActivity activity, int page, int position) {
        nodes(activity, page).performItemClick(null, position, position);
        idle(300);
    }

    private static VpnNode chosen(ServerListActivity activity) {
        return (VpnNode) shadowOf(activity).getResultIntent().getSerializableExtra("selected_node");
    }

    @Test
    public void servedListFillsBothPages() throws Exception {
        serveList(list(node("Japan", true, 1, 1), node("United States", false, 1, 1), node("Germany", false, 1, 1)));
        ServerListActivity activity = open(startMain());

        assertEquals(1, nodes(activity, 0).getAdapter().getCount());
        assertEquals(2, nodes(activity, 1).getAdapter().getCount());
        assertFalse(showsRefresh(activity, 0));
        assertFalse(showsRefresh(activity, 1));
    }

    @Test
    public void failedLoadEndsWithTheEmptyPageWhoseButtonLoadsAgain() throws Exception {
        serveList(null);
        ServerListActivity activity = open(startMain());
        assertTrue(showsRefresh(activity, 1));
        assertFalse(((SwipeRefreshLayout) nodes(activity, 1).getParent()).isRefreshing());

        servedList = list(node("Germany", false, 1, 1));
        tap(page(activity, 1).findViewById(R.id.layout_refresh));
        awaitLoads();
        assertEquals(1, nodes(activity, 1).getAdapter().getCount());
        assertFalse(showsRefresh(activity, 1));
    }

    @Test
    public void menuRefreshLoadsAgainAndStopsTheSpinner() throws Exception {
        serveList(list(node("Germany", false, 1, 1)));
        ServerListActivity activity = open(startMain());
        servedList = list(node("Germany", false, 1, 1), node("France", false, 1, 1));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_refresh_server));
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) nodes(activity, 1).getParent();
        assertTrue(spinner.isRefreshing());
        awaitLoads();
        assertFalse(spinner.isRefreshing());
        assertEquals(2, nodes(activity, 1).getAdapter().getCount());

        // a load that fails keeps the list that was there
        servedList = null;
        shadowOf(activity).clickMenuItem(R.id.action_refresh_server);
        awaitLoads();
        assertEquals(2, nodes(activity, 1).getAdapter().getCount());
    }

    @Test
    public void refreshWhileConnectedAsksToDisconnectFirst() throws Exception {
        int port = closedPort();
        listen(port);
        loadList(list(node("Germany", false, 1, port)));
        VpnClient.getInstance().connect(null);
        await(() -> VpnClient.getInstance().isConnected());
        ServerListActivity activity = open(startMain());
        int requests = listRequests.get();

        shadowOf(activity).clickMenuItem(R.id.action_refresh_server);
        assertEquals(activity.getString(R.string.network_disconnect_to_refresh),
                ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(VpnClient.getInstance().isConnected());
        idle(1000);
        awaitLoads();
        assertEquals(requests + 1, listRequests.get());
    }

    @Test
    public void chosenFreeNodeGoesBackToTheMainScreenWhichConnectsIt() throws Exception {
        loadList(list(node("Japan", true, 1, 1), node("Germany", false, 1, closedPort())));
        MainActivity main = startMain();
        ServerListActivity activity = open(main);

        choose(activity, 1, 0);
        assertTrue(activity.isFinishing());
        shadowOf(main).receiveResult(activity.getIntent(), shadowOf(activity).getResultCode(),
                shadowOf(activity).getResultIntent());
        assertEquals("Germany", ((TextView) main.findViewById(R.id.server_location_tv)).getText().toString());
        assertEquals("Germany", VpnClient.getInstance().getCurrentNode().getCountry());
        assertTrue(VpnClient.getInstance().isConnecting());
    }

    @Test
    public void choiceAfterTimeoutCountsTheChange() throws Exception {
        loadList(list(node("Germany", false, 1, 1)));
        ServerListActivity activity = open(new Intent(app(), ServerListActivity.class).putExtra("timeout", true));
        choose(activity, 1, 0);
        assertEquals(1, AppPrefs.getInstance().getTimeoutChangeServer());
    }

    @Test
    public void nodeOfTypeTwoReturnsTheSavedNode() throws Exception {
        loadList(list(node("Germany", false, 1, 1), node("Germany auto", false, 2, 1)));
        ServerListActivity activity = open(startMain());
        choose(activity, 1, 1);
        assertEquals("Germany", chosen(activity).getCountry());
        assertTrue(SelectionState.hasResult);
    }

    @Test
    public void nodesThatCannotBeChosen() throws Exception {
        int port = closedPort();
        listen(port);
        loadList(list(node("Japan", true, 1, 1), node("Germany", false, 1, port), node("France", false, 1)));
        ServerListActivity activity = open(startMain());

        // a locked VIP node
        choose(activity, 0, 0);
        Intent purchase = nextStarted(activity);
        assertEquals(VipPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("servers", purchase.getStringExtra("from"));
        // a node with no servers
        choose(activity, 1, 1);
        assertEquals(activity.getString(R.string.network_notify_refresh), ShadowToast.getTextOfLatestToast());
        // the node already connected
        SelectionState.selectedNode = VpnClient.getInstance().getFreeNodes().get(0);
        VpnClient.getInstance().connect(SelectionState.selectedNode);
        await(() -> VpnClient.getInstance().isConnected());
        choose(activity, 1, 0);
        assertEquals(activity.getString(R.string.network_same_server), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void vipUserWithoutVipNodesRefreshesOnce() throws Exception {
        VipUtils.setVip(true);
        loadList(list(node("Germany", false, 1, 1)));
        int requests = listRequests.get();
        open(startMain());
        idle(300);
        awaitLoads();
        assertEquals(requests + 1, listRequests.get());
        assertTrue(AppPrefs.getInstance().isVipDisconnectToRefresh());

        open(startMain());
        idle(300);
        awaitLoads();
        assertEquals(requests + 1, listRequests.get());
    }
}
