/*
 * Shows a data-use notice to EU users through the native UI, once for each request, with a button
 * that opens the privacy policy page.
 */
package com.welsanix.nebengine.application;

import com.welsanix.nebengine.nativeui.ClickListener;

public class EuConsent {

    private final BaseApplication application;
    private boolean shown;
    private boolean clickedPlay;
    private boolean show;

    public EuConsent(BaseApplication application) {
        this.application = application;
        shown = false;
        clickedPlay = false;
    }

    /**
     * Arms show(); the alert can appear only on the next show() call.
     */
    public void shouldShow() {
        show = true;
    }

    public void show() {
        if (!show) {
            return;
        }
        // The request is used up before the EU check, so outside the EU it is dropped rather than
        // kept for later.
        show = false;
        if (!application.getNativeUi().isEu()) {
            return;
        }
        shown = true;
        application.getNativeUi().showAlertBox(
                null,
                "We use anonymous device identifiers to personalise content and " +
                        "ads, to provide social media features and to analyse our " +
                        "traffic. We also share such identifiers and other information " +
                        "from your device with our social media, advertising and analytics " +
                        "partners.",
                "See details",
                new ClickListener() {
                    // Only the details button does anything; the Ok handler is empty.
                    @Override
                    public void onClick() {
                        application.getNativeUi().openUrl("http://www.studio.example/mobile_privacy_policy/");
                    }

                },
                "Ok",
                new ClickListener() {
                    @Override
                    public void onClick() {
                    }
                }
        );

    }

    public void clickedPlay() {
        clickedPlay = true;
    }

    public void checkResignation() {
    }
}
