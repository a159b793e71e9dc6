// Stand-in for the ad network's interstitial ad, written for this project: no ad service is
// reached. A load completes at once; show opens and at once closes the ad, so the caller's
// close callback runs as it would after a real ad.
package unnamed;

import android.content.Context;

public class FullScreenAd {
    private AdEventListener listener = new AdEventListener() {
    };
    private boolean loaded;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestSpec request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        listener.onAdOpened();
        loaded = false;
        listener.onAdClosed();
    }
}
