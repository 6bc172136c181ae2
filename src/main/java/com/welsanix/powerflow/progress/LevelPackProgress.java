/*
 * Tracks the progress of each level in one named pack, in a map keyed by the level index as a
 * string. Entries are created on demand. The solved count and the highest solved index are
 * computed by scanning that map.
 */
package com.welsanix.powerflow.progress;

import com.badlogic.gdx.utils.ObjectMap;

public class LevelPackProgress {

    private String name;
    private ObjectMap<String, LevelProgress> levelsProgress;

    /**
     * Leaves the name and map null. ProgressManager's Json deserialization creates instances
     * through this constructor and then fills in the fields.
     */
    public LevelPackProgress(){
        super();
    }

    public LevelPackProgress(String name){
        this.name = name;
        this.levelsProgress = new ObjectMap<>();
    }

    public String getName(){
        return name;
    }

    public LevelProgress getLevelProgress(int levelIndex){
        String key = String.valueOf(levelIndex);
        // A missing entry is created and stored even for read-only queries, so the map grows and
        // the new entries are saved with the pack's next save.
        if(!levelsProgress.containsKey(key)){
            LevelProgress levelProgress = new LevelProgress();
            levelsProgress.put(key, levelProgress);
        }

        return levelsProgress.get(key);

    }

    public int getSolvedLevels(){
        int solvedLevels = 0;

        for(String key: levelsProgress.keys()){
            if(levelsProgress.get(key).isSolved()){
                solvedLevels++;
            }
        }

        return solvedLevels;
    }

    public int getLastSolved(){
        int lastSolved = 0;
        for(String key: levelsProgress.keys()){
            if(levelsProgress.get(key).isSolved()){
                // Keys are parsed back to integers. Solved levels {1, 3} give 3, and 0 is returned
                // when none are solved.
                lastSolved = Math.max(lastSolved, Integer.valueOf(key));
            }
        }

        return lastSolved;
    }
}
