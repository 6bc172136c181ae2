package com.welsanix.nebengine.nativeui;

/**
 * The ad-settings button over the game view.
 */
public interface AndroidAdConsentRevokerButton {

	void showRevokeButton();

	void hideRevokeButton();
}
