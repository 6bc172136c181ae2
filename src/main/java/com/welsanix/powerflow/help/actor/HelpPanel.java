/*
 * Draws a fixed 780x310 panel: a skin nine-patch is painted behind a table of three wrapped help
 * labels. The constructor sets the size before building the table because the table copies the
 * group's bounds. `draw` paints the patch first, then the child table, and then resets the batch
 * tint.
 */
package com.welsanix.powerflow.help.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.welsanix.powerflow.assets.AssetManager;

public class HelpPanel extends Group {

    private final NinePatch panel;

    private final AssetManager assets;

    public HelpPanel(AssetManager assets) {
        // Must come before `setupActor`, which reads `getWidth`/`getHeight` for the table bounds;
        // in the other order the table would be 0x0.
        setSize(780, 310);

        this.assets = assets;

        panel = assets.getUiSkin().getPatch("panel");

        setupActor();
    }

    private void setupActor() {
        Table mainTab = new Table();
        mainTab.setBounds(0, 0, getWidth(), getHeight());
        // Content is pinned to the top of the panel, with 16 units on the sides and 8 above and
        // below.
        mainTab.top().padLeft(16f).padRight(16f).padTop(8f).padBottom(8f);

        addHelpText(mainTab);

        addActor(mainTab);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The patch is drawn in the parent's coordinates at the group's own position and size
        // before the children, so the text lands on top of it.
        panel.draw(batch, getX(), getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);

        // Leaves the batch at opaque white for whatever draws next, whatever tint the children
        // left set.
        batch.setColor(1f, 1f, 1f, 1f);
    }

    private void addHelpText(Table mainTab) {
        Skin skin = assets.getUiSkin();
        Label.LabelStyle smallTextStyle = skin.get("small", Label.LabelStyle.class);

        Label line1 = new Label("1. Tap bow to fire arrow at balloon.", smallTextStyle);
        // Wrapping needs a fixed cell width to break at, and the width is given when the label is
        // added below.
        line1.setWrap(true);

        Label line2 = new Label("2. Shoot at least three balloons of same color, otherwise balloons will rush to the right side.", smallTextStyle);
        line2.setWrap(true);

        Label line3 = new Label("3. When balloons will reach right side, game will end.", smallTextStyle);
        line3.setWrap(true);

        // 748 is the panel width 780 minus the 16-unit left and right padding, so each line wraps
        // across the full inner width.
        mainTab.add(line1).width(748f).padBottom(10f).left();
        mainTab.row();
        mainTab.add(line2).width(748f).padBottom(10f).left();
        mainTab.row();
        mainTab.add(line3).width(748f).left();
        mainTab.row();
    }
}
