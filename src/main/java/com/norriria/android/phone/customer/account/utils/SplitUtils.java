/*
 * Converts between comma-separated strings and lists of strings. toList splits on a comma, or on a
 * given regular expression, drops empty pieces and trims the rest. toString writes each item
 * followed by a comma.
 */
package com.norriria.android.phone.customer.account.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SplitUtils {
    public static List<String> toList(String key) {
        List<String> list = new ArrayList<>();
        if (key == null) {
            return list;
        }
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        // Empty pieces are skipped before trimming, so "a,,b" gives [a, b], but "a, ,b" keeps the
        // blank piece, which is trimmed to an empty string: [a, "", b].
        String[] array = key.split(",");
        for (int i = 0; i < array.length; i++) {
            final String value = array[i];
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            list.add(value.trim());
        }
        return list;
    }

    public static List<String> toList(String key, String split) {
        List<String> list = new ArrayList<>();
        if (key == null) {
            return list;
        }
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        // The separator is a regular expression, so toList("a.b", ".") returns an empty list; "."
        // matches every character, leaving only empty pieces.
        String[] array = key.split(split);
        for (int i = 0; i < array.length; i++) {
            final String value = array[i];
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            list.add(value.trim());
        }
        return list;
    }

    public static String toString(List<String> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        // Every item gets a trailing comma, e.g. [a, b] gives "a,b,"; toList on that returns [a,
        // b], since split drops the trailing empty piece.
        StringBuilder builder = new StringBuilder();
        for (String city:list) {
            builder.append(city).append(",");
        }
        return builder.toString();
    }
}
