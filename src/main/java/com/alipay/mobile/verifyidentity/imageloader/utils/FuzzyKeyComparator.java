package com.alipay.mobile.verifyidentity.imageloader.utils;

import java.util.Comparator;

/** Memory-cache keys are "<uri>_<width>x<height>"; two keys are equal when their uri parts are. */
class FuzzyKeyComparator implements Comparator<String> {
    @Override
    public int compare(String key1, String key2) {
        return uriPart(key1).compareTo(uriPart(key2));
    }

    private static String uriPart(String key) {
        int separator = key.lastIndexOf('_');
        return separator < 0 ? key : key.substring(0, separator);
    }
}
