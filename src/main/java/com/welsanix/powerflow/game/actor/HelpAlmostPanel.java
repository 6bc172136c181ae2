/*
 * A panel telling the player that all houses are powered but some wires are unused. GameState
 * shows it and pauses the game. Its Ok button sets the game back to PLAYING and hides the panel. A
 * nine-patch background is drawn behind a table holding the wrapped message and the button.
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
import com.welsanix.powerflow.game.model.Game;

public class HelpAlmostPanel extends Group {
    private final GameState gameState;
    private final ClickListener clickListener;

    private final NinePatch panel;
    private final TextButton button;
    private final Label label;

    public HelpAlmostPanel(GameState gameState) {
        this.gameState = gameState;
        this.clickListener = createClickListener();

        // The panel spans the full 480 width and runs from y 350 to 570 in the 480x800 stage.
        this.setBounds(0, 350, 480, 220);

        final Skin skin = gameState.getAssetManager().getUiSkin();
        this.panel = skin.getPatch("panel");
        this.button = new TextButton("Ok", skin.get(TextButton.TextButtonStyle.class));
        this.label = new Label("All houses are powered but there are some unused wires.\n\nUse all wires.", skin.get("small", Label.LabelStyle.class));
        this.label.setAlignment(Align.center, Align.center);
        this.label.setWrap(true);

        setupActor();
    }

    private void setupActor() {
        Table table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(10).padRight(10).padTop(10).padBottom(10);
        // The label width of 460 is the 480 panel width minus 10 of padding on each side. Together
        // with setWrap, this keeps the message inside the panel.
        table.add(label).width(460).expandY().center().top();
        table.row();
        table.add(button).width(250).height(70).padTop(5);
        table.row();

        button.addListener(clickListener);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The background is drawn before the children so that the label and button sit on top. The
        // batch colour is then reset to opaque white for whatever draws next.
        panel.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
        batch.setColor(1, 1, 1, 1);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                // Resuming play requires the click to come from the Ok button.
                if (actor == HelpAlmostPanel.this.button) {
                    gameState.getGame().setState(Game.State.PLAYING);
                    hide();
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
