// Stand-in for the VPN SDK's full-screen ad (the maker's SDK and its ad networks can't be had): a
// test ad that shows as a full-screen dialog.
package co.allconnected.lib.ad.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class b {
    protected final Context context;
    protected final String placement;

    public b(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    /**
     * Shows the ad.
     */
    public void g() {
        TextView view = new TextView(context);
        view.setText("Test ad\n" + placement);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
        AdLog.log("show " + placement);
    }
}
