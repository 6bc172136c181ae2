package com.welsanix.powerflow.level;

import com.badlogic.gdx.utils.Json;
import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Grid;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Writes the level packs at build time, one JSON Level a line in levels/<pack name>.dat. A level is
 * a tree of wires over the whole grid, grown from the power station, with a house at most ends and
 * a bare wire end at the others; each field is then turned a random number of times. The seed is
 * fixed, so every build writes the same levels.
 */
public class LevelGenerator {

    private static final long SEED = 20140301L;
    /**
     * No field joins all four sides: the renderer has no texture for that.
     */
    private static final int MAX_SIDES = 3;

    private final int size;
    private final Random random;

    /**
     * A pack named "7x7" holds 7 x 7 grids. Each pack has a seed of its own.
     */
    public LevelGenerator(LevelPack levelPack, int packIndex) {
        this.size = Integer.parseInt(levelPack.getName().split("x")[0]);
        this.random = new Random(SEED + packIndex);
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        folder.mkdirs();
        Json json = new Json();
        LevelPack[] levelPacks = LevelPack.getLevelPacks();
        for (int i = 0; i < levelPacks.length; i++) {
            LevelGenerator generator = new LevelGenerator(levelPacks[i], i);
            try (PrintWriter writer = new PrintWriter(new File(folder, levelPacks[i].getName() + ".dat"), "UTF-8")) {
                for (int number = 1; number <= levelPacks[i].getMaxLevels(); number++) {
                    writer.println(json.toJson(generator.createLevel(number, generator.createSolvedGrid())));
                }
            }
        }
    }

    /**
     * Grows a random tree over every field, so that every field is powered when it is solved.
     */
    public Grid createSolvedGrid() {
        while (true) {
            Grid grid = new Grid(size, size, false);
            Field[] fields = grid.getFields();
            boolean[] joined = new boolean[fields.length];
            List<Field> tree = new ArrayList<>();

            Field powerStation = fields[random.nextInt(fields.length)];
            powerStation.setFieldType(Field.FieldType.POWER_STATION);
            grid.setPowerStationField(powerStation);
            joined[grid.getFieldIndex(powerStation)] = true;
            tree.add(powerStation);

            while (tree.size() < fields.length) {
                List<Field[]> joins = new ArrayList<>();
                for (Field from : tree) {
                    if (sides(from) >= MAX_SIDES) continue;
                    for (Field to : new Field[]{grid.getTopField(from), grid.getRightField(from),
                            grid.getBottomField(from), grid.getLeftField(from)}) {
                        if (to != null && !joined[grid.getFieldIndex(to)]) {
                            joins.add(new Field[]{from, to});
                        }
                    }
                }
                // Every field next to the rest is already full: start again.
                if (joins.isEmpty()) break;

                Field[] join = joins.get(random.nextInt(joins.size()));
                connect(grid, join[0], join[1]);
                joined[grid.getFieldIndex(join[1])] = true;
                tree.add(join[1]);
            }

            if (tree.size() == fields.length) {
                List<Field> ends = new ArrayList<>();
                for (Field field : fields) {
                    if (field != powerStation && sides(field) == 1) {
                        ends.add(field);
                    }
                }
                // A third of the ends, at least one, stay bare wire ends; the others are houses,
                // at least one.
                Collections.shuffle(ends, random);
                int bareEnds = Math.min(Math.max(1, ends.size() / 3), ends.size() - 1);
                for (Field end : ends.subList(bareEnds, ends.size())) {
                    end.setFieldType(Field.FieldType.HOUSE);
                }
                return grid;
            }
        }
    }

    /**
     * The solved grid with each field turned a random number of times, never solved as it opens.
     * The moves required are the fewest turns that solve it again.
     */
    public Level createLevel(int number, Grid solvedGrid) {
        Level level = new Level(number, size, size, false);
        level.gridToData(solvedGrid);
        Grid grid = new Grid(size, size, false);
        level.dataToGrid(grid);

        do {
            for (Field field : grid.getFields()) {
                int turns = random.nextInt(4);
                for (int i = 0; i < turns; i++) {
                    field.rotate();
                }
            }
            grid.updatePower();
        } while (grid.areAllHousePowered() && grid.isWholeGridPowered());

        int moves = 0;
        for (Field field : grid.getFields()) {
            moves += turnsToMatch(field, solvedGrid.getFields()[grid.getFieldIndex(field)]);
        }
        level.setMovesRequired(moves);
        level.gridToData(grid);
        return level;
    }

    /**
     * How many turns bring the field's wires to the target's; -1 if none does.
     */
    public static int turnsToMatch(Field field, Field target) {
        Field turned = new Field(field.getCol(), field.getRow());
        turned.setConnectsTop(field.connectsTop());
        turned.setConnectsRight(field.connectsRight());
        turned.setConnectsBottom(field.connectsBottom());
        turned.setConnectsLeft(field.connectsLeft());
        for (int turns = 0; turns < 4; turns++) {
            if (turned.getStringNotation().equals(target.getStringNotation())) {
                return turns;
            }
            turned.rotate();
        }
        return -1;
    }

    private static int sides(Field field) {
        return (field.connectsTop() ? 1 : 0) + (field.connectsRight() ? 1 : 0)
                + (field.connectsBottom() ? 1 : 0) + (field.connectsLeft() ? 1 : 0);
    }

    private static void connect(Grid grid, Field from, Field to) {
        if (to == grid.getTopField(from)) {
            from.setConnectsTop(true);
            to.setConnectsBottom(true);
        } else if (to == grid.getRightField(from)) {
            from.setConnectsRight(true);
            to.setConnectsLeft(true);
        } else if (to == grid.getBottomField(from)) {
            from.setConnectsBottom(true);
            to.setConnectsTop(true);
        } else {
            from.setConnectsLeft(true);
            to.setConnectsRight(true);
        }
    }
}
