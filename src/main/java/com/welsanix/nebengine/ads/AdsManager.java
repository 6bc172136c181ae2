/*
 * Keeps a banner provider's visibility in step with the game, and asks it for new ads on a timer
 * that update counts down while the ad is visible. show and hide reach the provider only when the
 * visible flag changes.
 */
package com.welsanix.nebengine.ads;

public class AdsManager {
    private final AdsProvider provider;
    private boolean visible;

    private float refreshRate;
    private float refreshLeft;
    private boolean adsDisabled;
    private boolean adsPaused;

    public AdsManager(AdsProvider provider) {
        this.provider = provider;
        visible = false;
        this.refreshRate = 0;
        refreshLeft = 0;
        adsDisabled = false;
    }

    public void show() {
        if (adsDisabled) return;
        if (visible) return;
        provider.show();
        visible = true;
    }

    /**
     * Clearing visible first makes show call the provider again even when the ad already counts as
     * shown; disableAds still blocks it.
     */
    public void showForced() {
        visible = false;
        show();
    }

    public void hide() {
        if (!visible) return;
        provider.hide();
        visible = false;
    }

    public void update(float deltaTime) {
        if (!visible) return;
        refreshLeft -= deltaTime;
        // refreshLeft starts at zero, so the first update while visible refreshes at once. When
        // ads are paused or disabled, refreshAds leaves refreshLeft unchanged, so each later
        // update tries again.
        if (refreshLeft <= 0f) {
            refreshAds();
        }
    }

    private void refreshAds() {
        if (adsDisabled || adsPaused) return;
        // setRefreshRate must be called with a nonzero value before that first refresh.
        if (refreshRate == 0f)
            throw new RuntimeException("Ads refresh rate not set");
        provider.refresh();
        this.refreshLeft = refreshRate;
    }

    public void setRefreshRate(float refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void disableAds() {
        this.adsDisabled = true;
    }

    public void pauseAds() {
        this.adsPaused = true;
    }

    public void unpauseAds() {
        this.adsPaused = false;
    }

    public boolean isAdsPaused() {
        return adsPaused;
    }
}
