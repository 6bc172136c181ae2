package com.welsanix.nebengine.ads;

/**
 * Told when the banner appears on screen and when it goes away.
 */
public interface AdVisibilityListener {

	void onAdShow();

	void onAdHide();
}
