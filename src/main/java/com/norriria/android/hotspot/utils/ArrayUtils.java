/*
 * Null-tolerant array copy and concatenation helpers used when path lists are merged.
 */
package com.norriria.android.hotspot.utils;

import java.lang.reflect.Array;

/**
 * Android Array Util
 *
 */
public class ArrayUtils {
    /**
     * 复制
     */
    public static <T> T[] clone(T[] array) {
        if (array == null) {
            return null;
        }
        return array.clone();
    }

    /**
     * 合并
     */
    public static <T> T[] addAll(T[] array1, T... array2) {
        // If either array is null, a copy of the other is returned, so two nulls give null.
        if (array1 == null) {
            return clone(array2);
        } else if (array2 == null) {
            return clone(array1);
        }
        Class<?> type1 = array1.getClass().getComponentType();
        // The result takes the first array's component type; e.g. a String[2] joined with a
        // String[3] gives a String[5].
        T[] jointArray = (T[]) Array.newInstance(type1,  array1.length + array2.length);
        System.arraycopy(array1, 0, jointArray, 0,  array1.length);
        try {
            System.arraycopy(array2, 0, jointArray,  array1.length, array2.length);
        } catch (ArrayStoreException ase) {
            // Reached when an element of the second array cannot be stored in the result; it
            // becomes IllegalArgumentException naming both types when they are incompatible.
            Class<?> type2 = array2.getClass().getComponentType();
            if (!type1.isAssignableFrom(type2)) {
                throw new IllegalArgumentException("Cannot store " + type2.getName() + " in an array of " + type1.getName(), ase);
            }
            throw ase;
        }
        return jointArray;
    }
}
