/*
 * Button for a whole level pack, with the pack name left-aligned and a progress text right-aligned
 * in one row, each cell expanding to share the width. Styles come from the skin in the
 * constructor. updateSolvedLabel sets both the text and the style, and it runs once at
 * construction and again whenever a caller wants the button refreshed.
 */
package com.welsanix.powerflow.levelselector.actor;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.progress.ProgressManager;

public class LevelPackButton extends Button {
    private final Button.ButtonStyle defaultStyle;
    private final Button.ButtonStyle lockedStyle;
    private final LevelPack levelPack;
    private final ProgressManager progressManager;
    private final Label nameLabel;
    private final Label solvedLabel;

    public LevelPackButton(LevelPack levelPack, Skin skin,
            ProgressManager progressManager) {
        super(skin);
        defaultStyle = skin.get("default", Button.ButtonStyle.class);
        lockedStyle = skin.get("locked", Button.ButtonStyle.class);
        this.levelPack = levelPack;
        this.progressManager = progressManager;

        nameLabel = new Label(levelPack.getName(), skin.get("medium", Label.LabelStyle.class));
        nameLabel.setAlignment(Align.left);
        add(nameLabel).expandX().fillX().padLeft(5);

        // Starts empty; its text is filled in by the updateSolvedLabel call at the end of the
        // constructor.
        solvedLabel = new Label("", skin.get("medium", Label.LabelStyle.class));
        solvedLabel.setAlignment(Align.right);
        add(solvedLabel).expandX().fillX().padRight(5);

        updateSolvedLabel();
    }

    public LevelPack getLevelPack() {
        return levelPack;
    }

    public void updateSolvedLabel() {
        if (progressManager.isLevelPackLocked(levelPack)) {
            solvedLabel.setText("locked");
            setStyle(lockedStyle);
            setDisabled(true);
        } else {
            // Shows the solved count over the pack's level total, so 4 solved out of 12 gives "4 /
            // 12".
            solvedLabel.setText(progressManager.getSolvedLevels(levelPack) + " / "
                    + levelPack.getLevels());
            setStyle(defaultStyle);
            setDisabled(false);
        }
    }
}
