package free.smart.mdu.turbo.unlimited.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import free.smart.mdu.turbo.unlimited.R;

/**
 * Lays out a native ad in the given layout.
 */
public class NativeAdView extends FrameLayout {
    private int layoutRes;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setNativeAd(String from, co.allconnected.lib.ad.d.b nativeAd) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        ((TextView) findViewById(R.id.native_ad_title_tv)).setText(nativeAd.getTitle());
        ((TextView) findViewById(R.id.native_ad_body_tv)).setText(nativeAd.getBody());
    }

    public void release() {
        removeAllViews();
    }
}
