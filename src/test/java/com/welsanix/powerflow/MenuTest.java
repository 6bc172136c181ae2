/*
 * Taps through the main menu, the contact menu and the help screen of a launched game, and checks
 * each intent or screen change that follows. Player.start waits 200 frames for the main menu.
 * Player.tap uses game coordinates with y up and then draws the given number of frames, so each
 * result can be read from Phone's last printed line or its current state.
 */
package com.welsanix.powerflow;

import android.content.Context;

import com.welsanix.powerflow.help.HelpState;
import com.welsanix.powerflow.levelselector.LevelPackSelectState;
import com.welsanix.powerflow.menu.ContactMenuState;
import com.welsanix.powerflow.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void mainMenuButtonsOpenTheirPagesAndExitEndsTheGame() {
        Player player = Player.start();
        // Every tap draws two extra frames so that the started intent is reported before lastShown
        // is read.
        player.tap(240, 475, 2);
        assertEquals("intent: android.intent.action.VIEW https://www.studio.example/games/", player.phone.lastShown());
        player.tap(240, 395, 2);
        assertTrue(player.phone.lastShown().startsWith("intent: android.intent.action.SEND null android.intent.extra.TEXT=Try Power Line"));
        // An x of 40 hits the icons in the left column rather than the centred buttons.
        player.tap(40, 360, 2);
        assertEquals("intent: android.intent.action.VIEW https://facebook.studio.example/welsanix", player.phone.lastShown());
        player.tap(40, 440, 2);
        assertEquals("intent: android.intent.action.VIEW https://twitter.studio.example/welsanix", player.phone.lastShown());
        player.tap(240, 315, 2);
        assertTrue(player.phone.state() instanceof ContactMenuState);
        player.phone.back();
        assertTrue(player.phone.state() instanceof MainMenuState);
        player.play();
        assertTrue(player.phone.state() instanceof LevelPackSelectState);
        player.phone.back();
        assertTrue(player.phone.state() instanceof MainMenuState);
        assertFalse(player.phone.activity.isFinishing());
        // The button at y 235 exits, so the activity is finishing afterwards, where it was not a
        // moment before.
        player.tap(240, 235, 2);
        assertTrue(player.phone.activity.isFinishing());
    }

    @Test
    public void sharePromptShowsOnceFromTheFourthRunAndBackEndsTheGame() {
        // A stored run count of 3 makes this launch the fourth run, which triggers the share
        // prompt.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putInt("times_run", 3).commit();
        Player player = Player.start();
        // The title is empty, which is why two spaces follow "dialog:".
        assertTrue(player.phone.shown.contains("dialog:  | If you like Power Line, please consider sharing it with your friends, family.\n\n"
                + "You can do it, by pressing share button in main menu. | [Ok]"));
        player.phone.press("Ok");
        // Back on the main menu ends the game, just as Exit does.
        player.phone.back();
        assertTrue(player.phone.activity.isFinishing());
        // The first activity is destroyed before the second launch so that the two do not share
        // the screen.
        player.phone.finish();

        Player again = Player.start();
        // The second launch shows no dialog at all, so the prompt appears only once.
        assertFalse(again.phone.shown.toString().contains("dialog"));
    }

    @Test
    public void contactMenuOpensTwitterEmailAndTheStorePage() {
        Player player = Player.start();
        player.tap(240, 315, 2);
        player.tap(240, 520, 2);
        assertEquals("intent: android.intent.action.VIEW https://twitter.studio.example/welsanix", player.phone.lastShown());
        player.tap(240, 440, 2);
        assertEquals("intent: android.intent.action.SENDTO mailto:contact@studio.example android.intent.extra.SUBJECT=Power Line", player.phone.lastShown());
        player.tap(240, 360, 2);
        assertEquals("intent: android.intent.action.VIEW market://details?id=com.welsanix.powerflow", player.phone.lastShown());
        // The lowest button of the contact menu returns to the main menu.
        player.tap(240, 280, 2);
        assertTrue(player.phone.state() instanceof MainMenuState);
    }

    @Test
    public void helpScreenOpensWhenPushedAndReturnLeavesIt() {
        Player player = Player.start();
        // The help screen is pushed directly, since no menu button leads to it in this test.
        player.phone.game.pushState(new HelpState(player.phone.game));
        player.phone.frames(2);
        assertTrue(player.texts().contains("1. Tap bow to fire arrow at balloon."));
        // The tap near the bottom right hits the return control, which pops the help screen.
        player.tap(385, 71, 2);
        assertTrue(player.phone.state() instanceof MainMenuState);
        player.phone.game.pushState(new HelpState(player.phone.game));
        player.phone.back();
        assertTrue(player.phone.state() instanceof MainMenuState);
    }
}
