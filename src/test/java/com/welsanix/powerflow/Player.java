package com.welsanix.powerflow;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.welsanix.powerflow.game.GameState;
import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Game;
import com.welsanix.powerflow.game.model.Grid;
import com.welsanix.powerflow.game.renderer.GridLayout;
import com.welsanix.powerflow.level.LevelGenerator;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.levelselector.LevelPackSelectState;

import java.util.ArrayList;
import java.util.List;

/**
 * A player's hands on the Phone: where the game's buttons are (in its 480 x 800 space, y up), and
 * what its screens show.
 */
public class Player {

    public static final LevelPack[] PACKS = LevelPack.getLevelPacks();

    public final Phone phone;

    public Player(Phone phone) {
        this.phone = phone;
    }

    /**
     * Launches the game and waits for the main menu.
     */
    public static Player start() {
        Player player = new Player(Phone.launch());
        player.phone.frames(200);
        return player;
    }

    public void tap(float x, float y, int frames) {
        phone.tapAt(x, y);
        phone.frames(frames);
    }

    /**
     * Main menu: Play, then the level packs fade in, after an interstitial if one shows.
     */
    public void play() {
        tap(240, 555, 0);
        for (int frame = 0; frame < 600 && (!(phone.state() instanceof LevelPackSelectState)
                || (Boolean) field(phone.game, "stateFrozen")); frame++) {
            phone.frames(1);
        }
        phone.frames(10);
    }

    public void openPack(int pack) {
        tap(240, 657 - 78 * pack, 10);
    }

    /**
     * Taps the level's button where the scrolled list shows it.
     */
    public void openLevel(int level) {
        phone.frames(30);
        Actor button = ((Actor[]) field(phone.state(), "levelButtons"))[level - 1];
        Vector2 centre = button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2));
        tap(centre.x, centre.y, 10);
    }

    public GameState game() {
        return (GameState) phone.state();
    }

    /**
     * Turns each field of the level on screen until it is solved, closing the "almost" hint if it
     * shows, and waits for the result.
     */
    public void solve(int pack, int level) {
        LevelGenerator generator = new LevelGenerator(PACKS[pack], pack);
        Grid solved = null;
        for (int number = 1; number <= level; number++) {
            solved = generator.createSolvedGrid();
            generator.createLevel(number, solved);
        }
        Grid grid = game().getGame().getGrid();
        for (int i = 0; i < grid.getFields().length; i++) {
            Field field = grid.getFields()[i];
            int turns = LevelGenerator.turnsToMatch(field, solved.getFields()[i]);
            for (int turn = 0; turn < turns; turn++) {
                tapField(field, 0);
                if (game().getGame().isStatePaused()) {
                    tap(240, 395, 0);
                }
            }
        }
        phone.frames(80);
    }

    /**
     * Taps the middle of a field of the level on screen.
     */
    public void tapField(Field field, int frames) {
        Grid grid = game().getGame().getGrid();
        GridLayout layout = new GridLayout();
        layout.updateLayout(grid.getWidth(), grid.getHeight());
        tap(layout.getGridX() + (field.getCol() + 0.5f) * layout.getFieldSize(),
                layout.getGridY() + (field.getRow() + 0.5f) * layout.getFieldSize(), frames);
    }

    /**
     * Ends the level on screen as solved, without turning its fields.
     */
    public void finishLevel() {
        Game game = game().getGame();
        game.getStateFramesCounter().set(0);
        game.setState(Game.State.FINISHING);
        phone.frames(2);
    }

    /**
     * The texts of the visible labels and buttons of the screen on top.
     */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(((Stage) field(phone.state(), "stage")).getRoot(), texts);
        return texts;
    }

    private static void collect(Actor actor, List<String> texts) {
        if (!actor.isVisible()) return;
        if (actor instanceof Label) texts.add(((Label) actor).getText().toString());
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, texts);
        }
    }

    public static Object field(Object object, String name) {
        try {
            for (Class<?> type = object.getClass(); ; type = type.getSuperclass()) {
                try {
                    java.lang.reflect.Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(object);
                } catch (NoSuchFieldException e) {
                    if (type.getSuperclass() == null) throw e;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public void markSolved(int pack, int fromLevel, int toLevel) {
        for (int level = fromLevel; level <= toLevel; level++) {
            phone.game.getProgressManager().markLevelAsSolved(PACKS[pack], level, 10);
        }
    }
}
