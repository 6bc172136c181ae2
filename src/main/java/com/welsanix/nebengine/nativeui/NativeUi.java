package com.welsanix.nebengine.nativeui;

/**
 * What the game asks of the platform: dialogs, links, the store and the native overlays.
 */
public interface NativeUi {

	void showAlertBox(String title, String message, String buttonText);

	void showAlertBox(String title, String message,
			String positiveText, ClickListener positiveListener,
			String negativeText, ClickListener negativeListener);

	/**
	 * A null text means no such button; a null listener means the button only closes the box.
	 */
	void showQuestionBox(String title, String message,
			String positiveText, String negativeText, String neutralText,
			ClickListener positiveListener, ClickListener negativeListener, ClickListener neutralListener);

	void openUrl(String url);

	void email(String subject);

	void share();

	void openGooglePlay(String packageName);

	void openGooglePlay(String packageName, String referrer);

	void openGooglePlayMoreGames();

	void followTwitter();

	void openFacebookPage();

	boolean isPackageInstalled(String packageName);

	boolean isEu();

	void showAdConsentRevokeButton(long delay);

	void hideAdConsentRevokeButton();

	void hideLoadingTextView();
}
