/*
 * Persists counters, flags and timestamps in a libGDX Preferences store named "preferences", and
 * flushes after every write. Dates are stored as epoch milliseconds through rememberDate. That
 * method writes a key only once unless forced. getDaysFromDate turns a stored date into whole
 * elapsed days, or -1 when it is absent. The "asked" keys work as presence flags: the check
 * methods test only whether the key exists, and the forget methods remove it. The installer run
 * counter falls back to the overall run count until it has a stored value of its own. Level counts
 * are stored per pack under a key suffixed with the pack name.
 */
package com.welsanix.powerflow.preferences;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PreferencesManager {

    /**
     * These strings are the names stored on disk, so renaming one leaves data saved under the old
     * name unreadable through this class.
     */
    private final static String KEY_TIMES_RUN = "times_run";
    private final static String KEY_TIMES_RUN_FOR_INSTALLER = "times_run_for_installer";
    private final static String KEY_LEVELS_SOLVED_FOR_INSTALLER = "levels_solved_for_installer";
    private final static String KEY_INSTALLER_FLOWLOOPS_ASKED = "installer_flowloops_asked";
    private final static String KEY_INSTALLER_PLUMBERCONNECTWATER_ASKED = "installer_plumberconnectwater_asked";
    private final static String KEY_INSTALLER_FLOWXMAS_ASKED = "installer_flowxmas_asked";
    private final static String KEY_INSTALLER_LINKYDOTS_ASKED = "installer_linkydots_asked";
    private final static String KEY_INSTALLER_THREESEVENS_ASKED = "installer_threesevens_asked";
    private final static String KEY_INSTALLER_COLORBLOCK_ASKED = "installer_colorblock_asked";
    private final static String KEY_INSTALLER_MATHPIECES_ASKED = "installer_mathpieces_asked";
    private final static String KEY_INSTALLER_COLORNET_ASKED = "installer_colornet_asked";
    private final static String KEY_INSTALLER_BLOCKCONNECT_ASKED = "installer_blockconnect_asked";
    private final static String KEY_INSTALLER_OCUSPUZZLE_ASKED = "installer_ocuspuzzle_asked";
    private final static String KEY_INTERSTITIALS_BLOCKED = "interstitials_blocked";
    private final static String SHARE_ASKED = "share_asked";
    private final static String KEY_FIRST_RUN_DATE = "first_run_date";
    private final static String KEY_RATE_ASKED_DATE = "rate_asked_date";
    private final static String KEY_LEVELCOUNT = "level_count";
    private final static String KEY_TWO_INTERSTITIALS = "two_interstitials";
    private final static String KEY_LOADING_STATE = "loading_state";
    private static final String KEY_INTERSTITIAL_DISPLAYED = "interstitial_displayed";

    /**
     * Shared store behind every getter and setter here; each write is followed by flush so the
     * change is persisted.
     */
    private final Preferences preferences;

    public PreferencesManager() {
        // The store is obtained through Gdx.app, so the libGDX application must already be
        // initialised when this is constructed.
        this.preferences = Gdx.app.getPreferences("preferences");
    }

    public int getTimesRun() {
        // Returns 0 before the first increment.
        return this.preferences.getInteger(KEY_TIMES_RUN, 0);
    }

    public void increaseTimesRun() {
        // Reads the current count and writes it back plus one, so 4 becomes 5, then flushes.
        this.preferences.putInteger(KEY_TIMES_RUN, getTimesRun() + 1);
        this.preferences.flush();
    }

    public void rememberFirstRunDate() {
        // Passing force=false keeps the earliest stamp, so calling this on every launch still
        // records only the first run.
        rememberDate(false, KEY_FIRST_RUN_DATE);
    }

    public int getDaysFromFirstRun() {
        return getDaysFromDate(KEY_FIRST_RUN_DATE);
    }

    public void rememberRateAskedDate() {
        // Write-once like the first-run date: repeat calls keep the original time until
        // forgetRateAskedDate removes the key.
        rememberDate(false, KEY_RATE_ASKED_DATE);
    }

    public void forgetRateAskedDate() {
        this.preferences.remove(KEY_RATE_ASKED_DATE);
        this.preferences.flush();
    }

    public boolean isRateAsked() {
        // Only the key's presence matters here; the stored timestamp is ignored.
        return this.preferences.contains(KEY_RATE_ASKED_DATE);
    }

    public int getDaysFromRateAsked() {
        return getDaysFromDate(KEY_RATE_ASKED_DATE);
    }

    public void setShareAsked(boolean value) {
        this.preferences.putBoolean(SHARE_ASKED, value);
        this.preferences.flush();
    }

    public boolean isShareAsked() {
        // Without an explicit default, libGDX returns false when the key was never written.
        return this.preferences.getBoolean(SHARE_ASKED);
    }

    private void rememberDate(boolean force, String key) {
        // The key is written when it is missing, or always when force is true; every caller in
        // this class passes false.
        if (!this.preferences.contains(key) || force) {
            this.preferences.putLong(key, System.currentTimeMillis());
            this.preferences.flush();
        }
    }

    private int getDaysFromDate(String key) {
        long storedTime = this.preferences.getLong(key, 0);
        // A zero value means nothing was stored. Returning -1 lets callers tell "never recorded"
        // apart from "recorded today", which yields 0.
        if (storedTime == 0) {
            return -1;
        }
        // Elapsed milliseconds are divided by 86,400,000 and floored. For example, a stamp 36
        // hours old gives 129,600,000 / 86,400,000 = 1.5, which floors to 1 day.
        return (int) (Math.floor((System.currentTimeMillis() - storedTime) / (1000d * 60 * 60 * 24)));
    }

    public int getTimesRunForInstaller() {
        // Until this key is written, the installer count mirrors getTimesRun. With times_run at 7,
        // the first increaseTimesRunForInstaller stores 8.
        if (this.preferences.contains(KEY_TIMES_RUN_FOR_INSTALLER)) {
            return this.preferences.getInteger(KEY_TIMES_RUN_FOR_INSTALLER);
        }
        return getTimesRun();
    }

    public void increaseTimesRunForInstaller() {
        this.preferences.putInteger(KEY_TIMES_RUN_FOR_INSTALLER, getTimesRunForInstaller() + 1);
        this.preferences.flush();
    }

    public void zeroTimesRunForInstaller() {
        // Storing 0 makes the key present, which ends the fallback to the overall run count.
        this.preferences.putInteger(KEY_TIMES_RUN_FOR_INSTALLER, 0);
        this.preferences.flush();
    }

    public int getLevelsSolvedForInstaller() {
        // Returns 0 until the first increment.
        return this.preferences.getInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, 0);
    }

    public void increaseLevelsSolvedForInstaller() {
        this.preferences.putInteger(KEY_LEVELS_SOLVED_FOR_INSTALLER, getLevelsSolvedForInstaller() + 1);
        this.preferences.flush();
    }

    /**
     * Each per-game installer group follows the same pattern: presence means asked, remember
     * stamps the time once, and forget removes the key so the check returns false again.
     */
    public boolean isInstallerFlowLoopsAsked() {
        return this.preferences.contains(KEY_INSTALLER_FLOWLOOPS_ASKED);
    }

    public void rememberInstallerFlowLoopsAsked() {
        rememberDate(false, KEY_INSTALLER_FLOWLOOPS_ASKED);
    }

    public void forgetInstallerFlowLoopsDate() {
        this.preferences.remove(KEY_INSTALLER_FLOWLOOPS_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerPlumberConnectWaterAsked() {
        return this.preferences.contains(KEY_INSTALLER_PLUMBERCONNECTWATER_ASKED);
    }

    public void rememberInstallerPlumberConnectWaterAsked() {
        rememberDate(false, KEY_INSTALLER_PLUMBERCONNECTWATER_ASKED);
    }

    public void forgetInstallerPlumberConnectWaterDate() {
        this.preferences.remove(KEY_INSTALLER_PLUMBERCONNECTWATER_ASKED);
        this.preferences.flush();
    }


    public boolean isInstallerFlowXmasAsked() {
        return this.preferences.contains(KEY_INSTALLER_FLOWXMAS_ASKED);
    }

    public void rememberInstallerFlowXmasAsked() {
        rememberDate(false, KEY_INSTALLER_FLOWXMAS_ASKED);
    }

    public void forgetInstallerFlowXmasDate() {
        this.preferences.remove(KEY_INSTALLER_FLOWXMAS_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerLinkyDotsAsked() {
        return this.preferences.contains(KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void rememberInstallerLinkyDotsAsked() {
        rememberDate(false, KEY_INSTALLER_LINKYDOTS_ASKED);
    }

    public void forgetInstallerLinkyDotsDate() {
        this.preferences.remove(KEY_INSTALLER_LINKYDOTS_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerThreeSevensAsked() {
        return this.preferences.contains(KEY_INSTALLER_THREESEVENS_ASKED);
    }

    public void rememberInstallerThreeSevensAsked() {
        rememberDate(false, KEY_INSTALLER_THREESEVENS_ASKED);
    }

    public void forgetInstallerThreeSevensDate() {
        this.preferences.remove(KEY_INSTALLER_THREESEVENS_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerColorBlockAsked() {
        return this.preferences.contains(KEY_INSTALLER_COLORBLOCK_ASKED);
    }

    public void rememberInstallerColorBlockAsked() {
        rememberDate(false, KEY_INSTALLER_COLORBLOCK_ASKED);
    }

    public void forgetInstallerColorBlockDate() {
        this.preferences.remove(KEY_INSTALLER_COLORBLOCK_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerMathPiecesAsked() {
        return this.preferences.contains(KEY_INSTALLER_MATHPIECES_ASKED);
    }

    public void rememberInstallerMathPiecesAsked() {
        rememberDate(false, KEY_INSTALLER_MATHPIECES_ASKED);
    }

    public void forgetInstallerMathPiecesDate() {
        this.preferences.remove(KEY_INSTALLER_MATHPIECES_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerColorNetAsked() {
        return this.preferences.contains(KEY_INSTALLER_COLORNET_ASKED);
    }

    public void rememberInstallerColorNetAsked() {
        rememberDate(false, KEY_INSTALLER_COLORNET_ASKED);
    }

    public void forgetInstallerColorNetDate() {
        this.preferences.remove(KEY_INSTALLER_COLORNET_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerBlockConnectAsked() {
        return this.preferences.contains(KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void rememberInstallerBlockConnectAsked() {
        rememberDate(false, KEY_INSTALLER_BLOCKCONNECT_ASKED);
    }

    public void forgetInstallerBlockConnectDate() {
        this.preferences.remove(KEY_INSTALLER_BLOCKCONNECT_ASKED);
        this.preferences.flush();
    }

    public boolean isInstallerOcusPuzzleAsked() {
        return this.preferences.contains(KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void rememberInstallerOcusPuzzleAsked() {
        rememberDate(false, KEY_INSTALLER_OCUSPUZZLE_ASKED);
    }

    public void forgetInstallerOcusPuzzleDate() {
        this.preferences.remove(KEY_INSTALLER_OCUSPUZZLE_ASKED);
        this.preferences.flush();
    }

    public boolean isInterstitialsBlocked() {
        // Defaults to true, so interstitials count as blocked until setInterstitialsBlocked(false)
        // is stored.
        return this.preferences.getBoolean(KEY_INTERSTITIALS_BLOCKED, true);
    }

    public void setInterstitialsBlocked(boolean value) {
        this.preferences.putBoolean(KEY_INTERSTITIALS_BLOCKED, value);
        this.preferences.flush();
    }

    public int getLevelCount(String pack){
        // The key is the base name plus "_" plus the pack, so pack "easy" uses "level_count_easy".
        // Unset packs report 100.
        String prefKey = KEY_LEVELCOUNT + "_" + pack;
        return this.preferences.getInteger(prefKey, 100);
    }

    public void setLevelCount(String pack, int value) {
        String prefKey = KEY_LEVELCOUNT + "_" + pack;
        this.preferences.putInteger(prefKey, value);
        this.preferences.flush();
    }

    public void setTwoInterstitials(boolean value) {
        this.preferences.putBoolean(KEY_TWO_INTERSTITIALS, value);
        this.preferences.flush();
    }

    /**
     * This getter and the two other boolean getters below return false when their key was never
     * written.
     */
    public boolean getTwoInterstitials() {
        return this.preferences.getBoolean(KEY_TWO_INTERSTITIALS);
    }

    public void setLoadingState(boolean value) {
        this.preferences.putBoolean(KEY_LOADING_STATE, value);
        this.preferences.flush();
    }

    public boolean getLoadingState() {
        return this.preferences.getBoolean(KEY_LOADING_STATE);
    }

    public void setInterstitialDisplayed(boolean value) {
        this.preferences.putBoolean(KEY_INTERSTITIAL_DISPLAYED, value);
        this.preferences.flush();
    }

    public boolean getInterstitialDisplayed() {
        return this.preferences.getBoolean(KEY_INTERSTITIAL_DISPLAYED);
    }

}
