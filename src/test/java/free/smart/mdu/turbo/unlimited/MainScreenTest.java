package free.smart.mdu.turbo.unlimited;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.ad.util.PromotionUtils;
import co.allconnected.lib.fb.activity.ACFeedbackActivity;

import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.activity.ServerListActivity;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;
import free.smart.mdu.turbo.unlimited.b.DialogHelper;
import free.smart.mdu.turbo.unlimited.c.AnimUtils;
import free.smart.mdu.turbo.unlimited.c.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void connectSweepsThenShowsConnectedStateAndNotification() throws Exception {
        int port = closedPort();
        MainActivity activity = connectingMain(port);
        assertTrue(VpnClient.getInstance().isConnecting());
        assertEquals(View.VISIBLE, visibility(activity, R.id.connecting_progress));

        listen(port);
        await(() -> VpnClient.getInstance().isConnected());
        idle(1000);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.connecting_progress));
        assertEquals(View.VISIBLE, visibility(activity, R.id.top_helmet_iv));
        assertEquals(1, shadowOf(notifications()).size());
        assertEquals("VPN Client", shadowOf(shadowOf(notifications()).getAllNotifications().get(0)).getContentTitle());
    }

    @Test
    public void tapWhileConnectingStopsTheClient() throws Exception {
        MainActivity activity = connectingMain(closedPort());
        assertTrue(VpnClient.getInstance().isConnecting());

        tap(activity, R.id.connect_iv);
        idle(100);
        assertFalse(VpnClient.getInstance().isConnecting());
        assertEquals(View.INVISIBLE, visibility(activity, R.id.connecting_progress));

        // A cancel within the first second: the sweep that was due then never starts nor times out.
        tap(activity, R.id.connect_iv);
        idle(500);
        tap(activity, R.id.connect_iv);
        idle(32000);
        assertEquals(View.INVISIBLE, visibility(activity, R.id.connecting_progress));
        assertEquals(0, AppPrefs.getInstance().getFailedTimes());
        assertNull(latestDialog());
    }

    @Test
    public void tapWhileConnectedDisconnectsAndResetsTheScreen() throws Exception {
        MainActivity activity = connectedMain();
        idle(8000);
        assertEquals(View.VISIBLE, visibility(activity, R.id.connected_ad_layout));

        tap(activity, R.id.connect_iv);
        idle(2500);
        assertFalse(VpnClient.getInstance().isConnected());
        assertEquals(View.GONE, visibility(activity, R.id.connected_ad_layout));
        assertEquals(View.INVISIBLE, visibility(activity, R.id.top_helmet_iv));
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void timeoutsBringTheFailureDialogsAndTheirActions() throws Exception {
        MainActivity activity = connectingMain(closedPort());
        idle(32000);
        assertEquals(1, AppPrefs.getInstance().getFailedTimes());
        assertEquals("Retry", latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
        tap(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(VpnClient.getInstance().isConnecting());

        idle(32000);
        // The second failure offers the promotion, which opens the store.
        tap(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("market://details?id=com.example.promoted", nextStarted(activity).getDataString());

        tap(activity, R.id.connect_iv);
        idle(32000);
        assertEquals("Change", latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        tap(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        Intent change = nextStarted(activity);
        assertEquals(ServerListActivity.class.getName(), change.getComponent().getClassName());
        assertTrue(change.getBooleanExtra("timeout", false));

        tap(activity, R.id.connect_iv);
        idle(32000);
        tap(latestDialog().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(ACFeedbackActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void promotionOpensItsTrackingLinkAndTheStoreOpensFromTheApplication() throws Exception {
        PromotionUtils.trackUrl = "https://example.com/track";
        MainActivity activity = startMain();
        DialogHelper.showFailedDialog(activity, 2, null);
        tap(latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("https://example.com/track", nextStarted(activity).getDataString());

        AppUtils.openStore(app(), "com.example.promoted");
        assertEquals("market://details?id=com.example.promoted", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void fadesHideAndShowAsNamed() {
        View view = new View(app());
        AnimUtils.fadeOutShort(view);
        assertEquals(View.INVISIBLE, view.getVisibility());
        AnimUtils.fadeInShort(view);
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void connectWithNoUsableNodeShowsTheServerTip() throws Exception {
        loadList(list(node("Japan", false, 1)));
        MainActivity activity = startMain();
        tap(activity, R.id.connect_iv);
        idle(100);
        assertEquals(activity.getString(R.string.error_tips_server_error), ShadowToast.getTextOfLatestToast());
        assertFalse(VpnClient.getInstance().isConnecting());
    }

    @Test
    public void labelShowsTheChosenNode() throws Exception {
        loadList(list(node("Japan", true, 1, closedPort()), node("Germany", false, 1, closedPort())));
        MainActivity activity = startMain();
        TextView label = activity.findViewById(R.id.server_location_tv);
        assertEquals(activity.getString(R.string.optimal_location), label.getText().toString());

        tap(label);
        shadowOf(activity).receiveResult(nextStarted(activity), MainActivity.RESULT_OK,
                new Intent().putExtra("selected_node", VpnClient.getInstance().getVipNodes().get(0)));
        assertEquals("VIP - Japan", label.getText().toString());
        idle(100);
        tap(label);
        shadowOf(activity).receiveResult(nextStarted(activity), MainActivity.RESULT_OK,
                new Intent().putExtra("selected_node", VpnClient.getInstance().getFreeNodes().get(0)));
        assertEquals("Germany", label.getText().toString());
    }
}
