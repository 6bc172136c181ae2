/*
 * Carries out the game's platform requests on Android: dialogs, links and store pages, email and
 * share intents, package and region checks, and the ad-consent and loading overlays. Dialogs,
 * activity launches and the revoke button's show and hide are posted through a Handler on the main
 * looper, so callers on other threads never touch views themselves. isPackageInstalled and isEu
 * answer on the caller's thread. Both alert-box overloads funnel into showQuestionBox, and link
 * openers go through the private startActivity or, for store pages, openGooglePlayDetails.
 */
package com.welsanix.nebengine.nativeui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.welsanix.nebengine.R;

import java.util.Arrays;
import java.util.List;

/**
 * NativeUi on Android. The game calls it from its GL thread, so everything that touches views runs
 * on the UI thread.
 */
public class AndroidNativeUi implements NativeUi {

	/**
	 * The EU and the rest of the EEA.
	 */
	private static final List<String> EU_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
			"DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
			"RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO");

	private final Activity activity;
	/**
	 * Bound to the main looper, so everything posted here runs on the UI thread in the order it
	 * was posted.
	 */
	private final Handler uiThread;
	private final LoadingTextViewDisplayer loadingTextViewDisplayer;
	private final AndroidAdConsentRevokerButton adConsentRevokerButton;
	/**
	 * Held as one Runnable so removeCallbacks can cancel a pending delayed show; a new method
	 * reference on each call would be a different object and would not match.
	 */
	private final Runnable showRevokeButton;

	public AndroidNativeUi(Activity activity, LoadingTextViewDisplayer loadingTextViewDisplayer,
			AndroidAdConsentRevokerButton adConsentRevokerButton) {
		this.activity = activity;
		this.uiThread = new Handler(Looper.getMainLooper());
		this.loadingTextViewDisplayer = loadingTextViewDisplayer;
		this.adConsentRevokerButton = adConsentRevokerButton;
		this.showRevokeButton = adConsentRevokerButton::showRevokeButton;
	}

	@Override
	public void showAlertBox(String title, String message, String buttonText) {
		// One button and no listener, so pressing it just closes the box.
		showAlertBox(title, message, buttonText, null, null, null);
	}

	@Override
	public void showAlertBox(String title, String message, String positiveText, ClickListener positiveListener,
			String negativeText, ClickListener negativeListener) {
		// No neutral button: a null neutralText makes showQuestionBox skip it.
		showQuestionBox(title, message, positiveText, negativeText, null, positiveListener, negativeListener, null);
	}

	@Override
	public void showQuestionBox(String title, String message, String positiveText, String negativeText,
			String neutralText, ClickListener positiveListener, ClickListener negativeListener,
			ClickListener neutralListener) {
		uiThread.post(() -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message);
			// A button is added only when its text is non-null, so a box can have anywhere from
			// zero to three buttons.
			if (positiveText != null) builder.setPositiveButton(positiveText, onClick(positiveListener));
			if (negativeText != null) builder.setNegativeButton(negativeText, onClick(negativeListener));
			if (neutralText != null) builder.setNeutralButton(neutralText, onClick(neutralListener));
			builder.show();
		});
	}

	private DialogInterface.OnClickListener onClick(ClickListener listener) {
		// Adapts the engine's ClickListener to Android's; a null listener stays null, and Android
		// then only dismisses the dialog on that press.
		return listener == null ? null : (dialog, which) -> listener.onClick();
	}

	@Override
	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	@Override
	public void email(String subject) {
		// ACTION_SENDTO with a mailto: URI targets mail apps; the address comes from the
		// contact_email string resource.
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		startActivity(intent);
	}

	@Override
	public void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// Plain-text ACTION_SEND carrying the share_text string resource.
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text));
		startActivity(intent);
	}

	@Override
	public void openGooglePlay(String packageName) {
		openGooglePlayDetails("id=" + packageName);
	}

	@Override
	public void openGooglePlay(String packageName, String referrer) {
		// The referrer is URI-encoded, and the '=' after utm_source is sent as %3D, so the whole
		// pair stays inside the single referrer parameter; for example, the referrer menu gives
		// id=<package>&referrer=utm_source%3Dmenu.
		openGooglePlayDetails("id=" + packageName + "&referrer=utm_source%3D" + Uri.encode(referrer));
	}

	/**
	 * The store app where there is one, else its web page.
	 */
	private void openGooglePlayDetails(String query) {
		uiThread.post(() -> {
			try {
				// The market: scheme is tried first; if no app handles it, startActivity throws
				// ActivityNotFoundException and the web page with the same query opens instead.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query)));
			} catch (ActivityNotFoundException e) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?" + query)));
			}
		});
	}

	@Override
	public void openGooglePlayMoreGames() {
		openUrl(activity.getString(R.string.more_games_url));
	}

	@Override
	public void followTwitter() {
		openUrl(activity.getString(R.string.twitter_url));
	}

	@Override
	public void openFacebookPage() {
		openUrl(activity.getString(R.string.facebook_url));
	}

	private void startActivity(Intent intent) {
		// Posted so the launch runs on the UI thread, after any dialogs posted before it.
		uiThread.post(() -> activity.startActivity(intent));
	}

	@Override
	public boolean isPackageInstalled(String packageName) {
		try {
			// Flags 0 because only existence matters; NameNotFoundException means the package is
			// not installed.
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean isEu() {
		// Decided by the first configured locale's country, not by SIM or network location; the
		// code is upper-cased before the lookup, and a locale with no country matches nothing and
		// gives false.
		String country = activity.getResources().getConfiguration().getLocales().get(0).getCountry();
		return EU_COUNTRIES.contains(country.toUpperCase());
	}

	@Override
	public void showAdConsentRevokeButton(long delay) {
		// Cancels any pending show first, so repeated calls restart the delay instead of queuing
		// several shows; postDelayed takes the delay in milliseconds.
		uiThread.removeCallbacks(showRevokeButton);
		uiThread.postDelayed(showRevokeButton, delay);
	}

	@Override
	public void hideAdConsentRevokeButton() {
		// Without this cancel, a show still waiting on its delay could bring the button back after
		// the hide.
		uiThread.removeCallbacks(showRevokeButton);
		uiThread.post(adConsentRevokerButton::hideRevokeButton);
	}

	@Override
	public void hideLoadingTextView() {
		// Called directly, not posted to the UI thread like the other view calls.
		loadingTextViewDisplayer.hideLoadingTextView();
	}
}
