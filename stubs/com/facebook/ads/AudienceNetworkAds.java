// Stand-in for Facebook Audience Network's AudienceNetworkAds. No ad network can be reached here:
// every load reports NETWORK_ERROR to its listener, posted on the main thread as the SDK does
// offline.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    /**
     * Does nothing, while the SDK's initialize starts its setup.
     */
    public static void initialize(Context context) {
    }

    static void reportNoNetwork(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onError(ad, AdError.NETWORK_ERROR);
            }
        });
    }
}
