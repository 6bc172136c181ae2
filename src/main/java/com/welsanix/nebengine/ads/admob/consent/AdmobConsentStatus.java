/*
 * Consent states that AdmobConsent reports to its listeners.
 */
package com.welsanix.nebengine.ads.admob.consent;

public enum AdmobConsentStatus {
    UNKNOWN,
    CAN_REQUEST_ADS
}
