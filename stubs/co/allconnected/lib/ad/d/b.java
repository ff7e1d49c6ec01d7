// Stand-in for the VPN SDK's native ad (the maker's SDK and its ad networks can't be had): a test ad
// whose title and body the app lays out itself.
package co.allconnected.lib.ad.d;

import android.content.Context;

public class b extends co.allconnected.lib.ad.base.b {

    public b(Context context, String placement) {
        super(context, placement);
    }

    public String getTitle() {
        return "Test ad";
    }

    public String getBody() {
        return "A native test ad for " + placement;
    }
}
