/*
 * Header bar for a level screen: a nine-patch background behind a back button, a separator and the
 * pack name in one row. The panel draws its background itself and then its children. A click on
 * the back button pops the current state through the State passed in.
 */
package com.welsanix.powerflow.levelselector.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.powerflow.application.State;
import com.welsanix.powerflow.scene2d.Separator;

public class TopPanel extends Group {
    private final ClickListener clickListener;
    private final NinePatch patch;
    private final State state;
    private final ImageButton backButton;
    private final Label label;

    public TopPanel(State state, String levelPackName, Skin skin) {
        this.state = state;
        this.clickListener = createClickListener();
        // Fixed at y 730 with height 70, so the panel spans y 730 to 800 across a width of 480.
        setBounds(0, 730, 480, 70);
        patch = skin.getPatch("panel-top");
        backButton = new ImageButton(skin.get("back", ImageButton.ImageButtonStyle.class));
        label = new Label(levelPackName, skin.get("small", Label.LabelStyle.class));
        setupActor(skin);
    }

    private void setupActor(Skin skin) {
        Table table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
        table.add(backButton).width(80).height(60).left().padTop(3);
        table.add(new Separator(skin)).width(4).height(50).padTop(8);
        table.add(label).width(400).height(60).padLeft(15).padTop(3).expandX().fillX();
        table.row();

        backButton.addListener(clickListener);
        label.setAlignment(Align.center | Align.left);
        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Tinting with parentAlpha lets a fade on a parent fade the background too; the color is
        // reset to opaque white afterwards so later draws on the shared batch are not tinted.
        batch.setColor(1.0f, 1.0f, 1.0f, parentAlpha);
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);
        batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The listener is attached only to backButton, and this identity check keeps
                // backButton the only actor it reacts to.
                if (event.getListenerActor() == backButton) {
                    state.popState();
                }
            }
        };
    }
}
