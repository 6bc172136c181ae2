/*
 * Reads each packaged level of each pack through LevelLoader and checks it against the solved grid
 * LevelGenerator makes for it. A level must have the pack's size and the solved grid's field
 * types. It must not load already solved, and it needs exactly one station, at least one house and
 * no field open on all four sides. It must end up solved once each field is turned the number of
 * times turnsToMatch gives. Gdx.files is swapped for a proxy whose file handles count the streams
 * they open, so the final check shows every reader was closed.
 */
package com.welsanix.powerflow.level;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Grid;

import org.junit.Test;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The packs the build wrote (target/assets is on the test class path), read as the game reads them.
 */
public class LevelPacksTest {

    @Test
    public void everyLevelOpensUnsolvedAndIsSolvedByTurningItsFields() {
        // Internal files as the desktop reads them (from the class path), counting open readers.
        int[] open = {0};
        // Any method called on the proxy returns an Internal handle for its first argument, which
        // must be a String path.
        Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
                (proxy, method, args) -> new FileHandle((String) args[0], Files.FileType.Internal) {
                    @Override
                    public InputStream read() {
                        // Each read raises the count, and the wrapped stream lowers it again on
                        // close.
                        open[0]++;
                        return new FilterInputStream(super.read()) {
                            @Override
                            public void close() throws IOException {
                                open[0]--;
                                super.close();
                            }
                        };
                    }
                });
        LevelLoader levelLoader = new LevelLoader();
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        for (int pack = 0; pack < levelPacks.length; pack++) {
            // Pack index 0 holds 5 by 5 levels, index 1 holds 6 by 6, and so on.
            int size = 5 + pack;
            // One generator per pack, called once per level in level order, so each solved grid
            // lines up with the level number loaded below.
            LevelGenerator generator = new LevelGenerator(levelPacks[pack], pack);
            for (int number = 1; number <= levelPacks[pack].getMaxLevels(); number++) {
                String where = levelPacks[pack].getName() + " level " + number;
                // The solved grid the build started this level from.
                Grid solved = generator.createSolvedGrid();
                // createLevel is called for each level before loading; its return value is not
                // used here.
                generator.createLevel(number, solved);

                Level level = levelLoader.load(levelPacks[pack], number);
                assertEquals(where, size, level.getWidth());
                assertEquals(where, size, level.getHeight());
                Grid grid = new Grid(size, size, level.isWrapped());
                level.dataToGrid(grid);
                grid.updatePower();
                // A level must not load already solved.
                assertFalse(where, grid.areAllHousePowered() && grid.isWholeGridPowered());

                int powerStations = 0;
                for (int i = 0; i < grid.getFields().length; i++) {
                    Field field = grid.getFields()[i];
                    assertEquals(where, solved.getFields()[i].getFieldType(), field.getFieldType());
                    // A field open on all four sides looks the same after any number of turns.
                    assertNotEquals(where, "1111", field.getStringNotation());
                    if (field.getFieldType() == Field.FieldType.POWER_STATION) powerStations++;
                    int turns = LevelGenerator.turnsToMatch(field, solved.getFields()[i]);
                    // A negative count would skip the turning loop and leave the field as loaded,
                    // so it is rejected here.
                    assertTrue(where, turns >= 0);
                    for (int turn = 0; turn < turns; turn++) {
                        field.rotate();
                    }
                }
                assertEquals(where, 1, powerStations);
                assertTrue(where, grid.getHouses() > 0);
                grid.updatePower();
                // Power is computed again after all the turns and must reach every house and every
                // field.
                assertTrue(where, grid.areAllHousePowered() && grid.isWholeGridPowered());
            }
        }
        // Zero means every stream opened while loading was closed again.
        assertEquals(0, open[0]);
    }
}
