/*
 * Robolectric tests that play the app through a simulated Player and check the prompts it raises:
 * the rate question, the cross-promotion screen, interstitial and banner ads, and the EU notice. A
 * test starts a Player, often seeds solved levels with markSolved, and then runs frames, taps and
 * dialog presses. It asserts on the phone's log of what was shown (dialogs, intents, native view
 * layouts) and on keys in the "preferences" file. Calling phone.finish and then Player.start again
 * models a new session, and later sessions see what earlier ones wrote to the preferences.
 */
package com.welsanix.powerflow;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsanix.powerflow.application.InterstitialDisplayer;
import com.welsanix.powerflow.game.GameState;
import com.welsanix.powerflow.installer.InstallerState;
import com.welsanix.powerflow.levelselector.LevelPackSelectState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromptTest {

    /**
     * The exact log line for the rate dialog, with title, message and buttons joined by " | ".
     * Tests compare it as a whole, so any change to the dialog text must be made here too.
     */
    private static final String RATE = "dialog: Hello! | What about spending a minute and rate this game on Google Play?\n\n"
            + "(you can rate later by selecting Rate option in Contact menu) | [Sure!] [No / Already rated] [Ask me later]";

    /**
     * Opens the same file name whose keys the assertions read. Robolectric gives each test a fresh
     * application, so these values carry across Player.start calls only within one test.
     */
    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /**
     * reduce((a, b) -> b) keeps the last matching line, so this returns the most recent layout.
     * get() throws if no such line was logged, which fails the test.
     */
    private static String nativeViews(Player player) {
        return player.phone.shown.stream().filter(line -> line.startsWith("native views")).reduce((a, b) -> b).get();
    }

    @Test
    public void rateQuestionComesAfterTenSolvedLevels() {
        // The question must appear right after solve(0, 10), on top of the levels marked solved
        // before it. After Sure! the last logged item must be a VIEW intent to the store page.
        Player player = Player.start();
        player.markSolved(0, 1, 9);
        player.play();
        player.openPack(0);
        player.openLevel(10);
        player.solve(0, 10);
        assertTrue(player.phone.shown.contains(RATE));
        player.phone.press("Sure!");
        assertEquals("intent: android.intent.action.VIEW market://details?id=com.welsanix.powerflow", player.phone.lastShown());
    }

    @Test
    public void rateQuestionIsAskedOnceASessionAndAgainOnlyAfterAskMeLater() {
        // In the first session ask() runs twice, but the dialog is logged once, so a second ask in
        // the same session shows nothing even after Ask me later. The second session gets the
        // question again and answers No / Already rated. After that the third session gets
        // nothing. Each ask is followed by one frame before the log is read or a button pressed.
        Player player = Player.start();
        player.markSolved(0, 1, 10);
        player.phone.game.getRateAsker().ask();
        player.phone.frames(1);
        player.phone.press("Ask me later");
        player.phone.game.getRateAsker().ask();
        player.phone.frames(1);
        assertEquals(1, player.phone.shown.stream().filter(RATE::equals).count());
        player.phone.finish();

        Player second = Player.start();
        second.phone.game.getRateAsker().ask();
        second.phone.frames(1);
        second.phone.press("No / Already rated");
        second.phone.finish();

        Player third = Player.start();
        third.phone.game.getRateAsker().ask();
        third.phone.frames(1);
        assertFalse(third.phone.shown.contains(RATE));
    }

    @Test
    public void crossPromotionPromptOpensTheStoreAndClosesOnReturn() {
        // After the solve the installer screen is on top with no native views. Tapping opens the
        // other game's store page with a referrer parameter, and a pause and resume after that
        // brings back GameState with its banner.
        Player player = Player.start();
        player.markSolved(0, 1, 14);
        player.phone.finish();
        player = Player.start();
        player.play();
        player.openPack(0);
        player.openLevel(15);
        player.finishLevel();
        assertTrue(player.phone.state() instanceof InstallerState);
        assertTrue(player.texts().contains("Try our other game:\nLinky Dots"));
        assertEquals("native views: none", nativeViews(player));
        player.tap(130, 157, 2);
        assertEquals("intent: android.intent.action.VIEW market://details?id=com.welsanix.linkydots&referrer=utm_source%3Dpowerline",
                player.phone.lastShown());
        player.phone.pause();
        player.phone.resume();
        assertTrue(player.phone.state() instanceof GameState);
        assertEquals("native views: [banner \"Ad\"]", nativeViews(player));
    }

    @Test
    public void crossPromotionAsksEveryFifthSolveOnceASessionForAGameNotAskedYet() {
        // Session one: the prompt comes on the first solve, and after returning, the next solve
        // stays in GameState, so only one prompt appears per session.
        Player player = Player.start();
        player.markSolved(0, 1, 14);
        player.play();
        player.openPack(0);
        player.openLevel(15);
        player.finishLevel();
        assertTrue(player.texts().contains("Try our other game:\nLinky Dots"));
        player.tap(130, 157, 2);
        player.phone.pause();
        player.phone.resume();
        player.tap(240, 150, 2);
        player.finishLevel();
        assertTrue(player.phone.state() instanceof GameState);
        player.phone.finish();

        player = Player.start();
        player.play();
        player.openPack(0);
        player.openLevel(17);
        // The loop counter only numbers the solves. Each of its three solves must stay in
        // GameState, and the solve after the loop brings up the prompt for the second game.
        for (int solve = 3; solve <= 5; solve++) {
            player.finishLevel();
            assertTrue(player.phone.state() instanceof GameState);
            player.tap(240, 150, 2);
        }
        player.finishLevel();
        assertTrue(player.texts().contains("Try our other game:\nColor Block Puzzle"));
        // Leaving the prompt with back returns to the game. The asserts below show that only the
        // game whose store page was opened gets an asked key; dismissing with back writes none.
        player.phone.back();
        assertTrue(player.phone.state() instanceof GameState);
        assertFalse(preferences().contains("installer_colorblock_asked"));
        assertTrue(preferences().contains("installer_linkydots_asked"));
    }

    @Test
    public void pauseAndResumeKeepTheGameRunning() {
        // A tap after pause and resume must count as one move, so the level's game object survives
        // the pause.
        Player player = Player.start();
        player.play();
        player.openPack(0);
        player.openLevel(1);
        player.phone.pause();
        player.phone.resume();
        player.tap(48, 652, 2);
        assertEquals(1, player.game().getGame().getMoves());
    }

    @Test
    public void interstitialShowsOnTheWayToThePacksOnceALevelIsSolved() {
        // Level 1 is marked solved in an earlier session, so this run already has a solved level
        // when it goes to the pack list.
        Player player = Player.start();
        player.markSolved(0, 1, 1);
        player.phone.finish();
        player = Player.start();
        int before = player.phone.shown.size();
        player.play();
        assertTrue(player.phone.state() instanceof LevelPackSelectState);
        player.phone.frames(60);
        // Starting two entries before the play() call includes the layouts logged during start-up.
        // The "none" entry sits between banners while the full-screen ad is up.
        assertEquals("[native views: [banner \"Ad\"], native views: [banner \"Ad\"] [button \"Ad settings\"], "
                        + "native views: [banner \"Ad\"], native views: none, native views: [banner \"Ad\"]]",
                player.phone.shown.subList(before - 2, player.phone.shown.size()).toString());
        // The default of true makes this fail if the key is missing, so the flag must be written
        // back as false once the ad closes.
        assertFalse(preferences().getBoolean("interstitial_displayed", true));
    }

    @Test
    public void interstitialsWaitThreeMinutesAndSkipARunThatEndedDuringOne() throws Exception {
        // showInterstitial sets the stored flag to true. A prepareInterstitial call right after it
        // leaves canShowInterstitial false, because too little time has passed.
        Player player = Player.start();
        player.markSolved(0, 1, 1);
        player.phone.finish();
        player = Player.start();
        InterstitialDisplayer interstitials = player.phone.game.getInterstitialDisplayer();
        assertTrue(interstitials.canShowInterstitial());
        interstitials.showInterstitial();
        assertTrue(preferences().getBoolean("interstitial_displayed", false));
        interstitials.prepareInterstitial();
        // Reflection reads and shifts private fields that have no accessors.
        Field canShow = InterstitialDisplayer.class.getDeclaredField("canShowInterstitial");
        canShow.setAccessible(true);
        assertFalse(canShow.getBoolean(interstitials));
        Field lastShown = InterstitialDisplayer.class.getDeclaredField("lastInterstitialDisplayedTime");
        lastShown.setAccessible(true);
        // Moves the last show time back by 181, and the second prepareInterstitial must then allow
        // a new ad.
        lastShown.setLong(interstitials, lastShown.getLong(interstitials) - 181);
        interstitials.prepareInterstitial();
        assertTrue(canShow.getBoolean(interstitials));

        // The run ends while the ad is up: the next one shows none.
        player = Player.start();
        // No frames ran, so the ad from the run before was never dismissed and the flag was still
        // true. Start-up must clear it, and for the 100 frames that follow this run may show no
        // interstitial.
        assertFalse(preferences().getBoolean("interstitial_displayed", true));
        player.phone.frames(100);
        assertFalse(player.phone.game.getInterstitialDisplayer().canShowInterstitial());
    }

    @Test
    public void euNoticeShowsOnceOnAnEuDeviceAndLinksToThePrivacyPage() {
        // On the default configuration, shouldShow followed by show must log no dialog.
        Player player = Player.start();
        player.phone.game.getEuConsent().shouldShow();
        player.phone.game.getEuConsent().show();
        player.phone.frames(1);
        assertFalse(player.phone.lastShown().startsWith("dialog"));

        // "+de-rDE" adds a German language and region qualifier to the current Robolectric
        // configuration, so the device now counts as EU.
        RuntimeEnvironment.setQualifiers("+de-rDE");
        player.phone.game.getEuConsent().shouldShow();
        player.phone.game.getEuConsent().show();
        player.phone.game.getEuConsent().show();
        player.phone.frames(1);
        assertTrue(player.phone.lastShown().endsWith("| [See details] [Ok]"));
        player.phone.press("See details");
        assertEquals("intent: android.intent.action.VIEW http://www.studio.example/mobile_privacy_policy/", player.phone.lastShown());
        // show() was called twice on the EU device, yet only one dialog line was logged in the
        // whole test.
        assertEquals(1, player.phone.shown.stream().filter(line -> line.startsWith("dialog")).count());
    }
}
