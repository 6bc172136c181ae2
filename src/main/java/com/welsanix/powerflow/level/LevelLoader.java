/*
 * Loads one level of a pack by reading a single line of the pack's packaged data file and parsing
 * that line as JSON into a Level.
 */
package com.welsanix.powerflow.level;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.IOException;

public class LevelLoader {
    
    private final Json json = new Json();
    
    public Level load(LevelPack levelPack, int level){
        FileHandle fileHandle = getFileHandle(levelPack);
        String levelString = readLine(fileHandle, level);
        
        return json.fromJson(Level.class, levelString);
    }
    
    /**
     * Line numbers are 1-based, so lineNumber 1 returns the first line; the method returns null
     * when the file has fewer lines than requested.
     */
    private String readLine(FileHandle fileHandle, int lineNumber){
        BufferedReader reader = fileHandle.reader(1024);
        int current = 0;
        try {
            while(true){
                current++;
                try {
                    String line = reader.readLine();
                    if(line == null)
                        return null;
                    if(current == lineNumber)
                        return line;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Closing in finally releases the reader on every return path.
            StreamUtils.closeQuietly(reader);
        }
    }
    
    private FileHandle getFileHandle(LevelPack levelPack){
        // For example, pack "5x5" maps to levels/5x5.dat, read as an internal asset.
        String path = "levels/" + levelPack.getName() + ".dat";
        return Gdx.files.internal(path);
    }
}
