/*
 * Wraps one AdMob banner AdView, set up once with a unit ID, size and load listener, and drives it
 * through the AdsProvider calls. show, hide and refresh do their view work inside runnables posted
 * to a Handler. The listener and show() both report to the visibility listener. The shared
 * adLoaded flag makes show() report the banner as shown only after some ad has loaded.
 */
package com.welsanix.nebengine.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobAdsProvider implements AdsProvider {

	private final AdView adView;
	
	private final AdVisibilityListener visibilityListener;
	
	/**
	 * Set by the listener on the first successful load and never cleared here. Until then, show()
	 * makes the view visible without calling onAdShow.
	 */
	protected boolean adLoaded;

	private final Handler handler;

	public AdmobAdsProvider(Activity activity, AdVisibilityListener visibilityListener, AdSize adSize, String adCode) {
		this.visibilityListener = visibilityListener;
		adView = new AdView(activity);
		adView.setAdUnitId(adCode);
		adView.setAdSize(adSize);
		setAdListener();
		// A no-argument Handler binds to the constructing thread's Looper, so the runnables posted
		// below run on that thread whichever thread calls them.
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

	@Override
	public void show() {
		handler.post(new Runnable() {

			@Override
			public void run() {
				adView.setVisibility(View.VISIBLE);	
				if (adLoaded) {
					visibilityListener.onAdShow();
				}
			}
		});
	}

	@Override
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
		handler.post(new Runnable() {

			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().addTestDevice("D4CDD8426121D1002BC0FE7458EEC1E2")
						.addTestDevice("0ED99EB5203701B671F2DA79DE69E6F9").addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
				// Each refresh builds a fresh request into the same view. Success arrives in
				// onAdLoaded, which calls onAdShow even if the banner is currently hidden.
				adView.loadAd(adRequest);
			}
		});
	}
	
	public AdView getAdView() {
		return adView;
	}

	/**
	 * Unlike show, hide and refresh, this runs directly on the calling thread rather than through
	 * the handler.
	 */
	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}
}
