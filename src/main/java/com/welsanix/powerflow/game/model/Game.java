/*
 * Holds the session state shared by the controllers and the renderer: the grid, the current State,
 * the move count and a frame counter. createGrid must run before getGrid is used, and state stays
 * null until start or setState, so no isState check is true before then.
 */
package com.welsanix.powerflow.game.model;

import com.welsanix.nebengine.math.Counter;

public class Game {

    public enum State {
        PAUSED,
        PLAYING,
        FINISHING,
        FINISHED,
    }

    private int moves;
    private State state;
    private Grid grid;
    /**
     * Times the FINISHING phase for GameController and drives the renderer's grid-line fade.
     */
    private final Counter stateFramesCounter;

    public Game() {
        this.stateFramesCounter = new Counter();
    }

    public void createGrid(int gridWidth, int gridHeight, boolean wrapped) {
        grid = new Grid(gridWidth, gridHeight, wrapped);
    }

    public void start() {
        state = State.PLAYING;
        moves = 0;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isStatePaused() {
        return state == State.PAUSED;
    }

    public boolean isStatePlaying() {
        return state == State.PLAYING;
    }

    public boolean isStateFinishing() {
        return state == State.FINISHING;
    }

    public boolean isStateFinished() {
        return state == State.FINISHED;
    }

    public Grid getGrid() {
        return grid;
    }

    public Counter getStateFramesCounter() {
        return stateFramesCounter;
    }

    public void incMoves() {
        moves++;
    }

    public int getMoves() {
        return moves;
    }
}
