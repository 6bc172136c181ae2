/*
 * Advances the game state each fixed step. While PLAYING it ends play once every house and every
 * field is powered, switching to FINISHING with a 120-count timer; FINISHING becomes FINISHED when
 * the timer's dec() returns false. Paused and finished games skip the step entirely. Touch
 * handling lives in the owned FieldsController, which works on the same Game.
 */
package com.welsanix.powerflow.game.controller;

import com.welsanix.nebengine.controller.FixedDeltaController;
import com.welsanix.powerflow.game.model.Game;
import com.welsanix.powerflow.game.model.Game.State;
import com.welsanix.powerflow.game.renderer.GridLayout;

public class GameController extends FixedDeltaController {

    private final Game game;
    private final FieldsController fieldsController;

    private State stateBeforePause;

    public GameController(Game game, GridLayout gridLayout) {
        this.game = game;
        this.fieldsController = new FieldsController(game, gridLayout);
    }

    @Override
    protected void step(float delta) {
        if (game.isStateFinished()) return;
        if (game.isStatePaused()) return;

        fieldsController.step();

        updateGameState();
    }

    private void updateGameState() {
        if (game.isStatePlaying()) {
            if (game.getGrid().areAllHousePowered()
                    && game.getGrid().isWholeGridPowered()) {

                // The renderer fades the inner grid lines while this counter drops from 120 to 60.
                game.getStateFramesCounter().set(120);
                game.setState(Game.State.FINISHING);
            }
        }

        if (game.isStateFinishing()) {
            if (!game.getStateFramesCounter().dec()) {
                finishGame();
            }
        }
    }

    public void startGame() {
        game.start();
    }

    public void pauseGame() {
        // Remembering the prior state lets unpause resume it, so a FINISHING countdown continues
        // where it stopped.
        stateBeforePause = game.getState();
        game.setState(State.PAUSED);
    }

    public void unpauseGame() {
        game.setState(stateBeforePause);
    }

    private void finishGame() {
        game.setState(State.FINISHED);
    }

    public FieldsController getFieldsController() {
        return fieldsController;
    }
}
