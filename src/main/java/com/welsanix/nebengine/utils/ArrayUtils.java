/*
 * Finds the index of the largest element that is not above maxValue; ties keep the first index,
 * and an empty array or no qualifying element gives 0.
 */
package com.welsanix.nebengine.utils;

public class ArrayUtils {
    public static int getKeyOfMaxValue(int[] array, int maxValue) {
        int max = Integer.MIN_VALUE;
        int key = 0;

        for (int i = 0, l = array.length; i < l; i++) {
            int val = array[i];
            if (val > max && val <= maxValue) {
                max = val;
                key = i;
            }
        }
        return key;
    }
}
