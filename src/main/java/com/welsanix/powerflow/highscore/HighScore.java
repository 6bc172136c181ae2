/*
 * Holds one score and its timestamp; `compareTo` orders by score alone, ascending, for example 50
 * against 30 gives 20.
 */
package com.welsanix.powerflow.highscore;

public class HighScore implements Comparable<HighScore> {

    public int score;
    public long timestamp;

    public HighScore() {
    }

    public HighScore(int score, long timestamp) {
        this.score = score;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(HighScore other) {
        return score - other.score;
    }
}
