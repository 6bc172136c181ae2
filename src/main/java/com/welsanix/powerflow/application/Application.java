/*
 * Sets up the game's shared managers on create and picks the first screen, then on each frame lets
 * the interstitial displayer run before the base render. Preferences must exist before the
 * interstitial displayer initialises and before the first-run check, because both read them. Other
 * states reach the managers through the getters here, so those managers stay null until create has
 * run.
 */
package com.welsanix.powerflow.application;

import com.welsanix.nebengine.ads.AdsProvider;
import com.welsanix.nebengine.ads.InterstitialAdsProvider;
import com.welsanix.nebengine.application.BaseApplication;
import com.welsanix.nebengine.nativeui.NativeUi;
import com.welsanix.nebengine.swarm.Swarm;
import com.welsanix.powerflow.assets.AssetManager;
import com.welsanix.powerflow.highscore.manager.HighScoreManager;
import com.welsanix.powerflow.installer.Installer;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.menu.LoadingState;
import com.welsanix.powerflow.menu.MainMenuState;
import com.welsanix.powerflow.preferences.PreferencesManager;
import com.welsanix.powerflow.progress.ProgressManager;
import com.welsanix.powerflow.rateasker.RateAsker;

public class Application extends BaseApplication {

    public static boolean googlePlayVersion = true;

    private final InterstitialDisplayer interstitialDisplayer;
    private PreferencesManager preferencesManager;

    private ProgressManager progressManager;

    private RateAsker rateAsker;

    private Installer installer;

    private AssetManager assetManager;

    private HighScoreManager highScoreManager;

    public Application(NativeUi nativeUi, AdsProvider adsProvider,
                       InterstitialAdsProvider interstitialAdsProvider) {

        super(nativeUi, adsProvider);

        // Assigned here because the field is final and must be set in the constructor; its init
        // and first load happen later in create, once preferences exist.
        interstitialDisplayer = new InterstitialDisplayer(this, interstitialAdsProvider);
    }

    public void create() {
        super.create();

        preferencesManager = new PreferencesManager();
        progressManager = new ProgressManager();
        highScoreManager = new HighScoreManager(new Swarm());
        rateAsker = new RateAsker(this);
        installer = new Installer(this);
        // Runs before increaseTimesRun, so it sees the run count from before this start.
        unblockInterstitialsForNewUsers();
        interstitialDisplayer.init();
        interstitialDisplayer.prepareInterstitial();
        preferencesManager.rememberFirstRunDate();
        preferencesManager.increaseTimesRun();
        assetManager = new AssetManager();
        assetManager.init();

        // Ads stay paused until at least one level in any pack has been solved.
        if (progressManager.getSolvedLevels(LevelPack.getLevelPacks()) < 1) {
            getAdsManager().pauseAds();
        }

        // The loading-state preference, which is set on a first run, decides whether to open
        // LoadingState or to show ads and the main menu.
        if (preferencesManager.getLoadingState()) {
            pushState(new LoadingState(this));
        } else {
            getAdsManager().show();
            getAdsManager().update(0);

            pushState(new MainMenuState(this));
        }
    }

    public void dispose() {
        super.dispose();
        assetManager.clear();
    }

    public void resume() {
        super.resume();
        // Blocks until queued assets are loaded and reapplies texture filters after the app
        // resumes.
        assetManager.finishLoading();
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public ProgressManager getProgressManager() {
        return progressManager;
    }

    public RateAsker getRateAsker() {
        return rateAsker;
    }

    public Installer getInstaller() {
        return installer;
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public HighScoreManager getHighScoreManager() {
        return highScoreManager;
    }

    public InterstitialDisplayer getInterstitialDisplayer() {
        return interstitialDisplayer;
    }

    public void render() {
        // Called before the base render, so a dismissed or timed-out interstitial unfreezes the
        // state in the same frame.
        interstitialDisplayer.handleDisplaying();

        super.render();
    }

    private void unblockInterstitialsForNewUsers() {
        if (preferencesManager.getTimesRun() == 0) {
            preferencesManager.setInterstitialsBlocked(false);
            preferencesManager.setTwoInterstitials(true);
            preferencesManager.setLoadingState(true);
        }
    }
}
