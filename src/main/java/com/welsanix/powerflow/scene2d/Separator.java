/*
 * Draws the skin's "separator" region stretched to the actor's bounds and faded by the parent's
 * alpha.
 */
package com.welsanix.powerflow.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class Separator extends Actor {
    private final TextureRegion texture;

    public Separator(Skin skin) {
        texture = skin.getRegion("separator");
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        batch.draw(texture, getX(), getY(), getWidth(), getHeight());
        // Resets the batch tint so later draws are not faded.
        batch.setColor(1, 1, 1, 1);
    }
}
