/*
 * Chooses a field size and left offset for grid widths 5 to 9 and converts a touch point on the
 * grid into a column and row, with the grid's lower edge fixed at y 220.
 */
package com.welsanix.powerflow.game.renderer;

public class GridLayout {

    private float fieldSize;
    private float gridX;
    private final float gridY;

    private int width;
    private int height;

    public GridLayout() {
        gridY = 220;
    }

    public void updateLayout(int w, int h) {
        width = w;
        height = h;

        // Each width fits about 480 units: 5×96, 6×80 and 8×60 give 480, 7×68 gives 476 shifted by
        // 2, and 9×53 gives 477 shifted by 1; any other width keeps the previous size and offset.
        switch (w) {
            case 5: {
                fieldSize = 96;
                gridX = 0;
                break;
            }
            case 6: {
                fieldSize = 80;
                gridX = 0;
                break;
            }
            case 7: {
                fieldSize = 68;
                gridX = 2;
                break;
            }
            case 8: {
                fieldSize = 60;
                gridX = 0;
                break;
            }
            case 9: {
                fieldSize = 53;
                gridX = 1;
                break;
            }
        }
    }

    public boolean clickedOnGrid(float x, float y) {
        if (x < gridX
                || x > gridX + width * fieldSize
                || y < gridY
                || y > gridY + height * fieldSize) {

            return false;
        }

        return true;
    }

    public int getClickedCol(float x) {
        // Bounds in clickedOnGrid are inclusive, so a touch on the far edge, such as x 480 at
        // width 5, gives 5 and is clamped to 4.
        return Math.min((int)((x - gridX) / fieldSize), width - 1);
    }

    public int getClickedRow(float y) {
        return Math.min((int)((y - gridY) / fieldSize), height - 1);
    }

    public float getFieldSize() {
        return fieldSize;
    }

    public float getGridX() {
        return gridX;
    }

    public float getGridY() {
        return gridY;
    }
}
