/*
 * Text button labelled "more!" that remembers the level pack it was built for, so a click handler
 * can read that pack back through getLevelPack.
 */
package com.welsanix.powerflow.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.welsanix.powerflow.level.LevelPack;

public class MoreButton extends TextButton {
    private final LevelPack levelPack;

    public MoreButton(LevelPack levelPack, Skin skin) {
        super("more!", skin);
        this.levelPack = levelPack;
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

}
