/*
 * Robolectric tests of what free and VIP users see: the ads, the VIP artwork and purchase
 * entrance, the rating prompt after repeated connections, the purchase screen, the server list's
 * try-free banner and the block dialog. Activities are started through AppTestBase helpers such as
 * startMain, connectedMain, nextStarted and tap, and idle lets delayed work run for the given
 * time. VipUtils.setVip is called before the activity it should affect is built, because the
 * assertions depend on the state that activity reads when it starts.
 */
package free.smart.mdu.turbo.unlimited;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.allconnected.lib.fb.activity.ACFeedbackActivity;
import co.allconnected.lib.utils.VipUtils;

import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.activity.ServerListActivity;
import free.smart.mdu.turbo.unlimited.activity.VipPurchaseActivity;
import free.smart.mdu.turbo.unlimited.b.DialogHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class VipAdsRatingTest extends AppTestBase {

    /** Full-screen ads: the dialogs that aren't alerts. */
    private static int fullAdsShown() {
        int count = 0;
        // The full-screen ad from co.allconnected.lib.ad.base.b.g is shown as a plain Dialog,
        // while the app's prompts are AlertDialogs, so each kind can be counted apart.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the support-library AlertDialog is excluded. A framework
            // android.app.AlertDialog is not a subclass of it, so one would be counted as an ad.
            count += dialog instanceof AlertDialog ? 0 : 1;
        }
        return count;
    }

    @Test
    public void freeUserSeesTheNativeAdAndOneFullScreenAd() throws Exception {
        MainActivity activity = connectedMain();
        // Waits six seconds of delayed work after connecting, so the ads have had time to appear.
        idle(6000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.connected_ad_layout).getVisibility());
        // "Test ad" is the fixed title that co.allconnected.lib.ad.d.b.getTitle returns for a
        // native placement.
        assertEquals("Test ad", ((TextView) activity.findViewById(R.id.native_ad_title_tv)).getText().toString());
        // The earth image is made INVISIBLE while the native ad is up, so it still keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.earth_iv).getVisibility());
        assertEquals(1, fullAdsShown());
    }

    @Test
    public void vipUserSeesNoAdsAndGetsVipHelmets() throws Exception {
        // VIP is set before connectedMain so the main screen is built as a VIP user's.
        VipUtils.setVip(true);
        MainActivity activity = connectedMain();
        idle(6000);
        // GONE rather than INVISIBLE, so for a VIP user the ad layout takes up no space at all.
        assertEquals(View.GONE, activity.findViewById(R.id.connected_ad_layout).getVisibility());
        assertEquals(0, fullAdsShown());
        // getCreatedFromResId gives the resource the drawable was loaded from, which shows that
        // the VIP helmet artwork was chosen and not only some image.
        assertEquals(R.drawable.bg_helmet_left_vip,
                shadowOf(((ImageView) activity.findViewById(R.id.left_helmet_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.buy_vip_entrance_layout).getVisibility());
    }

    @Test
    public void ratingPromptComesWhenDueAndItsFeedbackOpensFeedback() throws Exception {
        MainActivity activity = connectedMain();
        // The loop runs with connection set to 1 and then 2. Before each pass the prompt must
        // still be absent, both after the connection that connectedMain makes and after the one
        // the first pass ends with.
        for (int connection = 1; connection < 3; connection++) {
            idle(3000);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("rate_conn_succ"));
            tap(activity, R.id.connect_iv);
            idle(3000);
            tap(activity, R.id.connect_iv);
        }
        // Only after the second pass, and a slightly longer wait of 3.5 s, must the fragment
        // tagged rate_conn_succ exist.
        idle(3500);
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rate_conn_succ");
        // The cast requires the prompt to be built as a support AlertDialog, whose neutral button
        // is the one that leads to feedback.
        tap(((AlertDialog) prompt.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals(ACFeedbackActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void vipEntranceOpensThePurchaseWhichLeavesTheUserUnpaid() throws Exception {
        MainActivity main = startMain();
        tap(main, R.id.buy_vip_entrance_layout);
        Intent intent = nextStarted(main);
        // The purchase screen is told where it was opened from by the "from" extra, which is
        // "main" for this entrance.
        assertEquals("main", intent.getStringExtra("from"));
        VipPurchaseActivity purchase = Robolectric.buildActivity(VipPurchaseActivity.class, intent).setup().get();

        // The test only requires that buying shows a toast naming the one-month trial subscription
        // and that VipUtils still reports a non-VIP user afterwards.
        tap(purchase, R.id.vip_purchase_btn);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("vpn_sub_1month_trial"));
        assertFalse(VipUtils.isVip());
    }

    private static View tryFreeBanner() throws Exception {
        // A new list screen is built on each call so the banner reflects the current country and
        // VIP state. idle(100) runs the work it posts on start.
        ServerListActivity activity = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        idle(100);
        // findViewById gives null when no view has that id, so a null here means the banner is
        // absent from the screen, not merely hidden.
        return activity.findViewById(R.id.server_try_free_tv);
    }

    @Test
    public void tryFreeBannerShowsWhileATrialIsAllowed() throws Exception {
        loadList(list(node("Japan", true, 1, 1)));
        View banner = tryFreeBanner();
        assertTrue(banner.isShown());
        // Tapping the banner leads to the same toast naming the one-month trial subscription.
        tap(banner);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("vpn_sub_1month_trial"));

        // the default online config has no trial in CN, whatever the case of the network's country
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkCountryIso("cn");
        assertNull(tryFreeBanner());
        // The country is set back to "us" before VIP is turned on, so the second null comes from
        // VIP alone and not from the country.
        shadowOf(telephony).setNetworkCountryIso("us");
        VipUtils.setVip(true);
        assertNull(tryFreeBanner());
    }

    @Test
    public void blockDialogClosesOnlyWithOk() {
        MainActivity activity = startMain();
        DialogHelper.showBlockDialog(activity);
        AlertDialog dialog = latestDialog();
        // Back does not close the dialog, so it cannot be cancelled that way.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Only the positive button closes the dialog.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
    }
}
