/*
 * Loads and saves per-pack progress as JSON strings in a libGDX Preferences store named
 * "progress", keyed by pack name. getProgress deserializes a pack on first access and caches it.
 * Later queries and updates therefore share one in-memory object per pack name. markLevelAsSolved
 * changes that object and then writes the whole pack back. Level indices start at 1, and a level
 * unlocks once the previous one is solved.
 */
package com.welsanix.powerflow.progress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.ObjectMap;
import com.welsanix.powerflow.level.LevelPack;

public class ProgressManager {
    private final Preferences preferences;
    private final Json json;
    private final ObjectMap<String, LevelPackProgress> levelsPackProgress;

    public ProgressManager() {
        this.preferences = Gdx.app.getPreferences("progress");
        this.json = new Json(JsonWriter.OutputType.json);
        // The short tag "lp" is written in place of the LevelProgress class name in the JSON.
        // Changing it would stop previously saved data from resolving to that class.
        this.json.addClassTag("lp", LevelProgress.class);
        this.levelsPackProgress = new ObjectMap<>();
    }

    private LevelPackProgress getProgress(LevelPack levelPack) {
        String name = levelPack.getName();
        if (levelsPackProgress.containsKey(name)) {
            return levelsPackProgress.get(name);
        }
        // If the stored text yields null, the check below starts an empty pack under this name.
        LevelPackProgress progress = json.fromJson(LevelPackProgress.class, preferences.getString(name));
        if (progress == null) {
            progress = new LevelPackProgress(name);
        }

        // Even a brand-new pack is cached here, so later calls reuse it without parsing again.
        levelsPackProgress.put(name, progress);
        return progress;
    }

    private void saveProgress(LevelPackProgress progress) {
        this.preferences.putString(progress.getName(), json.toJson(progress));
        this.preferences.flush();
    }

    public boolean isLevelSolved(LevelPack levelPack, int levelIndex) {
        return getProgress(levelPack).getLevelProgress(levelIndex).isSolved();
    }

    public boolean isLevelLocked(LevelPack levelPack, int levelIndex) {
        if (levelIndex == 1) {
            //First level always unlocked
            return false;
        }
        // For example, level 5 stays locked until level 4 is solved. The lookup also creates an
        // empty entry for level 4 if none exists.
        return !isLevelSolved(levelPack, levelIndex - 1);
    }

    public void markLevelAsSolved(LevelPack levelPack, int levelIndex, int moves) {
        LevelPackProgress levelPackProgress = getProgress(levelPack);
        LevelProgress levelProgress = levelPackProgress.getLevelProgress(levelIndex);
        levelProgress.setSolved(true);
        levelProgress.updateMoves(moves);
        // The entire pack is serialized and flushed on every solve.
        saveProgress(levelPackProgress);
    }

    public int getSolvedLevels(LevelPack levelPack) {
        return getProgress(levelPack).getSolvedLevels();
    }

    public int getSolvedLevels(LevelPack[] levelPacks) {
        int solvedLevels = 0;
        // Each pack is loaded and cached on first use, and its solved count is added to the total.
        for (int i = 0; i < levelPacks.length; i++) {
            solvedLevels += getProgress(levelPacks[i]).getSolvedLevels();
        }
        return solvedLevels;
    }

    public int getLastSolvedLevel(LevelPack levelPack) {
        return getProgress(levelPack).getLastSolved();
    }

    public boolean isLevelPackLocked(LevelPack levelPack) {
        return false;
    }
}
