package com.welsanix.powerflow.highscore.manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.welsanix.powerflow.game.DifficultyLevel;
import com.welsanix.powerflow.highscore.HighScore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps one JSON list per difficulty in the "highscores" preferences, keyed by the difficulty's
 * toString.
 */
public class HighScoreManagerLocal {

    public static final int HIGH_SCORE_COUNT = 10;

    private final Preferences preferences;

    public HighScoreManagerLocal() {
        preferences = Gdx.app.getPreferences("highscores");
    }

    public void addHighScore(HighScore highScore, DifficultyLevel difficultyLevel) {

        // Read current high score list.
        Json json = new Json();
        List<HighScore> scores = json.fromJson(ArrayList.class, preferences.getString(getKeyName(difficultyLevel)));

        // Create one if it doesn't exist.
        if (scores == null) {
            // Nothing is stored yet for this level, so start a new list.
            scores = new ArrayList<HighScore>();
        }

        // Add value to the list.
        scores.add(highScore);

        // Sort high score list in descending order.
        Collections.sort(scores, Collections.reverseOrder());

        // Keep only the best scores if the list is longer than desired value.
        if (scores.size() > HIGH_SCORE_COUNT) {
            // The list is sorted descending, so this keeps the ten highest. Collections.sort is
            // stable, so when a full list gets an eleventh score equal to the lowest, the new
            // score is the one dropped.
            scores = scores.subList(0, HIGH_SCORE_COUNT);
        }

        // Store resulted list.
        preferences.putString(getKeyName(difficultyLevel), json.toJson(scores));

        // Flush changes.
        preferences.flush();
    }

    /**
     * Returns the stored order, which is descending because addHighScore sorts before saving. The
     * result is empty, never null.
     */
    public List<HighScore> getHighScores(DifficultyLevel difficultyLevel) {
        // Read current high score list.
        Json json = new Json();
        List<HighScore> scores = json.fromJson(ArrayList.class, preferences.getString(getKeyName(difficultyLevel)));

        // Create one if it doesn't exist.
        if (scores == null) {
            scores = new ArrayList<HighScore>();
        }

        return scores;
    }

    /**
     * Returns null when the level has no scores.
     */
    public HighScore getTopHighScore(DifficultyLevel level) {
        HighScore highScore = null;

        List<HighScore> scores = getHighScores(level);

        if (scores.size() > 0) {
            highScore = scores.get(0);
        }
        return highScore;
    }

    /**
     * Counts only EASY and HARD. Both lists are read and parsed on every call.
     */
    public int getCount() {
        return getHighScores(DifficultyLevel.EASY).size() + getHighScores(DifficultyLevel.HARD).size();
    }

    /**
     * Stored lists are found by toString, so changing a constant's name or string form leaves its
     * earlier scores unread.
     */
    private String getKeyName(DifficultyLevel difficultyLevel) {
        return difficultyLevel.toString();
    }
}
