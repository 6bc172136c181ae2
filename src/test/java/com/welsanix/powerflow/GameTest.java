/*
 * Robolectric end-to-end tests that drive the game through a Player helper: taps at screen
 * coordinates, back and key presses, and presses on dialog buttons. They check the level-pack list
 * and its "more!" unlocks, the locking of level buttons, turning tiles and the move counter, and
 * solving and moving between levels. They also cover the last-level screen and the hint shown when
 * every house is lit but a bare wire end is not. Progress written while playing survives a new
 * Player.start, as the saving test shows.
 */
package com.welsanix.powerflow;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.welsanix.powerflow.game.GameState;
import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Grid;
import com.welsanix.powerflow.levelselector.LevelPackSelectState;
import com.welsanix.powerflow.levelselector.LevelSelectState;
import com.welsanix.powerflow.levelselector.actor.LevelButton;
import com.welsanix.powerflow.level.LevelGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void levelPacksShowProgressAndMoreUnlocksAHundredUpToFiveHundred() {
        Player player = Player.start();
        // Marks levels 1 to 100 of pack 0 solved, so the first pack is full and offers "more!".
        player.markSolved(0, 1, 100);
        player.play();
        assertEquals("[Level Packs, 5x5, 100 / 100, more!, 6x6, 0 / 100, 7x7, 0 / 100, 8x8, 0 / 100, 9x9, 0 / 100]",
                player.texts().toString());
        // Each pass taps "more!" at (393, 657) to raise the pack by a hundred, checks the new
        // total, solves the new hundred and reopens the list; after 500 the button is gone.
        for (int levels = 200; levels <= 500; levels += 100) {
            player.tap(393, 657, 2);
            assertTrue(player.texts().contains((levels - 100) + " / " + levels));
            player.markSolved(0, levels - 99, levels);
            player.phone.back();
            player.play();
        }
        assertFalse(player.texts().contains("more!"));
        assertTrue(player.texts().contains("500 / 500"));
    }

    @Test
    public void levelsStayLockedUntilTheOneBeforeIsSolved() {
        Player player = Player.start();
        player.markSolved(1, 1, 1);
        player.play();
        // Shader count before any level screen opens; the last assertion compares against it.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();
        player.openPack(1);
        LevelButton[] buttons = (LevelButton[]) Player.field(player.phone.state(), "levelButtons");
        assertEquals(100, buttons.length);
        // Level 1 is solved, level 2 follows it and is open, and level 3 is locked; the three
        // buttons each have a different style.
        assertFalse(buttons[0].isDisabled());
        assertFalse(buttons[1].isDisabled());
        assertTrue(buttons[2].isDisabled());
        assertTrue(buttons[0].getStyle() != buttons[1].getStyle() && buttons[1].getStyle() != buttons[2].getStyle());
        // Tapping a locked level keeps the selector on screen, while the open one starts a
        // GameState.
        player.openLevel(3);
        assertTrue(player.phone.state() instanceof LevelSelectState);
        player.openLevel(2);
        assertTrue(player.phone.state() instanceof GameState);
        assertTrue(player.texts().contains("2 / 100"));
        player.phone.back();
        // Leaving a level asks for confirmation, and Yes goes back to the selector.
        player.phone.press("Yes");
        assertTrue(player.phone.state() instanceof LevelSelectState);
        player.phone.back();
        assertTrue(player.phone.state() instanceof LevelPackSelectState);
        // The closed screens released their sprite batches.
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
    }

    @Test
    public void playingALevelTurnsTilesSolvesItAndSavesTheProgress() {
        Player player = Player.start();
        player.play();
        player.openPack(0);
        player.openLevel(1);
        GameState game = player.game();
        Field corner = game.getGame().getGrid().getField(0, 4);
        String before = corner.getStringNotation().toString();
        // A tap on the corner field turns it once; three more turns in the test return it to its
        // starting notation, so one tap is one quarter turn.
        player.tap(48, 652, 2);
        corner.rotate();
        corner.rotate();
        corner.rotate();
        assertEquals(before, corner.getStringNotation());
        // Restores the tapped orientation before the move count is checked.
        corner.rotate();
        assertEquals(1, game.getGame().getMoves());
        // The button at (240, 158) brings the move count back to 0.
        player.tap(240, 158, 2);
        assertEquals(0, game.getGame().getMoves());

        player.solve(0, 1);
        assertTrue(player.texts().contains("Solved !"));
        assertTrue(player.texts().contains("Next Level"));
        assertTrue(player.phone.game.getProgressManager().isLevelSolved(Player.PACKS[0], 1));

        // Next Level opens level 2; the buttons at x 80 and 394 then step back to level 1 and
        // forward to level 2.
        player.tap(240, 150, 2);
        assertTrue(player.texts().contains("2 / 100"));
        player.tap(80, 158, 2);
        assertTrue(player.texts().contains("1 / 100"));
        player.tap(394, 158, 2);
        assertTrue(player.texts().contains("2 / 100"));
        // The P key opens the same quit dialog as the on-screen button at (40, 765).
        player.phone.key(Input.Keys.P);
        assertEquals("dialog: Quit | You sure you want to quit? | [Yes] [No]", player.phone.lastShown());
        player.phone.press("No");
        player.tap(40, 765, 2);
        player.phone.press("Yes");
        assertTrue(player.phone.state() instanceof LevelSelectState);

        // A new Player after finish reads the saved progress: 1 of 100 solved.
        player.phone.finish();
        Player again = Player.start();
        again.play();
        assertTrue(again.texts().contains("1 / 100"));
    }

    @Test
    public void theLastLevelOffersReturnInsteadOfTheNextLevel() {
        Player player = Player.start();
        player.play();
        player.openPack(0);
        // Level 100 is pushed directly, and two frames make it the active state.
        player.phone.game.pushState(new GameState(player.phone.game, Player.PACKS[0], 100));
        player.phone.frames(2);
        player.finishLevel();
        assertTrue(player.texts().contains("Solved\nlast level!"));
        player.tap(240, 150, 2);
        assertTrue(player.phone.state() instanceof LevelSelectState);
    }

    @Test
    public void almostHintShowsWhenEveryHouseIsLitButABareWireEndIsNot() {
        Player player = Player.start();
        player.play();
        player.openPack(0);
        player.openLevel(1);
        Grid grid = player.game().getGame().getGrid();
        // A fresh generator for pack 0 repeats the build's random sequence, so its first solved
        // grid is level 1's.
        Grid solved = new LevelGenerator(Player.PACKS[0], 0).createSolvedGrid();
        Field end = null;
        for (int i = 0; i < grid.getFields().length; i++) {
            Field field = grid.getFields()[i];
            // Turns every field to its solved orientation and keeps a WIRE field whose notation
            // has exactly one non-"0" character as the bare end.
            for (int turns = LevelGenerator.turnsToMatch(field, solved.getFields()[i]); turns > 0; turns--) {
                field.rotate();
            }
            if (field.getFieldType() == Field.FieldType.WIRE && field.getStringNotation().toString().replace("0", "").length() == 1) {
                end = field;
            }
        }
        // The bare end is left two turns away from its place.
        end.rotate();
        end.rotate();
        // The tap adds a third turn, so the end sits one turn from its place: all houses are lit
        // but the end is not, and the hint pauses the game.
        player.tapField(end, 2);
        assertTrue(player.texts().contains("All houses are powered but there are some unused wires.\n\nUse all wires."));
        assertTrue(player.game().getGame().isStatePaused());
        // Tapping (240, 395) dismisses the hint, so "Ok" is gone.
        player.tap(240, 395, 2);
        assertFalse(player.texts().contains("Ok"));
        // One more tap completes the fourth turn, puts the end back in place and solves the level.
        player.tapField(end, 80);
        assertTrue(player.texts().contains("Solved !"));
    }
}
