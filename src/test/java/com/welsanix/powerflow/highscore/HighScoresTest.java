/*
 * Robolectric tests of high scores. One test drives the high-score screens with taps, back presses
 * and pushState, and checks which state is on top and what text is drawn. The other checks that
 * the local manager keeps only the ten highest scores for each difficulty.
 */
package com.welsanix.powerflow.highscore;

import com.welsanix.powerflow.Player;
import com.welsanix.powerflow.game.DifficultyLevel;
import com.welsanix.powerflow.highscore.manager.HighScoreManagerLocal;
import com.welsanix.powerflow.menu.HighScoresMenuState;
import com.welsanix.powerflow.menu.MainMenuState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

    @Test
    public void personalScreenListsEachDifficultysScoresWhenPushed() {
        Player player = Player.start();
        // Pushed over the main menu, so backing out of it lands on MainMenuState. Two frames let
        // it draw before the first tap.
        player.phone.game.pushState(new HighScoresMenuState(player.phone.game));
        player.phone.frames(2);
        player.tap(385, 729, 2);
        assertTrue(player.phone.state() instanceof PersonalHighScoresState);
        assertTrue(player.texts().contains("No scores yet"));

        // GregorianCalendar months count from zero.
        long day = new GregorianCalendar(2026, 11, 17).getTimeInMillis();
        player.phone.game.getHighScoreManager().addHighScore(new HighScore(1234, day), DifficultyLevel.EASY);
        // The score is added while the personal screen is open. This tap reselects the list so it
        // is read again, with rank, grouped score and date in the first row and empty cells in the
        // second.
        player.tap(74, 71, 2);
        assertEquals("[1, 1,234, Dec 17, 2026, 2, , ]", player.texts().subList(0, 6).toString());
        // Another selection shows no scores, so the added score is kept only under its own
        // difficulty.
        player.tap(220, 71, 2);
        assertTrue(player.texts().contains("No scores yet"));
        assertFalse(player.texts().contains("1,234"));

        // Leaving the personal screen by tap or by back returns to the high-score menu, and
        // leaving that menu either way returns to the main menu.
        player.tap(385, 71, 2);
        assertTrue(player.phone.state() instanceof HighScoresMenuState);
        player.tap(385, 729, 2);
        player.phone.back();
        assertTrue(player.phone.state() instanceof HighScoresMenuState);
        player.tap(385, 71, 2);
        assertTrue(player.phone.state() instanceof MainMenuState);
        player.phone.game.pushState(new HighScoresMenuState(player.phone.game));
        player.phone.back();
        assertTrue(player.phone.state() instanceof MainMenuState);
    }

    @Test
    public void localListKeepsTheTenHighestScoresHighestFirst() {
        // Player.start runs only for its effect on the app; its Player is not kept.
        Player.start();
        HighScoreManagerLocal local = new HighScoreManagerLocal();
        for (int score : new int[]{50, 120, 10, 90, 30, 110, 70, 20, 100, 60, 80, 40}) {
            // The score doubles as the time value. Twelve scores go in, and the two lowest, 20 and
            // 10, must be dropped.
            local.addHighScore(new HighScore(score, score), DifficultyLevel.HARD);
        }
        List<Integer> scores = new ArrayList<>();
        for (HighScore highScore : local.getHighScores(DifficultyLevel.HARD)) {
            scores.add(highScore.score);
        }
        assertEquals("[120, 110, 100, 90, 80, 70, 60, 50, 40, 30]", scores.toString());
        // An empty EASY list shows the lists are kept for each difficulty.
        assertEquals(0, local.getHighScores(DifficultyLevel.EASY).size());
    }
}
