/*
 * A single grid cell: fixed column and row, a type, four side-connection flags, and a powered flag
 * set by the grid's power pass. Sides are set one by one during setup, turned clockwise by rotate,
 * and encoded by getStringNotation as a top-right-bottom-left string of 0s and 1s that the
 * renderer maps to a wire sprite.
 */
package com.welsanix.powerflow.game.model;

public class Field {

    public enum FieldType {
        WIRE,
        HOUSE,
        POWER_STATION
    }

    private final int col;
    private final int row;

    private FieldType fieldType;

    /**
     * Each setter adds or subtracts one without checking the old flag, so this equals the number
     * of true sides only when every call flips its flag, as with one true call per side on a new
     * field.
     */
    private int connectSides;

    private boolean connectsTop;
    private boolean connectsBottom;
    private boolean connectsLeft;
    private boolean connectsRight;

    private boolean powered;

    private final StringBuilder stringNotation;

    public Field(int col, int row) {
        this.col = col;
        this.row = row;

        connectSides = 0;
        connectsTop = false;
        connectsBottom = false;
        connectsRight = false;
        connectsLeft = false;

        stringNotation = new StringBuilder();
    }

    public void setFieldType(FieldType fieldType) {
        this.fieldType = fieldType;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public int getCol() {
        return col;
    }

    public int getRow() {
        return row;
    }

    public void setConnectsTop(boolean connect) {
        connectsTop = connect;
        connectSides += connect ? 1 : -1;
    }

    public void setConnectsRight(boolean connect) {
        connectsRight = connect;
        connectSides += connect ? 1 : -1;
    }

    public void setConnectsBottom(boolean connect) {
        connectsBottom = connect;
        connectSides += connect ? 1 : -1;
    }

    public void setConnectsLeft(boolean connect) {
        connectsLeft = connect;
        connectSides += connect ? 1 : -1;
    }

    public boolean connectsNowhere() {
        return !connectsTop
                && !connectsRight
                && !connectsBottom
                && !connectsLeft;
    }

    public boolean connectsTop() {
        return connectsTop;
    }

    public boolean connectsRight() {
        return connectsRight;
    }

    public boolean connectsBottom() {
        return connectsBottom;
    }

    public boolean connectsLeft() {
        return connectsLeft;
    }

    public int getConnectSides() {
        return connectSides;
    }

    /**
     * Only two opposite sides form a straight line; two adjacent sides form a corner.
     */
    public boolean isLine() {
        if (getConnectSides() != 2) return false;

        return (connectsBottom() && connectsTop())
                || (connectsLeft() && connectsRight());
    }

    public boolean isPowered() {
        return powered;
    }

    public void setPowered(boolean powered) {
        this.powered = powered;
    }

    public CharSequence getStringNotation() {
        stringNotation.setLength(0);

        stringNotation.append(connectsTop ? "1" : "0");
        stringNotation.append(connectsRight ? "1" : "0");
        stringNotation.append(connectsBottom ? "1" : "0");
        stringNotation.append(connectsLeft ? "1" : "0");

        // toString() matters here: the renderer looks the result up in a map keyed by String, and
        // a StringBuilder never equals a String key.
        return stringNotation.toString();
    }

    /**
     * Shifts each side one step clockwise, e.g. top only (1000) becomes right only (0100); the
     * number of sides stays the same, so connectSides needs no update.
     */
    public void rotate() {
        boolean connectedLeft = connectsLeft;
        connectsLeft = connectsBottom;
        connectsBottom = connectsRight;
        connectsRight = connectsTop;
        connectsTop = connectedLeft;
    }
}
