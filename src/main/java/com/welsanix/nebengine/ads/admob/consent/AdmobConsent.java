/*
 * Runs the Google User Messaging Platform consent flow for AdMob and manages a privacy-options
 * button over the game layout. update() requests fresh consent info, and on success loads the
 * consent form and shows it if required. Whenever ads become requestable, updateStatus records it,
 * tells each registered listener and recomputes the button's visibility. addRevokerButton and
 * update() must both run before any visibility change, because visibility uses the view and the
 * consent information they create.
 */
package com.welsanix.nebengine.ads.admob.consent;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.welsanix.nebengine.nativeui.AndroidAdConsentRevokerButton;

import java.util.ArrayList;
import java.util.List;

public class AdmobConsent implements AndroidAdConsentRevokerButton {

    /**
     * Starts as UNKNOWN and is only ever moved to CAN_REQUEST_ADS; nothing here sets it back.
     */
    public AdmobConsentStatus status = AdmobConsentStatus.UNKNOWN;
    private final Activity activity;
    private final List<AdmobConsentStatusListener> listeners;
    private ConsentInformation consentInformation;
    private RevokeButtonView revokeButtonView;
    /**
     * Host-side switch that is ANDed with the platform's requirement, so setting it alone does not
     * show the button.
     */
    private boolean canShowRevokeButton = false;

    public AdmobConsent(Activity activity) {
        this.activity = activity;
        listeners = new ArrayList<>();
    }

    public void addStatusListener(AdmobConsentStatusListener listener) {
        listeners.add(listener);
    }

    public void update() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                this::loadAndShowConsentFormIfRequired,
                formError -> {
                });

        // Checked right after the request, not in its callback, so consent stored in an earlier
        // session enables ads at once; listeners may then hear CAN_REQUEST_ADS a second time after
        // the form flow.
        if (consentInformation.canRequestAds()) {
            updateStatus(AdmobConsentStatus.CAN_REQUEST_ADS);
        }
    }

    private void loadAndShowConsentFormIfRequired() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                activity,
                loadAndShowError -> {
                    // Runs after the form is dismissed, or at once when no form is needed or
                    // loading failed; the error itself is not inspected.
                    if (consentInformation.canRequestAds()) {
                        updateStatus(AdmobConsentStatus.CAN_REQUEST_ADS);
                    }
                    updateRevokeButtonVisibility();
                }
        );
    }

    private void updateStatus(AdmobConsentStatus status) {
        this.status = status;
        for (AdmobConsentStatusListener listener : listeners) {
            listener.consentStatusChanged(status);
        }
        updateRevokeButtonVisibility();
    }

    public void addRevokerButton(RelativeLayout layout, int width) {

        revokeButtonView = new RevokeButtonView(activity, this, width);
        // Two density-independent pixels rounded to the nearest pixel, e.g. density 2.75 gives
        // 2*2.75+0.5 = 6.0, so 6 px.
        int margin = (int) (2 * activity.getResources().getDisplayMetrics().density + 0.5f);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        lp.topMargin = margin;
        lp.rightMargin = margin;

        layout.addView(revokeButtonView, lp);

        revokeButtonView.setVisibility(View.GONE);
    }

    public void onAdSettingsClick() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                activity, formError -> {
                });
    }

    @Override
    public void showRevokeButton() {
        canShowRevokeButton = true;
        updateRevokeButtonVisibility();
    }

    @Override
    public void hideRevokeButton() {
        canShowRevokeButton = false;
        updateRevokeButtonVisibility();
    }

    private void updateRevokeButtonVisibility() {
        // Visible only when the platform marks privacy options as REQUIRED and the host has called
        // showRevokeButton.
        boolean show = isRevokeButtonRequired() && canShowRevokeButton;
        if (show) {
            revokeButtonView.setVisibility(View.VISIBLE);
            revokeButtonView.invalidate();
        } else {
            revokeButtonView.setVisibility(View.GONE);
        }
    }

    private boolean isRevokeButtonRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
