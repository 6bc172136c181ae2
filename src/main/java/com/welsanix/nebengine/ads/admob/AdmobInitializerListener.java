/*
 * Callback that AdmobInitializer calls on its listeners when the Mobile Ads SDK reports that
 * initialization is complete.
 */
package com.welsanix.nebengine.ads.admob;

public interface AdmobInitializerListener {
    void admobInitialized();
}
