/*
 * Looks up each VpnStatusView field by id in the inflated layout and casts it to the declared
 * type. Four of those views also get debounced click listeners that forward to onViewClicked. The
 * constructor does the binding, and unbind undoes it: it nulls the fields and detaches the
 * listeners, and it may run only once.
 */
package free.smart.mdu.turbo.unlimited.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import free.smart.mdu.turbo.unlimited.R;

public class VpnStatusView_ViewBinding implements Unbinder {
    private VpnStatusView target;

    /**
     * These four clickable views are kept so unbind can detach their listeners.
     */
    private View connectIvView;
    private View buyVipEntranceLayoutView;
    private View serverLocationTvView;
    private View earthIvView;

    @UiThread
    public VpnStatusView_ViewBinding(VpnStatusView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing. The quoted description names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.server_location_tv, "field 'serverLocationTv' and method 'onViewClicked'");
        target.serverLocationTv = Utils.castView(view, R.id.server_location_tv, "field 'serverLocationTv'", TextView.class);
        serverLocationTvView = view;
        // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
        // rapid double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.earth_iv, "field 'earthIv' and method 'onViewClicked'");
        target.earthIv = Utils.castView(view, R.id.earth_iv, "field 'earthIv'", RotatingImageView.class);
        earthIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views with no click handler are looked up and cast in one call.
        target.earthPendantIv = Utils.findRequiredViewAsType(source, R.id.earth_pendant_iv, "field 'earthPendantIv'", ImageView.class);
        target.shadowIv = Utils.findRequiredViewAsType(source, R.id.shadow_iv, "field 'shadowIv'", ImageView.class);
        target.topHelmetIv = Utils.findRequiredViewAsType(source, R.id.top_helmet_iv, "field 'topHelmetIv'", ImageView.class);
        target.leftHelmetIv = Utils.findRequiredViewAsType(source, R.id.left_helmet_iv, "field 'leftHelmetIv'", ImageView.class);
        target.rightHelmetIv = Utils.findRequiredViewAsType(source, R.id.right_helmet_iv, "field 'rightHelmetIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.connect_iv, "field 'connectIv' and method 'onViewClicked'");
        target.connectIv = Utils.castView(view, R.id.connect_iv, "field 'connectIv'", ImageView.class);
        connectIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.eyeIv = Utils.findRequiredViewAsType(source, R.id.eye_iv, "field 'eyeIv'", ImageView.class);
        target.connectingProgress = Utils.findRequiredViewAsType(source, R.id.connecting_progress, "field 'connectingProgress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.buy_vip_entrance_layout, "field 'buyVipEntranceLayout' and method 'onViewClicked'");
        target.buyVipEntranceLayout = Utils.castView(view, R.id.buy_vip_entrance_layout, "field 'buyVipEntranceLayout'", FrameLayout.class);
        buyVipEntranceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both tip views are cast to ImageView, which matches their field types despite the names.
        target.statusTipsTv = Utils.findRequiredViewAsType(source, R.id.status_tips_tv, "field 'statusTipsTv'", ImageView.class);
        target.connectedTipsTv = Utils.findRequiredViewAsType(source, R.id.connected_tips_tv, "field 'connectedTipsTv'", ImageView.class);
        target.connectedAdLayout = Utils.findRequiredViewAsType(source, R.id.connected_ad_layout, "field 'connectedAdLayout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VpnStatusView target = this.target;
        // A second call throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a re-entrant or repeated call hits the check above.
        this.target = null;

        target.serverLocationTv = null;
        target.earthIv = null;
        target.earthPendantIv = null;
        target.shadowIv = null;
        target.topHelmetIv = null;
        target.leftHelmetIv = null;
        target.rightHelmetIv = null;
        target.connectIv = null;
        target.eyeIv = null;
        target.connectingProgress = null;
        target.buyVipEntranceLayout = null;
        target.statusTipsTv = null;
        target.connectedTipsTv = null;
        target.connectedAdLayout = null;

        // Detaching the listeners stops clicks from reaching the unbound target, whose fields are
        // now null.
        serverLocationTvView.setOnClickListener(null);
        serverLocationTvView = null;
        earthIvView.setOnClickListener(null);
        earthIvView = null;
        connectIvView.setOnClickListener(null);
        connectIvView = null;
        buyVipEntranceLayoutView.setOnClickListener(null);
        buyVipEntranceLayoutView = null;
    }
}
