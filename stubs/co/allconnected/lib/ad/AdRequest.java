// Stand-in for the VPN SDK's ad request (the maker's SDK and its ad networks can't be had): test ads
// need no loading, so a request only logs its placements.
package co.allconnected.lib.ad;

import android.content.Context;

import co.allconnected.lib.ad.base.AdLog;

import java.util.Arrays;

public class AdRequest {
    private final String placement;
    private final String[] placements;

    private AdRequest(Builder builder) {
        placement = builder.placement;
        placements = builder.placements;
    }

    public void load() {
        AdLog.log("load " + placement + " " + Arrays.toString(placements));
    }

    public static class Builder {
        private String placement;
        private String[] placements;

        public Builder(Context context) {
        }

        public Builder setPlacement(String placement) {
            this.placement = placement;
            return this;
        }

        public Builder setPlacements(String... placements) {
            this.placements = placements;
            return this;
        }

        public Builder setUseSimple(boolean useSimple) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
