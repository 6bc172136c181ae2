/*
 * Starts the Mobile Ads SDK once consent no longer reads UNKNOWN, and tells every registered
 * listener when the SDK's initialization callback fires. The providers read the public initialized
 * flag and register here to replay work they deferred.
 */
package com.welsanix.nebengine.ads.admob;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatus;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsentStatusListener;

import java.util.ArrayList;
import java.util.List;

public class AdmobInitializer implements AdmobConsentStatusListener {
    private final Activity activity;
    private final AdmobConsent admobConsent;
    private final List<AdmobInitializerListener> listeners;
    private boolean initializeAfterConsentStatusChange = false;

    public boolean initialized;

    public AdmobInitializer(Activity activity, AdmobConsent admobConsent) {
        this.activity = activity;
        this.admobConsent = admobConsent;
        admobConsent.addStatusListener(this);
        listeners = new ArrayList<>();
    }

    public void addListener(AdmobInitializerListener listener) {
        listeners.add(listener);
    }

    public void initialize() {
        // While consent is unknown, the call is only remembered and consentStatusChanged retries
        // it. Any other status, not just CAN_REQUEST_ADS, lets initialization go ahead here.
        if (admobConsent.status == AdmobConsentStatus.UNKNOWN) {
            initializeAfterConsentStatusChange = true;
            return;
        }
        MobileAds.initialize(activity, initializationStatus -> {
            initialized = true;
            for (AdmobInitializerListener listener : listeners) {
                listener.admobInitialized();
            }
        });
    }

    @Override
    public void consentStatusChanged(AdmobConsentStatus status) {
        // Only a change to CAN_REQUEST_ADS replays a deferred initialize, and the flag is cleared
        // so later status changes do not start it again.
        if (status == AdmobConsentStatus.CAN_REQUEST_ADS &&
                initializeAfterConsentStatusChange) {
            initializeAfterConsentStatusChange = false;
            initialize();
        }
    }
}
