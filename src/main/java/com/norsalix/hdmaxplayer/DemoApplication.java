/*
 * Application subclass that enables multidex and builds ExoPlayer data-source factories for
 * playback. HTTP requests carry a user agent that is computed once in onCreate.
 * buildDataSourceFactory wraps the HTTP factory from buildHttpDataSourceFactory, and both pass the
 * caller's bandwidth meter along.
 */
package com.norsalix.hdmaxplayer;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

public class DemoApplication extends MultiDexApplication {

    protected String userAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /**
     * Non-HTTP URIs such as files and content are handled by the default factory itself. Only
     * network URIs reach the wrapped HTTP factory.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // userAgent is assigned in onCreate, so a call made before then would build a factory with
        // a null user agent.
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }

    public boolean useExtensionRenderers() {
        return "".equals("withExtensions");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Combines the given app name with the app's version name and the Android release.
        userAgent = Util.getUserAgent(this, "HD Video Player");

    }

}
