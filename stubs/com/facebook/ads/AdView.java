// Stand-in for Facebook Audience Network's banner AdView: an empty View whose load always fails,
// as no ad network can be reached here.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {

    private AdListener adListener;

    /**
     * Placement id and size go unused, unlike in the SDK.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        AudienceNetworkAds.reportNoNetwork(this, adListener);
    }

    public void destroy() {
        adListener = null;
    }
}
