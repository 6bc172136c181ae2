/*
 * Draws a 650x310 panel holding a three-column table of rank, score and date. The constructor only
 * sets up the empty table and its column alignment. Rows appear when `showScores` clears the table
 * and rebuilds it from the manager's local list for one difficulty. It always writes
 * `HIGH_SCORE_COUNT` rows and fills the rows past the stored scores with empty text.
 */
package com.welsanix.powerflow.highscore.actor;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.welsanix.nebengine.utils.Formatter;
import com.welsanix.powerflow.assets.AssetManager;
import com.welsanix.powerflow.game.DifficultyLevel;
import com.welsanix.powerflow.highscore.HighScore;
import com.welsanix.powerflow.highscore.manager.HighScoreManager;
import com.welsanix.powerflow.highscore.manager.HighScoreManagerLocal;

import java.util.Date;
import java.util.List;

public class ScoreList extends Group {

    private final HighScoreManager manager;
    private final NinePatch panel;
    private final Table table;
    private final AssetManager assets;

    public ScoreList(HighScoreManager manager, AssetManager assets) {
        this.manager = manager;

        // Set before the table is created because the table copies this size as its bounds.
        setSize(650, 310);

        this.assets = assets;

        panel = assets.getUiSkin().getPatch("panel");

        table = new Table();
        table.setBounds(0, 0, getWidth(), getHeight());
        table.top().padLeft(16f).padRight(16f).padTop(8f).padBottom(8f);

        // Rank is left-aligned; score and date are right-aligned and expand to share the leftover
        // width equally.
        table.columnDefaults(0).align(Align.left);
        table.columnDefaults(1).align(Align.right).expandX();
        table.columnDefaults(2).align(Align.right).expandX();

        addActor(table);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The patch is drawn under the table, and the batch colour is reset to opaque white
        // afterwards.
        panel.draw(batch, getX(), getY(), getWidth(), getHeight());

        super.draw(batch, parentAlpha);

        batch.setColor(1f, 1f, 1f, 1f);
    }

    public void showScores(DifficultyLevel difficultyLevel) {
        Skin skin = assets.getUiSkin();

        Label.LabelStyle smallTextStyle = skin.get("small", Label.LabelStyle.class);

        // The local store keeps each list sorted best-first, so index 0 is the top score.
        List<HighScore> scores = manager.getLocalHighScores(difficultyLevel);

        // Clearing drops the rows of the previous level, so switching levels replaces the rows
        // rather than appending to them.
        table.clear();

        // With 3 stored scores, rows 1 to 3 show a score and date and rows 4 to 10 show only their
        // rank. With none, row 1 shows "No scores yet".
        for (int i = 0; i < HighScoreManagerLocal.HIGH_SCORE_COUNT; i++) {
            // Values to display.
            String score = "";
            String date = "";

            // Check if scores array is big enough and user has scored.
            if (scores.size() >= i + 1) {
                HighScore highScore = scores.get(i);
                score = Formatter.formatNumber(highScore.score);
                // The timestamp is read as milliseconds since the epoch, which is how `Date` takes
                // it.
                date = Formatter.formatDate(new Date(highScore.timestamp));
            } else {
                score = (i == 0) ? "No scores yet" : "";
            }

            //  Add a row.
            table.add(new Label(String.valueOf(i + 1), smallTextStyle));
            table.add(new Label(score, smallTextStyle));
            table.add(new Label(date, smallTextStyle));
            // Expanding each row vertically spreads the rows evenly over the panel height.
            table.row().expandY();
        }
    }
}
