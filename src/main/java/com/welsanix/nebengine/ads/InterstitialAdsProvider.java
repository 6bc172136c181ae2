package com.welsanix.nebengine.ads;

/**
 * A full-screen ad: load it, then show it once it is loaded.
 */
public interface InterstitialAdsProvider {

	void load();

	boolean isLoading();

	boolean isLoaded();

	void show();

	/**
	 * True once the ad last shown has been closed.
	 */
	boolean isDissmised();

	/**
	 * The banner stays hidden after the interstitial closes.
	 */
	void disableBannerAutoShow();
}
