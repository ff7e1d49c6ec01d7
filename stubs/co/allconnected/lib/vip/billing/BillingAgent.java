// Stand-in for the VPN SDK's billing agent (the maker's SDK and Google Play billing can't be had):
// every purchase ends unpaid.
package co.allconnected.lib.vip.billing;

import android.content.Context;
import android.widget.Toast;

public class BillingAgent {
    private final Context context;

    private BillingAgent(Context context) {
        this.context = context;
    }

    public static BillingAgent getInstance(Context context) {
        return new BillingAgent(context);
    }

    public void launchPurchase(String sku, String type) {
        Toast.makeText(context, "Billing is not available: " + sku + " not purchased", Toast.LENGTH_LONG).show();
    }
}
