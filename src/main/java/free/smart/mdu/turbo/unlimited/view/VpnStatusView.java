/*
 * Shows VPN connection state in a ConstraintLayout: dispatchState maps numeric codes to idle,
 * connecting, connected, failed and toast views. A connect runs a two-phase progress sweep, and if
 * the sweep reaches max before vpnClient reports connected, it is counted as a timeout and the
 * failure dialog appears. The connected path fills the bar, slides the helmets out, and then
 * queues delayed handler messages that poll b_2 and e for objects to present. The handler,
 * connectingAnimator, fullAdShown and firstAdAttempt are shared across these steps, so resetStatus
 * must drop pending tasks and listeners before a stale attempt can move the view forward.
 */
package free.smart.mdu.turbo.unlimited.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.allconnected.lib.VpnClient;
import co.allconnected.lib.VpnNode;
import co.allconnected.lib.ad.b_2;
import co.allconnected.lib.fb.activity.ACFeedbackActivity;
import co.allconnected.lib.rate.c;
import co.allconnected.lib.rate.d;
import co.allconnected.lib.rate.e;
import co.allconnected.lib.stat.StatAgent;
import co.allconnected.lib.utils.VipUtils;

import free.smart.mdu.turbo.unlimited.R;
import free.smart.mdu.turbo.unlimited.activity.MainActivity;
import free.smart.mdu.turbo.unlimited.activity.ServerListActivity;
import free.smart.mdu.turbo.unlimited.activity.VipPurchaseActivity;
import free.smart.mdu.turbo.unlimited.core.AppContext;
import free.smart.mdu.turbo.unlimited.core.SelectionState;
import free.smart.mdu.turbo.unlimited.b.AdLoader;
import free.smart.mdu.turbo.unlimited.b.AppPrefs;
import free.smart.mdu.turbo.unlimited.b.DialogHelper;
import free.smart.mdu.turbo.unlimited.helper.SimpleAnimationListener;
import free.smart.mdu.turbo.unlimited.c.AnimUtils;
import free.smart.mdu.turbo.unlimited.c.AppUtils;
import free.smart.mdu.turbo.unlimited.c.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VpnStatusView extends ConstraintLayout {

    private VpnClient vpnClient;

    @BindView(R.id.buy_vip_entrance_layout)
    FrameLayout buyVipEntranceLayout;
    @BindView(R.id.connect_iv)
    ImageView connectIv;
    @BindView(R.id.earth_iv)
    RotatingImageView earthIv;
    @BindView(R.id.earth_pendant_iv)
    ImageView earthPendantIv;
    @BindView(R.id.eye_iv)
    ImageView eyeIv;
    @BindView(R.id.connected_ad_layout)
    FrameLayout connectedAdLayout;
    @BindView(R.id.shadow_iv)
    ImageView shadowIv;
    @BindView(R.id.top_helmet_iv)
    ImageView topHelmetIv;
    @BindView(R.id.right_helmet_iv)
    ImageView rightHelmetIv;
    @BindView(R.id.left_helmet_iv)
    ImageView leftHelmetIv;
    @BindView(R.id.connecting_progress)
    ProgressBar connectingProgress;
    @BindView(R.id.status_tips_tv)
    ImageView statusTipsTv;
    @BindView(R.id.connected_tips_tv)
    ImageView connectedTipsTv;
    @BindView(R.id.server_location_tv)
    TextView serverLocationTv;

    /**
     * Receives the failure dialog's actions. It is built once in initView and passed to
     * DialogHelper.showFailedDialog on each failure.
     */
    private DialogHelper.DialogCallback vpnCallback;

    /**
     * Holds whichever sweep is current: phase one, phase two, or the 480 ms fill from
     * showConnectedState.
     */
    private Animator connectingAnimator;
    /**
     * Set only when the 105 path succeeds. The 104 path checks it so that g() is not called twice,
     * and playHelmetOutAnimation clears it before both paths are queued.
     */
    private boolean fullAdShown = false;
    /**
     * Passed as the third argument to b_2.a on the first 105 poll, and cleared after that poll
     * returns null.
     */
    private boolean firstAdAttempt = true;
    /**
     * Created on the first showNativeAd call and reused afterwards.
     */
    private NativeAdView nativeAdView;
    private DisconnectAdListener disconnectAdListener;
    private ViewChangeListener viewChangeListener;

    /**
     * The codes are delayed steps after a connect. A retrying step re-posts its own code, and the
     * messages run on the looper of the thread that built the view.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Code 101 hides the connected tip. It is posted 4000 ms after an animated
                // connect.
                case 101:
                    connectedTipsTv.setVisibility(View.GONE);
                    break;

                case 102:
                    // Code 102 polls for "vpn_connected_native". A non-null result goes to
                    // showNativeAd; a null result re-polls every 300 ms unless ads are disabled.
                    // resetStatus removes any pending 102.
                    co.allconnected.lib.ad.d.b nativeAd = (co.allconnected.lib.ad.d.b) b_2.a(context, "vpn_connected_native", false, false);
                    if (nativeAd != null) {
                        showNativeAd(nativeAd);
                    } else if (!AppContext.getInstance().isAdDisabled()) {
                        handler.sendEmptyMessageDelayed(102, 300);
                    }
                    break;

                case 103:
                    // Code 103 fetches an object from e.a. If it is non-null, its callback opens
                    // the feedback screen.
                    d rateDialog = e.a(context, "conn_succ");
                    if (rateDialog != null) {
                        rateDialog.a(new c() {
                            @Override
                            public void a() {
                                context.startActivity(new Intent(context, ACFeedbackActivity.class));
                            }
                        });

                        // The cast requires the view to be hosted in MainActivity.
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state.
                        if (!((MainActivity) context).destroyed && !rateDialog.isAdded()) {
                            ((MainActivity) context).getSupportFragmentManager().beginTransaction().add(rateDialog, "rate_conn_succ").commitAllowingStateLoss();
                        }
                    }
                    break;

                case 104:
                    // Code 104 stops the 105 loop first, so only one poll loop runs. With both
                    // queued, 105 polls at 1600, 1840 and 2080 ms, then 104 takes over at 2100 ms.
                    handler.removeMessages(105);

                    if (fullAdShown) return false;

                    if (vpnClient.isConnected() && !VipUtils.isVip() && !AppContext.getInstance().isAdDisabled()) {
                        co.allconnected.lib.ad.base.b fullAd = b_2.b(context, "vpn_connected_full");
                        if (fullAd != null) {
                            fullAd.g();
                        } else {
                            // Retries every 240 ms while the connected, non-VIP and ads-enabled
                            // checks still hold.
                            handler.sendEmptyMessageDelayed(104, 240);
                        }
                    }
                    break;

                case 105:
                    if (vpnClient.isConnected() && !VipUtils.isVip() && !AppContext.getInstance().isAdDisabled()) {
                        // Code 105 calls b_2.a for "connected_full_admob2". On success it cancels
                        // 104 and sets fullAdShown, so a later 104 returns early.
                        co.allconnected.lib.ad.base.b fullAd = b_2.a(context, "connected_full_admob2", firstAdAttempt, false);
                        if (fullAd != null) {
                            handler.removeMessages(104);

                            fullAd.g();
                            fullAdShown = true;
                        } else {
                            handler.sendEmptyMessageDelayed(105, 240);
                            firstAdAttempt = false;
                        }
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Consecutive timeouts. It is passed to the failure dialog and stored in prefs, and
     * showConnectedState resets it to 0.
     */
    private int connectFailCount = 0;
    /**
     * Fires when the sweep reaches max while vpnClient.isConnected() is false, which is treated as a
     * connect timeout. The count is incremented before showConnectFailed so the dialog sees the new
     * value.
     */
    private AnimatorListenerAdapter progressEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Detaches this shared listener so the animator does not call it again.
            animation.removeAllListeners();

            if (!vpnClient.isConnected()) {
                // Stops the pending attempt before the failure is shown.
                vpnClient.disconnect();

                connectFailCount++;
                showConnectFailed();

                // Persisted only after the dialog has read the incremented count.
                AppPrefs.getInstance().setFailedTimes(connectFailCount);
                StatAgent.onEvent(context, "vpn_4_connect_fail", "host", vpnClient.getCurrentServer().getHostString());
                StatAgent.onEvent(context, "vpn_4_connect_start", "host", vpnClient.getCurrentServer().getHostString());
            }
        }
    };
    private Context context;
    /**
     * Posted 1200 ms after the visual swap in the connected sequence. An animated resetStatus
     * removes it.
     */
    private Runnable showTipsTask = new Runnable() {
        @Override
        public void run() {
            AnimUtils.fadeIn(eyeIv, 1200);
            AnimUtils.fadeIn(connectedTipsTv, 1200);
        }
    };

    /**
     * Posted 1000 ms after a connect starts. resetStatus removes it so a cancelled attempt starts no
     * sweep.
     */
    private Runnable startConnectingTask = new Runnable() {
        @Override
        public void run() {
            startConnectingAnimation();
        }
    };

    /**
     * showConnectFailed calls the listener after the dialog opens. It may be left null.
     */
    public void setOnViewChangeListener(ViewChangeListener listener) {
        this.viewChangeListener = listener;
    }

    public VpnStatusView(Context context) {
        this(context, null);
    }

    public VpnStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors land here with null attrs or style 0.
     */
    public VpnStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true makes the layout's children children of this view, so the binding
        // below can find them by id.
        inflater.inflate(R.layout.view_vpn_status, this, true);

        // Must follow inflation, because every @BindView field stays null until this call.
        ButterKnife.bind(this);

        vpnClient = VpnClient.getInstance();

        vpnCallback = new DialogHelper.DialogCallback() {
            @Override
            public void onRetry(int type) {
                // Retry reconnects to SelectionState.selectedNode, not to the node shown in the
                // label.
                vpnClient.connect(SelectionState.selectedNode);
            }

            @Override
            public void onPromotion(String url) {
                Map<String, String> map = new HashMap<>();
                map.put("packageName", url);
                StatAgent.onEvent(context, "promotion", map);
            }

            @Override
            public void onChange() {
                Intent intent = new Intent(context, ServerListActivity.class);
                // The "timeout" extra marks that the list was opened from a failure. Request code
                // 101 matches the location tap, so the host activity receives both results.
                intent.putExtra("timeout", true);
                ((Activity) context).startActivityForResult(intent, 101);
            }

            @Override
            public void onFeedback() {
                context.startActivity(new Intent(context, ACFeedbackActivity.class));
            }
        };

        serverLocationTv.setText(context.getString(R.string.optimal_location));

        // When VipUtils.isVip() is true, the side helmets use VIP images from the start.
        if (VipUtils.isVip()) {
            setVipHelmets();
        }
    }

    /**
     * Codes outside 101–106 are ignored. Code 104 shows the dialog with the current
     * connectFailCount without incrementing it; only the sweep timeout increments it.
     */
    public void dispatchState(int state) {
        if (state == 101) {
            resetStatus(true);
        } else if (state == 102) {
            showConnectingState();
        } else if (state == 103) {
            showConnectedState(false);
        } else if (state == 105) {
            showInvalidServerTips();
        } else if (state == 104) {
            showConnectFailed();
        } else if (state == 106) {
            showServerErrorTips();
        }
    }

    /**
     * Pass true when returning to idle (the helmets slide in). The failure path passes false,
     * which hides the helmets and eye at once.
     */
    public void resetStatus(boolean animate) {
        // Detaching listeners means a sweep still running can no longer end in a timeout; the bar
        // itself is hidden further down.
        if (connectingAnimator != null) connectingAnimator.removeAllListeners();
        // Cancels a sweep that has not started yet if reset arrives within the first 1000 ms.
        handler.removeCallbacks(startConnectingTask);

        connectIv.setAlpha(1.0f);
        connectIv.setImageResource(R.drawable.ic_btn_unconnected);

        if (animate) {
            AnimUtils.fadeInShort(shadowIv);

            handler.removeCallbacks(showTipsTask);
            AnimUtils.fadeOutShort(eyeIv);
            playHelmetInAnimation();
        } else {
            topHelmetIv.setVisibility(View.INVISIBLE);
            leftHelmetIv.setVisibility(View.INVISIBLE);
            rightHelmetIv.setVisibility(View.INVISIBLE);
            eyeIv.setVisibility(View.INVISIBLE);
        }

        earthPendantIv.clearAnimation();
        earthPendantIv.setVisibility(View.INVISIBLE);

        connectingProgress.setVisibility(View.INVISIBLE);

        // Stops the native polling loop from code 102.
        handler.removeMessages(102);
    }

    /**
     * Dims the connected icon to half alpha and wobbles the pendant. The sweep starts only after
     * 1000 ms.
     */
    private void showConnectingState() {
        connectIv.setAlpha(0.5f);
        connectIv.setImageResource(R.drawable.ic_btn_connected);

        AnimUtils.wobble(earthPendantIv);

        handler.postDelayed(startConnectingTask, 1000);
    }

    /**
     * Phase one runs from 0 to 40% of max in 600 ms with acceleration, then phase two runs to max.
     * With max 100, that is 0→40 and then 40→100 over 19200 ms on Wi-Fi or 29200 ms otherwise, so
     * the timeout lands about 20.8 s or 30.8 s after the connect starts.
     */
    private void startConnectingAnimation() {
        connectingProgress.setVisibility(View.VISIBLE);

        connectingAnimator = ObjectAnimator.ofInt(connectingProgress, "progress", 0, (int) (connectingProgress.getMax() * 0.4));
        connectingAnimator.setInterpolator(new AccelerateInterpolator());
        connectingAnimator.setDuration(600L);
        connectingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The field is reassigned so resetStatus and showConnectedState act on the live
                // phase-two animator, not the finished phase-one one.
                connectingAnimator = ObjectAnimator.ofInt(
                        connectingProgress,
                        "progress",
                        (int) (connectingProgress.getMax() * 0.4),
                        connectingProgress.getMax()
                );

                // The wait is 10 s longer when AppUtils.isWifiConnected returns false.
                long duration = AppUtils.isWifiConnected(context) ? 19200L : 29200L;
                connectingAnimator.setDuration(duration);
                connectingAnimator.removeAllListeners();
                connectingAnimator.addListener(progressEndListener);
                connectingAnimator.start();
            }
        });

        // Resets the bar so a repeat attempt starts empty.
        connectingProgress.setProgress(0);
        connectingAnimator.start();
    }

    /**
     * immediately=true jumps straight to the final layout. false plays the sequence: fill the bar
     * (480 ms), at 600 ms swap visuals and slide the helmets out, at 1800 ms fade in the tip, and
     * at 4000 ms hide the tip.
     */
    public void showConnectedState(boolean immediately) {
        // A null argument refreshes the label from prefs and vpnClient's current node.
        setCheckedLocation(null);

        connectFailCount = 0;

        if (!VipUtils.isVip()) {
            buyVipEntranceLayout.setVisibility(View.VISIBLE);
        }

        if (immediately) {
            // While a native ad is showing, the main visuals stay hidden.
            if (nativeAdView != null && nativeAdView.isShown()) {
                leftHelmetIv.setVisibility(View.INVISIBLE);
                rightHelmetIv.setVisibility(View.INVISIBLE);
                topHelmetIv.setVisibility(View.INVISIBLE);
                eyeIv.setVisibility(View.INVISIBLE);
            } else {
                leftHelmetIv.setVisibility(View.VISIBLE);
                rightHelmetIv.setVisibility(View.VISIBLE);
                topHelmetIv.setVisibility(View.VISIBLE);
                eyeIv.setVisibility(View.VISIBLE);
            }
            earthPendantIv.setVisibility(View.INVISIBLE);
            shadowIv.setVisibility(View.INVISIBLE);

            connectIv.setAlpha(1.0f);
            connectIv.setImageResource(R.drawable.ic_btn_connected);
        } else {
            handler.sendEmptyMessageDelayed(101, 4000);

            if (connectingAnimator != null) {
                // Replaces the running sweep with a short fill from wherever the bar stands; for
                // example 70 goes to 100 in 480 ms.
                connectingAnimator.cancel();
                connectingAnimator.removeAllListeners();

                connectingAnimator = ObjectAnimator.ofInt(
                        connectingProgress,
                        "progress",
                        connectingProgress.getProgress(),
                        connectingProgress.getMax());
                connectingAnimator.setDuration(480L);
                connectingAnimator.start();
            }

            // The swap waits 600 ms, so the 480 ms fill finishes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    connectingProgress.setVisibility(View.INVISIBLE);

                    connectIv.setAlpha(1.0f);
                    connectIv.setImageResource(R.drawable.ic_btn_connected);

                    AnimUtils.fadeOutShort(shadowIv);

                    handler.postDelayed(showTipsTask, 1200);

                    // The end of the top helmet's slide queues the follow-up messages.
                    playHelmetOutAnimation();
                    AnimUtils.fadeOut(earthPendantIv, 1200);

                    AdLoader.showAd(context, "vpn_disconnected");
                }
            }, 600);
        }
    }

    /**
     * All three helmets slide together in one AnimationSet. Only the top helmet's end decides what
     * follows.
     */
    private void playHelmetOutAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(AnimUtils.createSlideAnimation(12, 21, leftHelmetIv));
        animationSet.addAnimation(AnimUtils.createSlideAnimation(11, 21, rightHelmetIv));

        Animation topAnimation = AnimUtils.createSlideAnimation(14, 21, topHelmetIv);
        animationSet.addAnimation(topAnimation);

        topAnimation.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // If !e.c and e.b both hold for "conn_succ", code 103 runs at 400 ms and no ad
                // messages are queued. Otherwise code 102 runs at 1200 ms, 105 at 1600 ms and 104
                // at 2100 ms.
                if (!e.c(context, "conn_succ") && e.b(context, "conn_succ")) {
                    handler.sendEmptyMessageDelayed(103, 400);
                } else {
                    handler.sendEmptyMessageDelayed(102, 1200);

                    fullAdShown = false;
                    handler.sendEmptyMessageDelayed(104, 2100);
                    handler.sendEmptyMessageDelayed(105, 1600);
                }
            }
        });
        animationSet.start();
    }

    private void playHelmetInAnimation() {
        AnimationSet animationSet = new AnimationSet(true);

        animationSet.addAnimation(AnimUtils.createSlideAnimation(11, 22, leftHelmetIv));
        animationSet.addAnimation(AnimUtils.createSlideAnimation(12, 22, rightHelmetIv));
        animationSet.addAnimation(AnimUtils.createSlideAnimation(13, 22, topHelmetIv));
        animationSet.start();
    }

    /**
     * Opens the dialog, notifies the listener, then resets without animation.
     */
    private void showConnectFailed() {
        DialogHelper.showFailedDialog(context, connectFailCount, vpnCallback);
        if (viewChangeListener != null) {
            viewChangeListener.onViewChange();
        }
        resetStatus(false);
    }

    private void showInvalidServerTips() {
        ToastUtil.getInstance().showToastRes(context, R.string.error_tips_server_invalid);
    }

    private void showServerErrorTips() {
        ToastUtil.getInstance().showToastRes(context, R.string.error_tips_server_error);
    }

    @OnClick({R.id.server_location_tv, R.id.earth_iv, R.id.connect_iv, R.id.buy_vip_entrance_layout})
    public void onViewClicked(View view) {
        // Both the connect icon and the earth toggle the connection. Only the connect icon cancels
        // an attempt in progress; tapping the earth while connecting calls connectSelectedNode
        // again.
        switch (view.getId()) {
            case R.id.buy_vip_entrance_layout:
                context.startActivity(new Intent(context, VipPurchaseActivity.class)
                        .putExtra("from", "main"));
                break;
            case R.id.connect_iv:
            case R.id.earth_iv:
                statusTipsTv.setVisibility(View.INVISIBLE);
                if (vpnClient.isConnected()) {
                    disconnectWithAd();
                } else if (vpnClient.isConnecting() && view.getId() == R.id.connect_iv) {
                    vpnClient.disconnect();
                } else {
                    ((MainActivity) context).connectSelectedNode();
                }
                break;
            case R.id.server_location_tv:
                ((Activity) context).startActivityForResult(new Intent(context, ServerListActivity.class), 101);
                break;
        }
    }

    public void requestNativeAd() {
        // Starts the code-102 poll at once, without waiting for the connected sequence.
        handler.sendEmptyMessage(102);
    }

    /**
     * Undoes part of hideMainVisuals: the earth and side helmets reappear, while the top helmet
     * and eye keep their current visibility.
     */
    public void restoreMainViews() {
        connectedAdLayout.setVisibility(View.GONE);
        earthIv.setVisibility(VISIBLE);
        leftHelmetIv.setVisibility(VISIBLE);
        rightHelmetIv.setVisibility(VISIBLE);
    }

    public void setOnDisconnectAd(DisconnectAdListener listener) {
        disconnectAdListener = listener;
    }

    /**
     * Calls AdLoader.showAd when b_2.b returns null. The listener then receives onDisconnect in
     * every case, and the disconnection itself is left to it.
     */
    private void disconnectWithAd() {
        if (b_2.b(context, "vpn_disconnected") == null) {
            AdLoader.showAd(context, "vpn_disconnected");
        }
        disconnectAdListener.onDisconnect();
    }

    /**
     * With a null node, flag and country come from saved prefs, and vpnClient.getCurrentNode() only decides
     * the VIP prefix. With a node, its flag and country are used. For example, a VIP node with country
     * "Japan" gives "VIP - Japan". An empty country falls back to the optimal label and still
     * keeps the prefix unless optimalSelected is true.
     */
    public void setCheckedLocation(VpnNode node) {
        String flag = AppPrefs.getInstance().getCheckedFlag();
        String country = AppPrefs.getInstance().getCheckedCountry();

        if (node == null) {
            // Here node is used only to choose the VIP prefix; flag and country stay as read from
            // prefs.
            node = vpnClient.getCurrentNode();
        } else {
            flag = node.getFlag();
            country = node.getCountry();
        }

        String vipPrefix = "";
        if (node != null) {
            vipPrefix = node.isVip() ? "VIP - " : "";
        } else {
            boolean checkedVip = AppPrefs.getInstance().isCheckedVip();
            vipPrefix = checkedVip ? "VIP - " : "";
        }
        String optimalStr = context.getString(R.string.optimal_location);

        // Because && binds tighter than ||, the optimal label is used when optimal is selected,
        // when a flag is required but empty, or when the country is empty.
        if (SelectionState.optimalSelected
                || SelectionState.flagRequired && TextUtils.isEmpty(flag)
                || TextUtils.isEmpty(country)) {
            serverLocationTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_location, 0, 0, 0);
            country = optimalStr;
        } else {
            Drawable flagDrawable = AppUtils.getFlagDrawable(context, flag);
            serverLocationTv.setCompoundDrawablesWithIntrinsicBounds(flagDrawable, null, null, null);
        }

        // When optimalSelected is true, the prefix is dropped and the label reads only the optimal
        // string.
        String formatted = SelectionState.optimalSelected ? country : vipPrefix + country;
        serverLocationTv.setText(formatted);
    }

    /**
     * Only the side helmets have VIP images; the top helmet keeps its image.
     */
    public void setVipHelmets() {
        leftHelmetIv.setImageResource(R.drawable.bg_helmet_left_vip);
        rightHelmetIv.setImageResource(R.drawable.bg_helmet_right_vip);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Hides the VIP entrance when VipUtils.isVip() is true. showConnectedState makes it visible
        // otherwise.
        if (VipUtils.isVip()) {
            buyVipEntranceLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shown only for a non-null ad, when VipUtils.isVip() is false and vpnClient.isConnected() is true. One
     * NativeAdView is reused, and it is removed from the container before re-adding because a view
     * may have only one parent.
     */
    public void showNativeAd(co.allconnected.lib.ad.d.b nativeAd) {
        if (nativeAd != null && !VipUtils.isVip() && vpnClient.isConnected()) {
            if (nativeAdView == null) {
                nativeAdView = new NativeAdView(context);
                nativeAdView.setLayoutRes(R.layout.layout_native_ad_view);
            }
            nativeAdView.setNativeAd("", nativeAd);
            // Clears the container before adding the reused view again.
            connectedAdLayout.removeAllViews();
            connectedAdLayout.addView(nativeAdView);

            AnimUtils.fadeInShort(connectedAdLayout);
            // Hides the earth, helmets and eye so the ad takes their place.
            hideMainVisuals();
        }
    }

    /**
     * Does nothing before the first native ad has been shown.
     */
    public void releaseNativeAd() {
        if (nativeAdView != null) {
            nativeAdView.release();
        }
    }

    private void hideMainVisuals() {
        earthIv.setVisibility(View.INVISIBLE);
        leftHelmetIv.setVisibility(View.INVISIBLE);
        rightHelmetIv.setVisibility(View.INVISIBLE);
        topHelmetIv.setVisibility(View.INVISIBLE);
        eyeIv.setVisibility(View.INVISIBLE);
    }

    public interface ViewChangeListener {
        void onViewChange();
    }

    public interface DisconnectAdListener {
        void onDisconnect();
    }
}
