/*
 * Defines the fixed set of five level packs, each linked to the pack before it. Each pack tracks
 * how many of its levels are currently unlocked against a fixed maximum.
 */
package com.welsanix.powerflow.level;

public class LevelPack {
    
    /**
     * Shared static array: getLevelPacks returns this same array, so setLevels calls made through
     * it change the packs every caller sees.
     */
    private static LevelPack[] levelPacks = new LevelPack[5];
    
    private final String name;
    private final String description;
    private final LevelPack previous;
    
    /**
     * levels can change at runtime while maxLevels is fixed at construction.
     */
    private int levels;
    private final int maxLevels;
    
    static {
        // Each pack is built after the one it links to, so previous is set for every pack except
        // the first, which gets null.
        levelPacks[0] = new LevelPack("5x5", "5 x 5", 500, null);
        levelPacks[1] = new LevelPack("6x6", "6 x 6", 500, levelPacks[0]);
        levelPacks[2] = new LevelPack("7x7", "7 x 7", 500, levelPacks[1]);
        levelPacks[3] = new LevelPack("8x8", "8 x 8", 500, levelPacks[2]);
        levelPacks[4] = new LevelPack("9x9", "9 x 9", 500, levelPacks[3]);
    }
    
    /**
     * levels starts equal to maxLevels, and callers may later change it with setLevels.
     */
    public LevelPack(String name, String description, int levels, LevelPack previous){
        this.name = name;
        this.description = description;
        this.levels = levels;
        this.maxLevels = levels;
        this.previous = previous;
    }
    
    public String getDescription(){
        return description;
    }
    
    public String getName(){
        return name;
    }
    
    public int getLevels(){
        return levels;
    }
    
    public int getMaxLevels(){
        return maxLevels;
    }
    
    public void setLevels(int levels){
        this.levels = levels;
    }
    
    public LevelPack getPrevious(){
        return previous;
    }
    
    public static LevelPack[] getLevelPacks(){
        return levelPacks;
    }
}
