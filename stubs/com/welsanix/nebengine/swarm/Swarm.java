/*
 * Stand-in for the Swarm online leaderboards, which can't be had here. It keeps the scores it is
 * sent, per leaderboard, in memory, and reaches no network.
 */
package com.welsanix.nebengine.swarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Swarm {

    private final Map<String, List<Integer>> scores = new HashMap<String, List<Integer>>();

    public void submitScore(String leaderboard, int score) {
        List<Integer> board = scores.get(leaderboard);
        if (board == null) {
            board = new ArrayList<Integer>();
            scores.put(leaderboard, board);
        }
        board.add(score);
    }
}
