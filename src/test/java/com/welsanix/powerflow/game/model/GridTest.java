/*
 * Plain JUnit tests of the grid's power model. Fields are set up by hand with sides in top, right,
 * bottom, left notation, updatePower is run, and the powered state of fields and houses is read
 * back. The cases cover sides that must face each other, links across the border of a wrapped
 * grid, a loop, and a stray field that keeps the grid from being wholly powered while every house
 * is lit. They also cover the order of rotation and a round trip through Level data. Power is read
 * only after updatePower runs again, after each change.
 */
package com.welsanix.powerflow.game.model;

import com.welsanix.powerflow.level.Level;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GridTest {

    /**
     * Sets a field's type and its sides from a notation such as "0101" (top, right, bottom, left).
     */
    private static Field set(Grid grid, int col, int row, Field.FieldType type, String sides) {
        Field field = grid.getField(col, row);
        field.setFieldType(type);
        // A station is also registered on the grid, because the tests expect power to start from
        // it.
        if (type == Field.FieldType.POWER_STATION) grid.setPowerStationField(field);
        // Index 0 to 3 of the notation gives top, right, bottom and left; any character other than
        // '1' closes that side.
        field.setConnectsTop(sides.charAt(0) == '1');
        field.setConnectsRight(sides.charAt(1) == '1');
        field.setConnectsBottom(sides.charAt(2) == '1');
        field.setConnectsLeft(sides.charAt(3) == '1');
        return field;
    }

    /** Station, wire, house in a row: P- -- -H */
    private static Grid row(boolean wrapped, String stationSides, String houseSides) {
        Grid grid = new Grid(3, 1, wrapped);
        set(grid, 0, 0, Field.FieldType.POWER_STATION, stationSides);
        set(grid, 1, 0, Field.FieldType.WIRE, "0101");
        set(grid, 2, 0, Field.FieldType.HOUSE, houseSides);
        // Power is computed here, so callers can read it straight away.
        grid.updatePower();
        return grid;
    }

    @Test
    public void powerSpreadsOnlyBetweenFacingSides() {
        // Station open to the right, wire left and right, house open to the left: every pair of
        // neighbours faces, so the whole row is powered.
        Grid grid = row(false, "0100", "0001");
        assertTrue(grid.areAllHousePowered());
        assertTrue(grid.isWholeGridPowered());

        // One clockwise turn makes the wire's 0101 into 1010, so it faces up and down and the
        // chain breaks after the station.
        grid.getField(1, 0).rotate();
        grid.updatePower();
        assertFalse(grid.getField(1, 0).isPowered());
        assertFalse(grid.getField(2, 0).isPowered());
        assertEquals(1, grid.getHouses());
        assertEquals(0, grid.getPoweredHouses());
        assertFalse(grid.areAllHousePowered());
    }

    @Test
    public void powerCrossesTheBorderOnlyWhenWrapped() {
        // The station faces left and the house right: they meet across the border.
        assertTrue(row(true, "0001", "0100").getField(2, 0).isPowered());
        assertFalse(row(false, "0001", "0100").getField(2, 0).isPowered());
        // Top and bottom wrap too.
        Grid grid = new Grid(1, 2, true);
        set(grid, 0, 0, Field.FieldType.POWER_STATION, "0010");
        set(grid, 0, 1, Field.FieldType.HOUSE, "1000");
        grid.updatePower();
        assertTrue(grid.isWholeGridPowered());
    }

    @Test
    public void aLoopIsPoweredOnce() {
        // For the asserts to hold, a field's top must face the field at row + 1. The station's top
        // then meets the house's bottom and its right meets the first wire, which turns up to the
        // second wire and back left to the house.
        Grid grid = new Grid(2, 2, false);
        set(grid, 0, 0, Field.FieldType.POWER_STATION, "1100");
        set(grid, 1, 0, Field.FieldType.WIRE, "1001");
        set(grid, 1, 1, Field.FieldType.WIRE, "0011");
        set(grid, 0, 1, Field.FieldType.HOUSE, "0110");
        grid.updatePower();
        assertTrue(grid.areAllHousePowered());
        assertTrue(grid.isWholeGridPowered());
    }

    @Test
    public void anUnusedFieldLeavesTheGridUnpoweredThoughEveryHouseIsLit() {
        // The house is lit from the station, but the wire at column 2 opens only upward onto
        // nothing, so it stays unpowered and the whole-grid check fails.
        Grid grid = new Grid(3, 1, false);
        set(grid, 0, 0, Field.FieldType.POWER_STATION, "0100");
        set(grid, 1, 0, Field.FieldType.HOUSE, "0001");
        set(grid, 2, 0, Field.FieldType.WIRE, "1000");
        grid.updatePower();
        assertTrue(grid.areAllHousePowered());
        assertFalse(grid.isWholeGridPowered());
    }

    @Test
    public void rotateTurnsClockwiseInTopRightBottomLeftNotation() {
        // Each turn moves every side one step clockwise, so 1100 becomes 0110, then 0011, and four
        // turns bring it back to the start.
        Field field = set(new Grid(1, 1, false), 0, 0, Field.FieldType.WIRE, "1100");
        field.rotate();
        assertEquals("0110", field.getStringNotation());
        field.rotate();
        assertEquals("0011", field.getStringNotation());
        field.rotate();
        field.rotate();
        assertEquals("1100", field.getStringNotation());
    }

    @Test
    public void levelDataReadsBackTheGridItWasWrittenFrom() {
        Grid grid = row(false, "0100", "0001");
        Level level = new Level(1, 3, 1, false);
        level.gridToData(grid);
        // The data gives one type letter and four side digits per field in field order: P for the
        // station, W for the wire, H for the house.
        assertEquals("P0100W0101H0001", level.getGridData());

        Grid read = new Grid(3, 1, false);
        // The fresh grid is filled from the data and gets power computed before the field-by-field
        // compare and the whole-grid check.
        level.dataToGrid(read);
        read.updatePower();
        for (int i = 0; i < 3; i++) {
            assertEquals(grid.getFields()[i].getFieldType(), read.getFields()[i].getFieldType());
            assertEquals(grid.getFields()[i].getStringNotation(), read.getFields()[i].getStringNotation());
        }
        assertTrue(read.isWholeGridPowered());
    }
}
