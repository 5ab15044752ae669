// Stand-in for Facebook Audience Network's InterstitialAd: its load always fails, as no ad network
// can be reached here, so there is never anything to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    /**
     * The placement id is ignored here, unlike in the SDK.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AudienceNetworkAds.reportNoNetwork(this, adListener);
    }

    public void show() {
    }
}
