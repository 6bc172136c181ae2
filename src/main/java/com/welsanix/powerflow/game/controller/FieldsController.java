/*
 * Turns a touch on the grid into one move while playing: the touched field turns a quarter
 * clockwise, then grid power is recomputed and the move counter rises.
 */
package com.welsanix.powerflow.game.controller;

import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Game;
import com.welsanix.powerflow.game.renderer.GridLayout;

public class FieldsController {

    private final Game game;
    private final GridLayout gridLayout;

    public FieldsController(Game game, GridLayout gridLayout) {
        this.game = game;
        this.gridLayout = gridLayout;
    }

    public boolean touchDown(float x, float y) {
        if (!game.isStatePlaying()) return false;

        if (!gridLayout.clickedOnGrid(x, y)) return false;

        Field field = game.getGrid().getField(gridLayout.getClickedCol(x), gridLayout.getClickedRow(y));
        field.rotate();

        // Must follow rotate so the powered flags match the new connections before the next win
        // check reads them.
        game.getGrid().updatePower();
        game.incMoves();

        return true;
    }

    public void step() {

    }

}
