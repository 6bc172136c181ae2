/*
 * Button for one numbered level of a pack, showing the number centered and taking its look and
 * enabled flag from the player's progress. The constructor reads three button styles from the
 * skin, adds the label, then calls updateSolvedLabel so the button starts in the right state.
 * updateSolvedLabel can be called again whenever progress changes.
 */
package com.welsanix.powerflow.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.progress.ProgressManager;

public class LevelButton extends Button {
    private final Button.ButtonStyle defaultStyle;
    private final Button.ButtonStyle lockedStyle;
    private final Button.ButtonStyle finishedStyle;
    private final LevelPack levelPack;
    private final int level;
    private final ProgressManager progressManager;
    private final Label nameLabel;

    public LevelButton(LevelPack levelPack, int level, Skin skin,
            ProgressManager progressManager) {
        super(skin);
        defaultStyle = skin.get("default", Button.ButtonStyle.class);
        lockedStyle = skin.get("locked", Button.ButtonStyle.class);
        finishedStyle = skin.get("finished", Button.ButtonStyle.class);
        this.levelPack = levelPack;
        this.level = level;
        this.progressManager = progressManager;

        nameLabel = new Label(String.valueOf(level), skin.get("small", Label.LabelStyle.class));
        nameLabel.setAlignment(Align.center);
        add(nameLabel).expandX().fillX();

        updateSolvedLabel();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Solved is checked before locked, so a level reported as both gets the finished style and
     * stays enabled; a level that is neither solved nor locked gets the default style.
     */
    public void updateSolvedLabel() {
        if (progressManager.isLevelSolved(levelPack, level)) {
            setStyle(finishedStyle);
            setDisabled(false);
        } else if (progressManager.isLevelLocked(levelPack, level)) {
            setStyle(lockedStyle);
            setDisabled(true);
        } else {
            setStyle(defaultStyle);
            setDisabled(false);
        }
    }
}
