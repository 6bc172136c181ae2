package com.welsanix.nebengine.ads.admob.consent;

import android.app.Activity;
import android.widget.Button;

/**
 * The ad-settings button: a tap opens the privacy options form.
 */
public class RevokeButtonView extends Button {

    public RevokeButtonView(Activity activity, AdmobConsent admobConsent, int width) {
        super(activity);
        setText("Ad settings");
        setWidth(width);
        setOnClickListener(view -> admobConsent.onAdSettingsClick());
    }
}
