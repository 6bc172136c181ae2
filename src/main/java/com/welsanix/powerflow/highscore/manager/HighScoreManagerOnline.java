/*
 * Sends scores to a Swarm leaderboard chosen by difficulty. Only the numeric score is submitted;
 * the timestamp stays local.
 */
package com.welsanix.powerflow.highscore.manager;

import com.welsanix.nebengine.swarm.Swarm;
import com.welsanix.powerflow.game.DifficultyLevel;
import com.welsanix.powerflow.highscore.HighScore;

public class HighScoreManagerOnline {

    private final Swarm swarm;

    public HighScoreManagerOnline(Swarm swarm) {
        this.swarm = swarm;
    }

    public void addHighScore(HighScore highScore, DifficultyLevel difficultyLevel) {
        swarm.submitScore(getLeaderboardNameForLevel(difficultyLevel), highScore.score);
    }

    private String getLeaderboardNameForLevel(DifficultyLevel level) {
        // EASY maps to "Easy" and HARD to "Hard"; any other level yields null.
        return level == DifficultyLevel.EASY ? "Easy" : level == DifficultyLevel.HARD ? "Hard" : null;
    }
}
