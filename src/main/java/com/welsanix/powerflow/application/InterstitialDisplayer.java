/*
 * Controls when a full-screen ad may be loaded and shown. At most one is pending, a new one loads
 * only after three minutes have passed since the last display, and showing one freezes the
 * application state until the ad is dismissed or five seconds pass. A stored displayed flag is set
 * on show and cleared on close; if it is still set at startup, ads are blocked for this session.
 * init must run before prepareInterstitial for that block to take effect.
 */
package com.welsanix.powerflow.application;

import com.badlogic.gdx.Gdx;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;

public class InterstitialDisplayer {

    private final Application application;
    private final InterstitialAdsProvider interstitialAdsProvider;
    private boolean canShowInterstitial;
    private boolean interstitialDisplayed;
    private float interstitialTimeout;
    private long lastInterstitialDisplayedTime;

    private boolean blockedInThisSession;

    public InterstitialDisplayer(Application application, InterstitialAdsProvider interstitialAdsProvider) {
        this.application = application;
        this.interstitialAdsProvider = interstitialAdsProvider;

        canShowInterstitial = false;
        lastInterstitialDisplayedTime = 0;
        blockedInThisSession = false;
    }

    public void init() {
        checkIfInterstitialDestroyedActivity();
    }

    public void prepareInterstitial() {
        if (blockedInThisSession) return;

        if (canShowInterstitial) return;

        if (!canPrepareNextInterstitial()) return;

        // Set before loading finishes; canShowInterstitial() also checks isLoaded, and
        // showInterstitial does nothing until the ad has loaded.
        canShowInterstitial = true;
        interstitialAdsProvider.load();
    }

    private void checkIfInterstitialDestroyedActivity() {
        if (!application.getPreferencesManager().getInterstitialDisplayed()) return;

        application.getPreferencesManager().setInterstitialDisplayed(false);
        blockedInThisSession = true;
    }

    public boolean canShowInterstitial() {
        return canShowInterstitial && interstitialAdsProvider.isLoaded();
    }

    public void showInterstitial() {
        if (!canShowInterstitial) return;

        if (interstitialAdsProvider.isLoaded()) {
            interstitialAdsProvider.show();
            interstitialDisplayed = true;
            lastInterstitialDisplayedTime = System.currentTimeMillis() / 1000L;
            interstitialTimeout = 5;
            application.freezeState();
            canShowInterstitial = false;
            application.getPreferencesManager().setInterstitialDisplayed(true);
        }
    }

    private boolean canPrepareNextInterstitial() {
        // Zero means no ad has been shown this session; otherwise an ad shown at 1000 s allows a
        // new load only at 1181 s, because the gap must be strictly greater than 180 s.
        if (lastInterstitialDisplayedTime == 0) {
            return true;
        }

        long nowInSeconds = System.currentTimeMillis() / 1000L;
        long secondsToWait = 3 * 60; // 3 minutes
        return (nowInSeconds - lastInterstitialDisplayedTime) > secondsToWait;
    }

    public void handleDisplaying() {
        if (!interstitialDisplayed) return;

        interstitialTimeout -= Gdx.graphics.getDeltaTime();
        if (interstitialAdsProvider.isDissmised() || interstitialTimeout < 0) {
            interstitialDisplayed = false;
            application.getAdsManager().showForced();
            application.unfreezeState();
            application.getPreferencesManager().setInterstitialDisplayed(false);
        }
    }
}
