/*
 * A bar of previous, reset and next buttons below the grid that drives GameState's level
 * navigation. On each level start, GameState.startGame shows the bar and calls update. update asks
 * GameState whether each move is allowed, enables the matching buttons and dims disabled ones to
 * 0.1 alpha. finishGame hides the bar, and ResultPanel takes the same bounds in its place. One
 * listener serves all three buttons and branches on the actor that received the event.
 */
package com.welsanix.powerflow.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.welsanix.powerflow.game.GameState;
import com.welsanix.powerflow.scene2d.Separator;

public class MiddlePanel extends Group {

    private final GameState gameState;
    private final ClickListener clickListener;

    private final NinePatch patch;
    private final ImageButton prevButton;
    private final ImageButton resetButton;
    private final ImageButton nextButton;

    public MiddlePanel(GameState gameState) {
        this.gameState = gameState;
        this.clickListener = createClickListener();

        // Occupies y 120 to 190, the same rectangle as ResultPanel.
        this.setBounds(0, 120, 480, 70);

        final Skin skin = gameState.getAssetManager().getUiSkin();
        this.patch = skin.getPatch("panel");
        this.prevButton = new ImageButton(skin.get("prev", ImageButton.ImageButtonStyle.class));
        this.resetButton = new ImageButton(skin.get("reset", ImageButton.ImageButtonStyle.class));
        this.nextButton = new ImageButton(skin.get("next", ImageButton.ImageButtonStyle.class));

        setupActor(skin);
    }

    private void setupActor(Skin skin) {
        Table table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
        // The cell widths are 150 + 4 + 150 + 4 + 150 = 458. Adding the pads of 5, 5 and 10 gives
        // 478, which fits within the 480 width.
        table.add(prevButton).width(150).height(60).left().padLeft(5).padTop(3);
        table.add(new Separator(skin)).width(4).height(50).padTop(8);
        table.add(resetButton).width(150).height(60).left().padLeft(5).padTop(3);
        table.add(new Separator(skin)).width(4).height(50).padTop(8);
        table.add(nextButton).width(150).height(60).padRight(10).padTop(3).right();
        table.row();

        // Prev starts disabled but at full colour; update sets both the disabled state and the
        // alpha on the first level start.
        prevButton.setDisabled(true);

        prevButton.addListener(clickListener);
        resetButton.addListener(clickListener);
        nextButton.addListener(clickListener);

        addActor(table);
    }


    /**
     * Disables all three buttons and fades their images to 0.1 alpha.
     */
    public void disable() {
        prevButton.setDisabled(true);
        prevButton.getImage().setColor(1, 1, 1, 0.1f);
        nextButton.setDisabled(true);
        nextButton.getImage().setColor(1, 1, 1, 0.1f);
        resetButton.setDisabled(true);
        resetButton.getImage().setColor(1, 1, 1, 0.1f);
    }

    /**
     * Reset is always re-enabled. Prev and next each follow GameState's check, so on level 1 of a
     * pack prev ends up disabled and dimmed.
     */
    public void update() {
        resetButton.setDisabled(false);
        resetButton.getImage().setColor(1, 1, 1, 1f);
        if (gameState.canMoveToPreviousLevel()) {
            prevButton.setDisabled(false);
            prevButton.getImage().setColor(1, 1, 1, 1f);
        } else {
            prevButton.setDisabled(true);
            prevButton.getImage().setColor(1, 1, 1, 0.1f);
        }
        if (gameState.canMoveToNextLevel()) {
            nextButton.setDisabled(false);
            nextButton.getImage().setColor(1, 1, 1, 1f);
        } else {
            nextButton.setDisabled(true);
            nextButton.getImage().setColor(1, 1, 1, 0.1f);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The nine-patch is drawn 5 pixels wider on each side, from x - 5 to x + 485, so its side
        // edges extend past the 480-wide stage.
        patch.draw(batch, getX()-5, getY(), getWidth()+10, getHeight());
        super.draw(batch, parentAlpha);
        batch.setColor(1, 1, 1, 1);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                // A click acts only if its actor is that button and the button is enabled. For
                // prev and next, GameState must also still allow the move at click time. The three
                // ifs are separate, but one event has one actor, so at most one of them fires.
                if (actor == prevButton && !prevButton.isDisabled() && gameState.canMoveToPreviousLevel()) {
                    gameState.startPrevLevel();
                }
                if (actor == nextButton && !nextButton.isDisabled() && gameState.canMoveToNextLevel()) {
                    gameState.startNextLevel();
                }
                if (actor == resetButton && !resetButton.isDisabled()) {
                    gameState.resetLevel();
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
    }
}
