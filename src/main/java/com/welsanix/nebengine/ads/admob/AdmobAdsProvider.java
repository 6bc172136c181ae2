/*
 * Wraps an AdMob banner AdView behind the AdsProvider calls that AdsManager makes. View changes
 * and ad requests are posted through a Handler made on the constructing thread, so they run there
 * whichever thread calls show, hide or refresh. A refresh that arrives before the shared
 * AdmobInitializer reports success is remembered and replayed from admobInitialized. Unless
 * manualRefresh is set, only the first refresh sends a request.
 */
package com.welsanix.nebengine.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

public class AdmobAdsProvider implements AdsProvider, AdmobInitializerListener {

    protected boolean adLoaded;
    private final AdmobInitializer admobInitializer;
    private boolean refreshAfterAdmobInitialize = false;
    private final AdView adView;
    private final Handler handler;
    private final AdVisibilityListener visibilityListener;
    private final AdmobConsent admobConsent;
    private final boolean manualRefresh;
    private boolean refreshedOnce;

    public AdmobAdsProvider(Activity activity,
                            AdmobInitializer admobInitializer,
                            AdmobConsent admobConsent,
                            AdVisibilityListener visibilityListener,
                            AdSize adSize,
                            String adUnitId,
                            boolean manualRefresh) {
        this.admobInitializer = admobInitializer;
        admobInitializer.addListener(this);
        this.admobConsent = admobConsent;
        this.visibilityListener = visibilityListener;
        this.manualRefresh = manualRefresh;
        this.refreshedOnce = false;

        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(adSize);

        setAdListener();
        // new Handler() binds to the Looper of the thread running this constructor, and every
        // Runnable posted below runs on that thread.
        handler = new Handler();
    }

    private void setAdListener() {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                visibilityListener.onAdShow();
                adLoaded = true;
            }
        });
    }

    public void show() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
                // Before the first load the view is made visible but the listener is not told;
                // onAdLoaded reports it later.
                if (adLoaded) {
                    visibilityListener.onAdShow();
                }
            }
        });
    }

    public void hide() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView.setVisibility(View.GONE);
                visibilityListener.onAdHide();
            }
        });
    }

    @Override
    public void refresh() {
        if (!admobInitializer.initialized) {
            // The flag is one-shot: admobInitialized clears it and calls refresh again, so several
            // early refreshes produce a single request.
            refreshAfterAdmobInitialize = true;
            return;
        }

        // With manualRefresh false, only the first call after initialization requests an ad; later
        // calls from AdsManager's timer return here.
        if (!manualRefresh && refreshedOnce) return;
        refreshedOnce = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                makeRequest();
            }
        });
    }

    private void makeRequest() {
        // The extras bundle is empty, so the AdMob adapter entry adds no settings to the request.
        Bundle extras = new Bundle();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        adView.loadAd(adRequest);
    }

    public AdView getAdView() {
        return adView;
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void admobInitialized() {
        if (refreshAfterAdmobInitialize) {
            refreshAfterAdmobInitialize = false;
            refresh();
        }
    }
}
