/*
 * Loads and shows one AdMob interstitial at a time. The banner provider is hidden while the
 * interstitial is on screen and, unless disableBannerAutoShow was called, shown again afterwards.
 * load waits until AdmobInitializer reports the SDK ready, refuses while an ad is loading or
 * loaded, and sends at most one request per thirty seconds. The SDK callbacks then set isLoading,
 * isLoaded and ad, and isDissmised turns true once a shown ad closes or fails to display.
 */
package com.welsanix.nebengine.ads.admob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;

public class AdmobInterstitialAdsProvider implements InterstitialAdsProvider, AdmobInitializerListener {
    private final Activity activity;
    private final AdmobInitializer admobInitializer;
    private boolean reloadAfterAdmobInitialize = false;
    /**
     * Holds the request time in whole seconds since the epoch; the starting value of zero lets the
     * first load through at once.
     */
    private long lastRequestTime = 0;
    private InterstitialAd ad;
    private final Handler handler;
    /**
     * isLoading lasts from load until a load callback. isLoaded stays true from a successful load
     * until the ad is dismissed or fails to show, and blocks further loads in the meantime.
     */
    private boolean isLoading, isLoaded;
    private boolean dissmised;
    private final AdmobConsent admobConsent;
    private final String adUnitId;
    private final AdsProvider adsProvider;
    private boolean bannerAutoShow;

    public AdmobInterstitialAdsProvider(Activity activity,
                                        AdmobInitializer admobInitializer,
                                        AdmobConsent admobConsent,
                                        String adUnitId,
                                        AdsProvider adsProvider) {
        this.activity = activity;
        this.admobInitializer = admobInitializer;
        admobInitializer.addListener(this);
        this.admobConsent = admobConsent;
        this.adUnitId = adUnitId;
        this.handler = new Handler();
        this.adsProvider = adsProvider;
        this.isLoading = false;
        this.isLoaded = false;
        this.bannerAutoShow = true;
    }

    @Override
    public void disableBannerAutoShow() {
        this.bannerAutoShow = false;
    }


    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public void show() {
        // The banner is hidden at once on the calling thread. show relies on ad being set, which
        // holds only while isLoaded is true.
        adsProvider.hide();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This is reset here so that isDissmised reads false while this ad is on screen.
                dissmised = false;
                ad.show(activity);
            }
        });
    }

    @Override
    public void load() {
        if (!admobInitializer.initialized) {
            reloadAfterAdmobInitialize = true;
            return;
        }

        // Example: with a request sent at second 1000, a load at 1020 returns because 20 is under
        // 30, while one at 1030 goes ahead; a failed load also waits out this window before it
        // retries.
        long currentTime = System.currentTimeMillis() / 1000;
        if (isLoading || isLoaded) return;
        // at most one request every 30 seconds
        if (currentTime - lastRequestTime < 30) return;
        // The time is recorded when the request is queued, not when it completes. The flags are
        // set now so that a second load made before the posted request runs is rejected.
        lastRequestTime = currentTime;
        isLoading = true;
        isLoaded = false;

        handler.post(new Runnable() {
            @Override
            public void run() {
                makeRequest();
            }
        });
    }

    private void makeRequest() {
        Bundle extras = new Bundle();
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        InterstitialAd.load(activity, adUnitId, adRequest, createInterstitialAdLoadCallback());
    }

    private void adLoaded(InterstitialAd interstitialAd) {
        isLoading = false;
        isLoaded = true;
        ad = interstitialAd;
        ad.setFullScreenContentCallback(createFullScreenContentCallback());
    }

    private void adFailedToLoad(LoadAdError loadAdError) {
        // Clearing isLoading lets a later load retry once the thirty-second window has passed.
        isLoading = false;
        isLoaded = false;
        ad = null;
    }

    private void adFailedToShow() {
        dissmised = true;
        // As in adDismissed, the banner that show() hid is shown again.
        isLoaded = false;
        ad = null;
        if (bannerAutoShow) adsProvider.show();
    }

    private void adDismissed() {
        // Dropping ad and clearing isLoaded lets the next load request a fresh interstitial.
        dissmised = true;
        isLoaded = false;
        ad = null;
        if (bannerAutoShow) adsProvider.show();
    }

    @Override
    public boolean isDissmised() {
        return dissmised;
    }

    @Override
    public void admobInitialized() {
        // Replays at most one deferred load, even if load was called several times before
        // initialization.
        if (reloadAfterAdmobInitialize) {
            reloadAfterAdmobInitialize = false;
            load();
        }
    }


    private InterstitialAdLoadCallback createInterstitialAdLoadCallback() {
        return new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                adLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adFailedToLoad(loadAdError);
            }
        };
    }


    private FullScreenContentCallback createFullScreenContentCallback() {
        return new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                adFailedToShow();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                adDismissed();
            }
        };
    }
}
