/*
 * Fronts both score stores: a new score goes to the local preferences store and to the online
 * Swarm leaderboard. Reads and counts come only from the local store.
 */
package com.welsanix.powerflow.highscore.manager;

import com.welsanix.nebengine.swarm.Swarm;
import com.welsanix.powerflow.game.DifficultyLevel;
import com.welsanix.powerflow.highscore.HighScore;

import java.util.List;

public class HighScoreManager {

    private final HighScoreManagerLocal local;
    private final HighScoreManagerOnline online;

    public HighScoreManager(Swarm swarm) {
        local = new HighScoreManagerLocal();
        online = new HighScoreManagerOnline(swarm);
    }

    public void addHighScore(HighScore highScore, DifficultyLevel difficultyLevel) {
        // The local store is updated before the online submission.
        local.addHighScore(highScore, difficultyLevel);
        online.addHighScore(highScore, difficultyLevel);
    }

    public List<HighScore> getLocalHighScores(DifficultyLevel difficultyLevel) {
        return local.getHighScores(difficultyLevel);
    }

    public HighScore getLocalTopHighScore(DifficultyLevel difficultyLevel) {
        return local.getTopHighScore(difficultyLevel);
    }

    /**
     * Sums only the EASY and HARD lists.
     */
    public int getLocalHighScoresCount() { return local.getCount(); }
}
