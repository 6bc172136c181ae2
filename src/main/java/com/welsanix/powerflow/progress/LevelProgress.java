/*
 * Holds one level's solved flag and its best move count, where 0 means no count has been recorded
 * yet.
 */
package com.welsanix.powerflow.progress;

public class LevelProgress {
    private boolean solved;
    private int moves;

    public LevelProgress(){
        solved = false;
        moves = 0;
    }

    public void setSolved(boolean solved){
        this.solved = solved;
    }

    public boolean isSolved(){
        return solved;
    }

    public void updateMoves(int moves){
        // Keeps the lowest count seen. Recording 12 and then 15 keeps 12, and the first call
        // always sets the value because 0 means unset.
        if(moves < this.moves || this.moves == 0){
            this.moves = moves;
        }
    }

    public int getMoves(){
        return moves;
    }
}
