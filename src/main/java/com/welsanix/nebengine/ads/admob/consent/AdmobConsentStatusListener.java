/*
 * Callback that receives the new AdmobConsentStatus when consent status changes.
 */
package com.welsanix.nebengine.ads.admob.consent;

public interface AdmobConsentStatusListener {

    void consentStatusChanged(AdmobConsentStatus status);
}
