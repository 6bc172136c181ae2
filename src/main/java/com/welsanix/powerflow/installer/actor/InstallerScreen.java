/*
 * Shows the offered game's picture with a wrapped caption naming it, as a scene2d group covering
 * the top 480x480 of the 480x800 stage. The picture region is looked up in the UI atlas by a
 * per-game name during construction. It is then drawn by hand in draw, before the children, so the
 * caption label renders over it.
 */
package com.welsanix.powerflow.installer.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.powerflow.assets.AssetManager;
import com.welsanix.powerflow.installer.Installer;

public class InstallerScreen extends Group {

    private final Installer.Game gameToInstall;
    private final TextureRegion screen;
    private final Label label;

    public InstallerScreen(Installer.Game gameToInstall, AssetManager assetManager) {
        this.gameToInstall = gameToInstall;

        // A y of 320 plus a height of 480 reaches 800, the top edge of the stage.
        setBounds(0, 320, 480, 480);
        // Must follow the assignment of gameToInstall, because getTextureRegion reads it.
        screen = getTextureRegion(assetManager);
        Skin uiSkin = assetManager.getUiSkin();

        label = new Label("Try our other game:\n" + getGameName(), uiSkin.get("large", Label.LabelStyle.class));
        label.setWrap(true);
        // Wrapping needs a width, which these bounds supply: a 480-wide band 100 tall, starting 50
        // above the group's bottom.
        label.setBounds(0, 50, 480, 100);
        label.setAlignment(Align.center | Align.top, Align.top);
        this.addActor(label);
    }

    private TextureRegion getTextureRegion(AssetManager assetManager) {
        String regionName = "";
        if (gameToInstall == Installer.Game.LinkyDots)
            regionName = "linky_dots";
        else if (gameToInstall == Installer.Game.ColorBlock)
            regionName = "color_block";
        else if (gameToInstall == Installer.Game.MathPieces)
            regionName = "math_pieces";
        else if (gameToInstall == Installer.Game.OcusPuzzle)
            regionName = "ocus_puzzle";

        // findRegion returns null when the atlas has no region with this name.
        return assetManager.getUiInsAtlas().findRegion(regionName);
    }

    private String getGameName() {
        String gameName = "";
        if (gameToInstall == Installer.Game.LinkyDots)
            gameName = "Linky Dots";
        else if (gameToInstall == Installer.Game.ColorBlock)
            gameName = "Color Block Puzzle";
        else if (gameToInstall == Installer.Game.MathPieces)
            gameName = "Math Pieces";
        else if (gameToInstall == Installer.Game.OcusPuzzle)
            gameName = "Ocus Puzzle";
        return gameName;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn before super.draw applies the group's transform, so the coordinates are in parent
        // space and getX/getY are added. The 305-wide picture starts at x 87, about (480-305)/2,
        // and its top sits at 165+305=470, 10 below the group's top.
        batch.draw(screen, 87 + getX(), 165 + getY(), 305, 305);
        super.draw(batch, parentAlpha);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }
}
