/*
 * Holds width × height fields in one flat array and works out which are powered. updatePower
 * clears every flag, then floods outward from the power station, crossing from a field to a
 * neighbour only when both face each other, and finally records whether any field was missed.
 * Neighbour lookups wrap to the opposite edge when wrapped is set and return null at borders
 * otherwise. The house counts compare all HOUSE fields with the powered ones.
 */
package com.welsanix.powerflow.game.model;

import java.util.Stack;

public class Grid {

    private final int width;
    private final int height;
    private final Field[] fields;
    private final boolean wrapped;
    /**
     * Fields already reached in the current power pass, so loops of wire do not recurse forever.
     */
    private final Stack<Field> updatedPower;

    private Field powerStationField;

    private boolean wholeGridPowered;

    public Grid(int width, int height, boolean wrapped) {
        this.width = width;
        this.height = height;
        this.wrapped = wrapped;

        fields = createFields();
        updatedPower = new Stack<>();
    }

    private Field[] createFields() {
        Field[] fields = new Field[width * height];

        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {

                Field field = new Field(col, row);
                field.setFieldType(Field.FieldType.WIRE);
                // Row 0 is stored last: with width 5 and height 4, field (2,0) goes to 2 + 3·5 =
                // 17 and field (2,3) to 2.
                fields[col + (height - 1 - row) * width] = field;
            }
        }

        return fields;
    }

    /**
     * Same mapping as createFields; col must stay within 0..width-1, since a larger col lands in
     * the next stored row, e.g. (5,1) with width 5 and height 4 reads index 15, the field (0,0).
     */
    public Field getField(int col, int row) {
        return fields[col + (height - 1 - row) * width];
    }

    public int getFieldIndex(Field field) {
        return field.getCol() + (height - 1 - field.getRow()) * width;
    }

    public void setPowerStationField(Field powerStationField) {
        this.powerStationField = powerStationField;
    }

    public Field getTopField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        // top border
        if (row == height - 1) {
            return wrapped ? getField(col, 0) : null;
        }

        return getField(col, row + 1);
    }

    public Field getRightField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        // right border
        if (col == width - 1) {
            return wrapped ? getField(0, row) : null;
        }

        return getField(col + 1, row);
    }

    public Field getBottomField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        // bottom
        if (row == 0) {
            return wrapped ? getField(col, height - 1) : null;
        }

        return getField(col, row - 1);
    }

    public Field getLeftField(Field field) {
        int row = field.getRow();
        int col = field.getCol();

        // left border
        if (col == 0) {
            return wrapped ? getField(width - 1, row) : null;
        }

        return getField(col - 1, row);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Field[] getFields() {
        return fields;
    }

    public void updatePower() {
        int fieldsCount = fields.length;
        for (int i = 0; i < fieldsCount; i++) {
            Field field = fields[i];
            field.setPowered(false);
        }

        updatedPower.clear();

        // The station field must have been set first, because setPowered calls methods on the
        // field it is given.
        setPowered(powerStationField);

        // True only if every field, plain wires included, was reached; the loop stops at the first
        // unpowered one.
        wholeGridPowered = true;

        for (int i = 0; i < fieldsCount; i++) {
            Field field = fields[i];
            if (!field.isPowered()) {
                wholeGridPowered = false;
                break;
            }
        }
    }

    private void setPowered(Field field) {
        if (updatedPower.contains(field)) return;

        updatedPower.add(field);

        field.setPowered(true);

        if (field.connectsTop()) {
            Field neighbour = getTopField(field);
            // The neighbour must point back; a wire ending against a side without a connection
            // stops the flow there.
            if (neighbour != null && neighbour.connectsBottom()) setPowered(neighbour);
        }

        if (field.connectsRight()) {
            Field neighbour = getRightField(field);
            if (neighbour != null && neighbour.connectsLeft()) setPowered(neighbour);
        }

        if (field.connectsBottom()) {
            Field neighbour = getBottomField(field);
            if (neighbour != null && neighbour.connectsTop()) setPowered(neighbour);
        }

        if (field.connectsLeft()) {
            Field neighbour = getLeftField(field);
            if (neighbour != null && neighbour.connectsRight()) setPowered(neighbour);
        }
    }

    public boolean isWholeGridPowered() {
        return wholeGridPowered;
    }

    public boolean areAllHousePowered() {
        // Also true on a grid with no houses, since both counts are then zero.
        return getHouses() == getPoweredHouses();
    }

    public int getHouses() {
        return getHouses(false);
    }

    public int getPoweredHouses() {
        return getHouses(true);
    }

    private int getHouses(boolean powered) {
        int houses = 0;

        int fieldsCount = fields.length;
        for (int i = 0; i < fieldsCount; i++) {
            Field f = fields[i];
            if (f.getFieldType() == Field.FieldType.HOUSE) {
                // With powered false every house counts; with true only the powered ones do.
                if (!powered || f.isPowered()) {
                    houses++;
                }
            }
        }

        return houses;
    }

}
