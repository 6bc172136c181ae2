package com.welsanix.powerflow.game;

/**
 * The difficulties that high scores are kept for, one list and one leaderboard each.
 */
public enum DifficultyLevel {
    EASY,
    HARD
}
