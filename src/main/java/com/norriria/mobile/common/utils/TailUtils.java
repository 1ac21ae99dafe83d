/*
 * Shortens a string to its first tailLength characters plus "...", but only when that makes it
 * shorter.
 */
package com.norriria.mobile.common.utils;

import android.text.TextUtils;

/**
 * 处理字符串的工具方法
 *
 */
public class TailUtils {
    /**
     * tail 后面显示...后缀的个数:7个字符
     */
    public static final int LENGTH_7 = 7;
    /**
     * tail 后面显示...后缀的个数:8个字符
     */
    public static final int LENGTH_8 = 8;

    public static String tailAmount(String amount,int tailLength) {
        if(TextUtils.isEmpty(amount)){
            return amount;
        }
        if(amount.length() <= tailLength){
            return amount;
        }
        // 截断后加上"..."不会更短时保持原样
        if(amount.length() <= (tailLength+3)){
           return amount;
        }

        // E.g. with tailLength 7, a 10-character string comes back whole, while an 11-character
        // one becomes its first 7 characters plus "...", 10 in all. Null or empty input is
        // returned as given.
        String head = amount.substring(0, tailLength);
        return head +"...";
    }
}
