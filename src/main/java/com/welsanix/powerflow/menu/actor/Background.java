/*
 * Draws a fixed 480x800 menu backdrop from texture-atlas regions. When showLogo is set, it also
 * draws a logo whose alpha follows the parent's. It reports no hits, so touches go to other actors
 * at the same point.
 */
package com.welsanix.powerflow.menu.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.welsanix.powerflow.assets.AssetManager;

public class Background extends Group {

    private final boolean showLogo;
    private final TextureRegion background;
    private final TextureRegion logo;

    public Background(boolean showLogo, AssetManager assetManager) {
        this.showLogo = showLogo;
        setPosition(0, 0);
        setSize(480f, 800f);
        this.background = assetManager.getAtlas().findRegion("background");
        this.logo = assetManager.getAtlas().findRegion("menu_logo");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Resetting to opaque white keeps any tint or fade left on the batch off the backdrop,
        // which is always drawn fully opaque.
        batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(background, 0, 0, getWidth(), getHeight());
        if (showLogo) {
            batch.setColor(1,1,1, parentAlpha);
            // The logo is drawn at its region's own size, with its lower-left corner at x=0,
            // y=570.
            batch.draw(logo, 0, 570);
        }
    }

    @Override
    public void act(float delta) {
        //Nothing to do here
        super.act(delta);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Returning null keeps this group and any children out of hit detection.
        return null;
    }

}
