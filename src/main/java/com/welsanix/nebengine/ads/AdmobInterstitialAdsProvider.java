/*
 * Manages one AdMob interstitial and coordinates it with a banner provider: show() hides the
 * banner, and closing the ad shows the banner again unless auto show was disabled. The class is
 * its own ad listener, so the SDK callbacks drive isLoading, isLoaded and dissmised, which callers
 * read to know when an ad is ready and when it has been closed. Show and close are logged as
 * events through the Flurry instance.
 */
package com.welsanix.nebengine.ads;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welsanix.nebengine.flurry.Flurry;

public class AdmobInterstitialAdsProvider extends AdListener implements InterstitialAdsProvider {

	/**
	 * Starts false, is cleared inside the posted show runnable and is set in onAdClosed, so it
	 * reads true from a close until the next show actually runs.
	 */
	private boolean dissmised;

	private final InterstitialAd ad;

	private final Handler handler;

	private final AdmobAdsProvider adsProvider;

	private final Flurry flurry;

	private boolean isLoading;

	private boolean isLoaded;

	/**
	 * Starts true, and no method in this class sets it back to true once disableBannerAutoShow has
	 * run.
	 */
	private boolean bannerAutoShow;

	public AdmobInterstitialAdsProvider(Activity activity, String adCode, AdmobAdsProvider adsProvider, Flurry flurry) {
		ad = new InterstitialAd(activity);
		ad.setAdUnitId(adCode);
		handler = new Handler();
		this.adsProvider = adsProvider;
		this.flurry = flurry;
		ad.setAdListener(this);
		isLoading = false;
		isLoaded = false;
		bannerAutoShow = true;
	}
	
	@Override
	public void disableBannerAutoShow() {
		bannerAutoShow = false;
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
		// Hiding the banner and logging happen at once on the caller's thread, while the
		// interstitial itself is shown later on the handler's thread.
		adsProvider.hide();
		flurry.logEvent("int_show");
		handler.post(new Runnable() {

			@Override
			public void run() {
				dissmised = false;
				ad.show();
			}
		});
	}

	@Override
	public void load() {
		// Calls while a request is pending are dropped. onAdLoaded and onAdFailedToLoad clear
		// isLoading.
		if (!isLoading) {
			isLoading = true;
			isLoaded = false;
			handler.post(new Runnable() {

				@Override
				public void run() {
					AdRequest adRequest = new AdRequest.Builder().addTestDevice("D4CDD8426121D1002BC0FE7458EEC1E2")
							.addTestDevice("0ED99EB5203701B671F2DA79DE69E6F9").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
					ad.loadAd(adRequest);
				}
			});
		}
	}

	@Override
	public void onAdClosed() {
		if (bannerAutoShow) {
			// The banner's show() reports onAdShow only if the banner has loaded an ad.
			adsProvider.show();
		}
		dissmised = true;
		// The shown ad is used up, so the next load() fetches a new one.
		isLoaded = false;
		flurry.logEvent("int_close");
	}

	@Override
	public void onAdLoaded() {
		isLoading = false;
		isLoaded = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		// isLoaded was already set false by load(), so after a failure both flags are false and
		// the next load() sends a new request.
		isLoading = false;
	}

	@Override
	public boolean isDissmised() {
		return dissmised;
	}
}
