package com.norsalix.hdmaxplayer;

import android.content.Context;
import android.support.e.a;
import android.support.e.b;

import com.google.android.exoplayer2.j.g;
import com.google.android.exoplayer2.j.l;
import com.google.android.exoplayer2.j.n;
import com.google.android.exoplayer2.j.p;
import com.google.android.exoplayer2.j.r;
import com.google.android.exoplayer2.k.w;

public class DemoApplication extends b {

    protected String userAgent;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.a(base);
    }

    public g.a buildDataSourceFactory(l bandwidthMeter) {
        return new n(this, bandwidthMeter, buildHttpDataSourceFactory(bandwidthMeter));
    }

    public r.b buildHttpDataSourceFactory(l bandwidthMeter) {
        return new p(userAgent, bandwidthMeter);
    }

    public boolean useExtensionRenderers() {
        // Both operands are fixed, different strings, so this always returns false.
        return "".equals("withExtensions");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // userAgent stays null until this runs, so an HTTP factory built earlier gets a null
        // agent.
        userAgent = w.a(this, "HD Video Player");

    }

}
