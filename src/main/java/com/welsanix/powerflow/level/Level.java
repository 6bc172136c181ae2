/*
 * Holds one puzzle's size, wrap flag, required move count and a board string, and converts between
 * that string and a Grid's fields. gridToData writes the fields in the order grid.getFields()
 * returns them and dataToGrid reads them back in that same order, so both need a grid whose field
 * array has the same order and length as the one encoded.
 */
package com.welsanix.powerflow.level;

import com.welsanix.powerflow.game.model.Field;
import com.welsanix.powerflow.game.model.Grid;

public class Level {
    
    private String gridData;
    private int number;
    private int width;
    private int height;
    private int movesRequired;
    private boolean wrapped;
    
    /**
     * No-argument constructor lets the JSON reader used by the loader create an instance before it
     * fills the fields.
     */
    public Level(){}
    
    /**
     * movesRequired starts at zero until set; gridData stays null until gridToData runs or the
     * fields are filled from JSON, so dataToGrid must not be called before either.
     */
    public Level(int number, int width, int height, boolean wrapped){
        this.number = number;
        this.width = width;
        this.height = height;
        this.wrapped = wrapped;
        movesRequired = 0;
    }
    
    public int getWidth(){
        return width;
    }
    
    public int getHeight(){
        return height;
    }
    
    public boolean isWrapped(){
        return wrapped;
    }
    
    public void setMovesRequired(int movesRequired){
        this.movesRequired = movesRequired;
    }
    
    public int getMovesRequired(){
        return movesRequired;
    }
    
    public String getGridData(){
        return gridData;
    }
    
    public void gridToData(Grid grid){
        Field[] fields = grid.getFields();
        StringBuffer stringBuffer = new StringBuffer();
        
        // The type letter comes before each field's own notation, giving the layout that
        // dataToGrid reads back.
        for(Field field: fields){
            Field.FieldType type = field.getFieldType();
            if(type == Field.FieldType.HOUSE)
                stringBuffer.append("H");
            if(type == Field.FieldType.WIRE)
                stringBuffer.append("W");
            if(type == Field.FieldType.POWER_STATION)
                stringBuffer.append("P");
            
            stringBuffer.append(field.getStringNotation());
        }
        gridData = stringBuffer.toString();
    }
    
    public void dataToGrid(Grid grid){
        Field[] fields = grid.getFields();
        // Each field takes five characters: type, then top/right/bottom/left connection flags.
        for(int i = 0; i < fields.length; i++){
            // Field i starts at offset i * 5; for example field 2 reads characters 10 to 14, and a
            // string shorter than five characters per field makes charAt throw.
            char fieldType = gridData.charAt(i * 5);
            char top = gridData.charAt(i * 5 + 1);
            char right = gridData.charAt(i * 5 + 2);
            char bottom = gridData.charAt(i * 5 + 3);
            char left = gridData.charAt(i * 5 + 4);
            
            Field field = fields[i];
            
            if(fieldType == 'H')
                field.setFieldType(Field.FieldType.HOUSE);
            // A 'P' field also registers itself with the grid as its power station, besides
            // setting the type.
            if(fieldType == 'P'){
                field.setFieldType(Field.FieldType.POWER_STATION);
                grid.setPowerStationField(field);
            }
            if(fieldType == 'W')
                field.setFieldType(Field.FieldType.WIRE);
            
            // Only the character '1' sets a connection; any other character clears it.
            field.setConnectsTop(top == '1');
            field.setConnectsRight(right == '1');
            field.setConnectsBottom(bottom == '1');
            field.setConnectsLeft(left == '1');
        }
    }
}
