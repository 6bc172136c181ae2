/*
 * Draws one frame in a single SpriteBatch pass: background, grid lines, wire sprites, then station
 * and house icons, with later layers on top. Positions come from GridLayout but are copied by
 * updateLayout, so it must run after the layout changes and before render. Each field's side
 * notation is looked up in a table giving a base wire texture and a rotation; powered fields use
 * the lit variant and unpowered icons are tinted grey.
 */
package com.welsanix.powerflow.game.renderer;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.welsanix.powerflow.assets.AssetManager;
import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Game;
import com.welsanix.powerflow.game.model.Grid;

import java.util.HashMap;

public class Renderer {

    /**
     * Base wire texture index (0 to 3) and the rotation in degrees that turns it to match one side
     * pattern.
     */
    private class FieldTextureInfo {
        int textureIndex;
        float rotation;

        public FieldTextureInfo(int textureIndex, float rotation) {
            this.textureIndex = textureIndex;
            this.rotation = rotation;
        }
    }

    private final Camera camera;
    private final SpriteBatch batch;
    private final Game game;
    private final GridLayout gridLayout;

    private final TextureRegion[] wireTextures;
    private final TextureRegion[] objectTextures;

    private TextureRegion fieldTexture;

    private TextureRegion backgroundTexture;

    private float gridX;
    private float gridY;
    private float fieldSize;

    /**
     * Keyed by four-character strings in top, right, bottom, left order, matching
     * Field.getStringNotation.
     */
    private final HashMap<CharSequence, FieldTextureInfo> texturesInfo;

    public Renderer(Game game, Camera camera, GridLayout gridLayout, AssetManager assetManager) {
        this.camera = camera;
        this.game = game;
        this.gridLayout = gridLayout;

        batch = new SpriteBatch();

        // renderWires uses indices 0 to 3 for unpowered shapes and 4 to 7 for their powered
        // versions, since it adds 4 for powered fields.
        wireTextures = new TextureRegion[8];
        objectTextures = new TextureRegion[3];

        texturesInfo = new HashMap<>();

        prepareAssets(assetManager);
    }

    private void prepareAssets(AssetManager assetManager) {
        TextureAtlas atlas = assetManager.getAtlas();
        for (int i = 0; i < 8; i++) {
            wireTextures[i] = atlas.findRegion("wire-" + i);
        }

        for (int i = 0; i < 3; i++) {
            objectTextures[i] = atlas.findRegion("object-" + i);
        }

        fieldTexture = atlas.findRegion("color-0");

        backgroundTexture = atlas.findRegion("background");

        // Straight wires: texture 0 drawn as is for top and bottom, turned 90 degrees for left and
        // right.
        texturesInfo.put("1010", new FieldTextureInfo(0, 0));
        texturesInfo.put("0101", new FieldTextureInfo(0, 90));

        // Corners: texture 1 joins right and bottom, and each further negative quarter turn is the
        // next clockwise turn, e.g. -90 gives bottom and left (0011).
        texturesInfo.put("0110", new FieldTextureInfo(1, 0));
        texturesInfo.put("0011", new FieldTextureInfo(1, -90));
        texturesInfo.put("1001", new FieldTextureInfo(1, -180));
        texturesInfo.put("1100", new FieldTextureInfo(1, -270));

        // T-pieces from texture 2, open on the left at 0 degrees.
        texturesInfo.put("1110", new FieldTextureInfo(2, 0));
        texturesInfo.put("0111", new FieldTextureInfo(2, -90));
        texturesInfo.put("1011", new FieldTextureInfo(2, -180));
        texturesInfo.put("1101", new FieldTextureInfo(2, -270));

        // Dead ends from texture 3, pointing down at 0 degrees; patterns not in the table, such as
        // 0000 and 1111, draw no wire.
        texturesInfo.put("0010", new FieldTextureInfo(3, 0));
        texturesInfo.put("0001", new FieldTextureInfo(3, -90));
        texturesInfo.put("1000", new FieldTextureInfo(3, -180));
        texturesInfo.put("0100", new FieldTextureInfo(3, -270));
    }

    public void updateLayout() {
        gridX = gridLayout.getGridX();
        gridY = gridLayout.getGridY();
        fieldSize = gridLayout.getFieldSize();
    }

    public void render() {
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        {
            renderBackground();
            renderFields();
            renderWires();
            renderObjects();
        }
        batch.end();

    }

