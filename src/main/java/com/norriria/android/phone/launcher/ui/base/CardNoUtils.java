/*
 * Formats a card number into groups of four characters split by single spaces, after removing any
 * spaces it already has; empty input gives "".
 */
package com.norriria.android.phone.launcher.ui.base;

import com.alipay.mobile.common.utils.StringUtils;

public class CardNoUtils {
    public static String formatCardNo(String cardNo){
        String formatCardNo = "";
        if(!StringUtils.isEmpty(cardNo)){
            StringBuilder builder = new StringBuilder(cardNo.replace(" ", ""));
            int length = builder.length();
            // Spaces go in from the right so earlier offsets stay valid. With 16 chars, index is 4
            // and then 3, giving inserts at 12, 8 and 4 and the result "1234 5678 9012 3456". With
            // 18 chars, index stays 4, so the last group has 2 chars.
            int index = length / 4;
            if (length % 4 == 0) {
                index--;
            }
            for (; index > 0; index--) {
                builder = builder.insert(index * 4, " ");
            }
            formatCardNo = builder.toString();
        }
        return formatCardNo;
    }

}
