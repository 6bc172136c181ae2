/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * nebengine/ads/admob calls. It shows no real ads and reaches no network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/** A banner: once a request loads it shows a plain grey bar of its size with the word "Ad". */
public class AdView extends TextView {

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Loads on the main thread, then reports onAdLoaded. */
    public void loadAd(AdRequest adRequest) {
        mainThread.post(() -> {
            if (destroyed) return;
            float density = getResources().getDisplayMetrics().density;
            setMinimumWidth((int) (adSize.getWidth() * density + 0.5f));
            setMinimumHeight((int) (adSize.getHeight() * density + 0.5f));
            setBackgroundColor(Color.rgb(96, 96, 96));
            setText("Ad");
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
