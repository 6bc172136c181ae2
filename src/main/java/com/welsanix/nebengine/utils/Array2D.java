/*
 * Stores a fixed width-by-height grid in one flat row-major array, so cell (x, y) sits at index x
 * + y * width.
 */
package com.welsanix.nebengine.utils;

import java.lang.reflect.Array;

public class Array2D<T> {
    private final T[] array;

    private final int width;
    private final int height;

    public Array2D(Class<T> type, int width, int height) {
        array = (T[]) Array.newInstance(type, width * height);
        this.width = width;
        this.height = height;
    }

    public T get(int x, int y) {
        // Coordinates outside the grid give null instead of throwing.
        if (x < 0 || x >= width || y < 0 || y >= height) {
            return null;
        }
        return array[x + y * width];
    }

    public void set(int x, int y, T obj) {
        array[x + y * width] = obj;
    }
}
