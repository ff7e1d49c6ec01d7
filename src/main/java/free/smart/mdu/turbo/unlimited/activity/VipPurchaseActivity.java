package free.smart.mdu.turbo.unlimited.activity;

import android.os.Bundle;
import android.view.View;

import co.allconnected.lib.vip.billing.BillingAgent;

import free.smart.mdu.turbo.unlimited.R;

/**
 * Offers the VIP subscription and starts its purchase.
 */
public class VipPurchaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.vip_purchase_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillingAgent.getInstance(VipPurchaseActivity.this).launchPurchase("vpn_sub_1month_trial", "subs");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_purchase;
    }
}
