/*
 * Creates a fresh FuzzyKeyComparator for String keys on each call.
 */
package com.alipay.mobile.verifyidentity.imageloader.utils;

import java.util.Comparator;

public final class MemoryCacheUtils {

    public static Comparator<String> createFuzzyKeyComparator() {
        return new FuzzyKeyComparator();
    }
}
