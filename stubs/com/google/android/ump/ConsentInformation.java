/*
 * Stand-in for the User Messaging Platform, which no registry here serves: only the members that
 * AdmobConsent calls. What it answers is set in UserMessagingPlatform.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** The user's consent for this app, as the forms of UserMessagingPlatform leave it. */
public class ConsentInformation {

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private boolean updated;
    boolean consentGiven;

    ConsentInformation() {
    }

    /** Always succeeds, on the main thread. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            successListener.onConsentInfoUpdateSuccess();
        });
    }

    boolean isConsentFormRequired() {
        return UserMessagingPlatform.consentRequired && !consentGiven;
    }

    /** Ads may be requested where no consent is needed, or once it is given. */
    public boolean canRequestAds() {
        return !UserMessagingPlatform.consentRequired || consentGiven;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!updated) return PrivacyOptionsRequirementStatus.UNKNOWN;
        return UserMessagingPlatform.privacyOptionsRequired
                ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }
}
