/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only the members that
 * AdmobConsent calls. What it answers is set in UserMessagingPlatform.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    /** Whether this user must be asked for consent before ads are requested. */
    public static boolean consentRequired = true;
    /** Whether the app must offer the privacy options (the ad-settings button). */
    public static boolean privacyOptionsRequired = true;

    private static ConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        consentInformation = new ConsentInformation();
        return consentInformation;
    }

    /**
     * Where consent is needed, the user answers the form a second later with consent given; then
     * it is dismissed.
     */
    public static void loadAndShowConsentFormIfRequired(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        ConsentInformation asked = consentInformation;
        boolean required = asked.isConsentFormRequired();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (required) {
                asked.consentGiven = true;
            }
            listener.onConsentFormDismissed(null);
        }, required ? 1000 : 0);
    }

    /** A dialog that lets the user give or withdraw consent. */
    public static void showPrivacyOptionsForm(
            Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("Personalised ads")
                .setPositiveButton("Consent", (dialog, which) -> consentInformation.consentGiven = true)
                .setNegativeButton("Do not consent", (dialog, which) -> consentInformation.consentGiven = false)
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show();
    }
}
