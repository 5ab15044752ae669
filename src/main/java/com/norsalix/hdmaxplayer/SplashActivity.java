/*
 * Full-screen splash that keeps the screen on and starts loading an AdMob interstitial. After a
 * 4000 ms delay it starts StartActivity, shows the interstitial if it has loaded, and finishes.
 * Back cancels the delayed runnable before finishing and exiting the process. onStop and onDestroy
 * both clear the keep-screen-on flag.
 */
package com.norsalix.hdmaxplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

    Handler handler;
    Runnable delayedRunnable;
    /**
     * Delay in milliseconds before leaving the splash, which is 4 seconds.
     */
    private static int SPLASH_TIME_OUT = 4000;
    AdRequest adRequest;
    private InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Cancelling the pending runnable keeps StartActivity from being launched after the user
        // has backed out.
        try {
            handler.removeCallbacks(delayedRunnable);
        } catch (Exception e) {
        }
        finish();
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Ad setup failures are swallowed, so the splash still moves on when its timer fires.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);

        } catch (Exception e) {
        }

        handler = new Handler();
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                // StartActivity is started before the ad is shown, so a loaded interstitial
                // appears over the next screen. An ad that has not loaded yet is skipped, and the
                // catch also covers an interstitialAd left null by a failed setup.
                Intent i = new Intent(SplashActivity.this, StartActivity.class);
                SplashActivity.this.startActivity(i);
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e) {
                }
                // Applies the alpha animation to the transition started above, just before this
                // activity finishes.
                overridePendingTransition(R.anim.alpha, R.anim.alpha);

                finish();
            }
        };
        handler.postDelayed(delayedRunnable, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Clearing the flag when the splash stops lets the screen sleep again if the user leaves
        // before the timer fires.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }


}