    public void dispose() {
        batch.dispose();
    }

    private void renderBackground() {
        batch.draw(backgroundTexture, 0, 0, 480, 800);
    }

    private void renderFields() {
        Grid grid = game.getGrid();
        int gridWidth = grid.getWidth();
        int gridHeight = grid.getHeight();

        // While playing, the inner lines keep the 0.5 set by the first border line, since alpha
        // changes only in FINISHING or FINISHED.
        float alpha = 0;

        // horizontal lines
        for (int row = 0; row <= gridHeight; row++) {
            float y = gridY + row * fieldSize;

            if (row == 0 || row == gridHeight) {
                alpha = 0.5f;
            } else {
                if (game.isStateFinishing()) {
                    // With the counter at 90 this gives (30 / 60) · 0.5 = 0.25; at 60 or below it
                    // is 0, so the inner lines fade out over the first half of the 120-count
                    // finish.
                    alpha = (Math.max(game.getStateFramesCounter().get() - 60, 0) / 60f) * 0.5f;
                }

                if (game.isStateFinished()) {
                    alpha = 0;
                }
            }

            batch.setColor(1, 1, 1, alpha);
            // Two units thick, centred on the boundary.
            batch.draw(fieldTexture, gridX, y - 1, gridWidth * fieldSize, 2f);
        }

        // vertical lines
        for (int col = 0; col <= gridWidth; col++) {
            float x = gridX + col * fieldSize;

            if (col == 0 || col == gridWidth) {
                alpha = 0.5f;
            } else {
                if (game.isStateFinishing()) {
                    alpha = (Math.max(game.getStateFramesCounter().get() - 60, 0) / 60f) * 0.5f;
                }

                if (game.isStateFinished()) {
                    alpha = 0;
                }
            }

            batch.setColor(1, 1, 1, alpha);
            batch.draw(fieldTexture, x - 1, gridY, 2f, fieldSize * gridHeight);
        }

        // The batch keeps its colour between draws, so it is reset to avoid tinting the wire
        // sprites.
        batch.setColor(1,1,1,1);
    }

    private void renderWires() {
        Grid grid = game.getGrid();
        int gridWidth = grid.getWidth();
        int gridHeight = grid.getHeight();

        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                float x = gridX + col * fieldSize;
                float y = gridY + row * fieldSize;

                // Uses the same col and row as the grid, with row 0 drawn at gridY.
                Field field = grid.getField(col, row);
                CharSequence notation = field.getStringNotation();

                FieldTextureInfo fieldTextureInfo = texturesInfo.get(notation);
                if (fieldTextureInfo != null) {
                    int textureIndex = fieldTextureInfo.textureIndex;
                    if (field.isPowered()) {
                        // Switches to the powered variant of the same shape.
                        textureIndex += 4;
                    }

                    // Putting the origin at the cell centre makes the rotation turn the sprite in
                    // place inside its cell.
                    batch.draw(wireTextures[textureIndex],
                            x, y,
                            fieldSize / 2, fieldSize / 2,
                            fieldSize, fieldSize,
                            1, 1, fieldTextureInfo.rotation);
                }

            }
        }
    }

    private void renderObjects() {
        Grid grid = game.getGrid();
        int gridWidth = grid.getWidth();
        int gridHeight = grid.getHeight();

        for (int row = 0; row < gridHeight; row++) {
            for (int col = 0; col < gridWidth; col++) {
                float x = gridX + col * fieldSize;
                float y = gridY + row * fieldSize;

                Field field = grid.getField(col, row);
                int fieldType;

                // power station
                if (field.getFieldType() == Field.FieldType.POWER_STATION) {
                    // Index 0 is the station icon and 1 the house icon.
                    fieldType = 0;
                } else

                // house
                if (field.getFieldType() == Field.FieldType.HOUSE) {
                    fieldType = 1;
                } else {
                    continue;
                }

                if (field.isPowered()) {
                    batch.setColor(1,1,1,1);
                } else {
                    // Unpowered objects are drawn at 160/255 brightness, and the colour is reset
                    // after the draw.
                    batch.setColor(160 / 255f, 160 / 255f, 160 / 255f, 1);
                }

                batch.draw(objectTextures[fieldType], x, y, fieldSize, fieldSize);
                batch.setColor(1,1,1,1);
            }
        }
    }

}
