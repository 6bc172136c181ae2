/*
 * A panel shown in place of the middle bar once a level is solved: GameState.finishGame shows it
 * and startGame hides it. show picks the button and label text from isLastLevel. On the last level
 * the button reads "Return" and quits the game; otherwise it reads "Next Level" and advances.
 * Unlike the other panels, it draws no background patch of its own.
 */
package com.welsanix.powerflow.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.powerflow.game.GameState;

public class ResultPanel extends Group {
    private final GameState gameState;
    private final ClickListener clickListener;

    private final NinePatch panel;
    private final TextButton button;
    private final Label label;

    public ResultPanel(GameState gameState) {
        this.gameState = gameState;
        this.clickListener = createClickListener();

        // Shares MiddlePanel's rectangle, y 120 to 190.
        this.setBounds(0, 120, 480, 70);

        final Skin skin = gameState.getAssetManager().getUiSkin();
        this.panel = skin.getPatch("panel");
        // Button and label texts start empty and are filled in by show.
        this.button = new TextButton("", skin.get(TextButton.TextButtonStyle.class));
        this.label = new Label("", skin.get("large", Label.LabelStyle.class));
        this.label.setAlignment(Align.center, Align.center);

        setupActor();
    }

    private void setupActor() {
        Table table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
        table.add(button).width(250).height(70).padTop(5);
        table.row();
        table.add(label).padTop(5);
        table.row();

        button.addListener(clickListener);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Resets the batch colour to opaque white after the children draw.
        batch.setColor(1, 1, 1, 1);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                if (actor == ResultPanel.this.button) {
                    // This reads isLastLevel at click time, the same lastLevel that show used for
                    // the text. Both were set by the last loadLevel, so the action matches the
                    // label.
                    if (gameState.isLastLevel()) {
                        gameState.quitGame();
                    } else {
                        gameState.startNextLevel();
                    }
                }
            }
        };
    }

    public void hide() {
        setVisible(false);
    }

    public void show() {
        setVisible(true);
        if (gameState.isLastLevel()) {
            button.setText("Return");
            label.setText("Solved\nlast level!");
        } else {
            button.setText("Next Level");
            label.setText("Solved !");
        }
    }
}
