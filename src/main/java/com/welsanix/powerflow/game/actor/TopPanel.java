/*
 * A header bar at the top of the stage holding a back button, the pack description, a solved tick
 * and a "level / total" label. GameState.startGame calls setLevel on every level start, and
 * setLevel asks the ProgressManager whether that level is solved. finishGame never calls setLevel,
 * so the tick for a newly solved level appears only when the level is loaded again. The back
 * button opens the same native quit confirmation that GameState uses for the Back and P keys, and
 * Yes quits through GameState.
 */
package com.welsanix.powerflow.game.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.welsanix.powerflow.game.GameState;
import com.welsanix.powerflow.level.LevelPack;
import com.welsanix.powerflow.progress.ProgressManager;
import com.welsanix.powerflow.scene2d.Separator;

public class TopPanel extends Group {

    private final GameState gameState;
    private final LevelPack levelPack;
    private final ProgressManager progressManager;
    private final ClickListener clickListener;

    private final NinePatch patch;
    private final ImageButton backButton;
    private final Label levelPackLabel;
    private final Label levelLabel;
    private final Image finishedImage;

    public TopPanel(GameState gameState, LevelPack levelPack, ProgressManager progressManager) {
        this.gameState = gameState;
        this.levelPack = levelPack;
        this.progressManager = progressManager;
        this.clickListener = createClickListener();

        // The bar occupies the top 70 units of the 800-high stage, from y 730 to 800.
        this.setBounds(0, 730, 480, 70);

        final Skin skin = gameState.getAssetManager().getUiSkin();
        this.patch = skin.getPatch("panel-top");
        this.backButton = new ImageButton(skin.get("back", ImageButton.ImageButtonStyle.class));
        this.levelPackLabel = new Label(levelPack.getDescription(), skin.get("small", Label.LabelStyle.class));
        this.levelLabel = new Label("", skin.get("small", Label.LabelStyle.class));
        this.finishedImage = new Image(skin.getRegion("icon-finished"));

        setupActor(skin);
    }

    private void setupActor(Skin skin) {
        Table table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(0).padRight(0).padTop(0).padBottom(0);
        table.add(backButton).width(80).height(60).left().padTop(3);
        table.add(new Separator(skin)).width(4).height(50).padTop(8);
        table.add(levelPackLabel).width(120).height(60).padLeft(15).padTop(3).left();
        // expandX gives the spare row width to this cell, which pushes the tick and the level
        // label against the right edge.
        table.add(finishedImage).width(40).height(40).center().right().expandX();
        table.add(levelLabel).height(60).padRight(10).padTop(3).right();
        table.row();

        backButton.addListener(clickListener);

        levelPackLabel.setAlignment(Align.center | Align.left);
        levelLabel.setAlignment(Align.center | Align.right);

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());
        super.draw(batch, parentAlpha);
        batch.setColor(1, 1, 1, 1);
    }

    private ClickListener createClickListener() {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Actor actor = event.getListenerActor();
                // Clicks are ignored while the state is changing, so a tap during a transition
                // opens no dialog.
                if (gameState.isChangingState()) {
                    return;
                }
                if (actor == backButton) {
                    handleQuitButton();
                }
            }
        };
    }

    private void handleQuitButton() {
        // Yes passes gameState.quitGame through the application's postRunnable instead of calling
        // it inside the native dialog callback.
        gameState.getApplication().getNativeUi().showQuestionBox("Quit", "You sure you want to quit?", "Yes", "No", null,
                new com.welsanix.nebengine.nativeui.ClickListener() {
                    @Override
                    public void onClick() {
                        gameState.getApplication().postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                gameState.quitGame();
                            }
                        });
                    }
                }, null, null
        );
    }

    public void setLevel(int level) {
        // The tick reflects solved progress at the moment of the call. For level 3 in a 30-level
        // pack the label reads "3 / 30".
        if (progressManager.isLevelSolved(levelPack, level)) {
            finishedImage.setVisible(true);
        } else {
            finishedImage.setVisible(false);
        }
        levelLabel.setText(level + " / " + levelPack.getLevels());
    }
}
