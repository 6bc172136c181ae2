/*
 * Android activity that wires the Admob banner and interstitial providers, consent handling and
 * native UI into the game Application, then builds the screen. onCreate creates the ad objects
 * first, since the Application and the layout both need them. It then adds the game view above a
 * fixed-height banner slot at the bottom, puts the loading text and revoke button over them, and
 * updates consent and initializes Admob only after setContentView. The banner provider follows the
 * activity lifecycle through resume, pause and destroy.
 */
package com.welsanix.powerflow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.AdSize;
import com.welsanix.nebengine.ads.AdVisibilityListener;
import com.welsanix.nebengine.ads.admob.AdmobAdsProvider;
import com.welsanix.nebengine.ads.admob.AdmobInitializer;
import com.welsanix.nebengine.ads.admob.AdmobInterstitialAdsProvider;
import com.welsanix.nebengine.ads.admob.consent.AdmobConsent;
import com.welsanix.nebengine.nativeui.AndroidNativeUi;
import com.welsanix.nebengine.nativeui.LoadingTextViewDisplayer;
import com.welsanix.powerflow.application.Application;

/**
 * The game's activity: the game view with the banner below it, the "Loading" text and the
 * ad-settings button over it.
 */
public class AndroidLauncher extends AndroidApplication implements AdVisibilityListener {

    /**
     * Seconds between banner refreshes.
     */
    private static final float ADS_REFRESH_RATE = 60f;

    /**
     * A field because onResume, onPause and onDestroy forward to it.
     */
    private AdmobAdsProvider adsProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RelativeLayout layout = new RelativeLayout(this);
        AdmobConsent admobConsent = new AdmobConsent(this);
        AdmobInitializer admobInitializer = new AdmobInitializer(this, admobConsent);
        // This activity doubles as the banner's AdVisibilityListener.
        adsProvider = new AdmobAdsProvider(this, admobInitializer, admobConsent, this,
                AdSize.BANNER, getString(R.string.banner_ad_unit_id), false);
        AdmobInterstitialAdsProvider interstitialAdsProvider = new AdmobInterstitialAdsProvider(this,
                admobInitializer, admobConsent, getString(R.string.interstitial_ad_unit_id), adsProvider);
        LoadingTextViewDisplayer loadingTextViewDisplayer = new LoadingTextViewDisplayer(layout, this);

        // admobConsent fills AndroidNativeUi's revoke-button role, so showing and hiding the
        // ad-settings button goes to the consent object.
        Application application = new Application(
                new AndroidNativeUi(this, loadingTextViewDisplayer, admobConsent),
                adsProvider, interstitialAdsProvider);
        application.setApplication(this);
        // The rate must be set before the ads manager updates a visible banner; EngineTest shows
        // that update throws otherwise.
        application.getAdsManager().setRefreshRate(ADS_REFRESH_RATE);

        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
        config.useCompass = false;
        // initializeForView returns the libGDX view without making it the content view, so it can
        // be placed in the custom layout below.
        View gameView = initializeForView(application, config);

        // The banner has a slot of its own below the game, so the game view keeps its size (its
        // screens don't follow a resize) and the banner never covers it.
        FrameLayout bannerSlot = new FrameLayout(this);
        // The generated id is what lets the game view be laid out ABOVE the slot.
        bannerSlot.setId(View.generateViewId());
        bannerSlot.addView(adsProvider.getAdView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (AdSize.BANNER.getHeight() * getResources().getDisplayMetrics().density + 0.5f));
        slotParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RelativeLayout.LayoutParams gameParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gameParams.addRule(RelativeLayout.ABOVE, bannerSlot.getId());

        // Game view first, so the later children drawn after it in the RelativeLayout sit on top
        // where they overlap.
        layout.addView(gameView, gameParams);
        layout.addView(bannerSlot, slotParams);
        loadingTextViewDisplayer.addView();
        // The button is 120 dp wide, converted to pixels.
        admobConsent.addRevokerButton(layout, (int) (120 * getResources().getDisplayMetrics().density));
        setContentView(layout);

        // Runs after setContentView, once the revoke button is in the layout.
        admobConsent.update();
        admobInitializer.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsProvider.resume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses and resumed only after super.onResume,
        // so it is never active while the activity is paused.
        adsProvider.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner's resources are released before the activity is torn down.
        adsProvider.destroy();
        super.onDestroy();
    }

    /**
     * The banner shows in its own slot: nothing to make room for.
     */
    @Override
    public void onAdShow() {
    }

    /**
     * Nothing to give back when the banner hides either: the slot keeps its fixed height.
     */
    @Override
    public void onAdHide() {
    }
}
