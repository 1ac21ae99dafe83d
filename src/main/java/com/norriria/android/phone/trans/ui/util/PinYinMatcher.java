/*
 * Matches typed letters against the pinyin of each character of a name. For each matched character
 * it returns that character's index as text and the letters it consumed.
 */
package com.norriria.android.phone.trans.ui.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PinYinMatcher {

    public static List<String[]> getMatchedHanZi(String oriStr, String[] pinYinList) {
        List<String[]> matchedHanZi = new ArrayList<String[]>(); //记录能匹配上的项
        String tempStr = oriStr;
        char[] oriCharArray;

        char[] pinYinCharArray;
        String preStr = oriStr;
        int count = tempStr.length();

        // For "zhs" against {"zhang","san"}, item 0 consumes "zh" and item 1 consumes "s", which
        // gives ["0","zh"] and ["1","s"]; letters still left after the last item clear the result.
        for (int i = 0; i < pinYinList.length; i++) {

            String pinYin = pinYinList[i];
            oriCharArray = tempStr.toCharArray();
            // Only the pinyin is lowercased, so uppercase input letters never match.
            pinYinCharArray = pinYin.toLowerCase(Locale.US).toCharArray();
            int j = 0;

            //匹配列表中拼音字母与原串字母是否一致
            while ((j < pinYinCharArray.length) && tempStr.length() > 0 && pinYinCharArray[j] == oriCharArray[j]) {
                tempStr = tempStr.substring(1);
                j++;
            }
            //匹配上一部分
            if (tempStr.length() < preStr.length()) {
                int leng = preStr.length() - tempStr.length();
                String[] str = {String.valueOf(i), preStr.substring(0, leng)};
                matchedHanZi.add(str);
            } else if (tempStr.length() > 0 && tempStr.length() != count) { //未发生匹配且之前已匹配过一部分，从原字符串重新匹配当前项
                // When the current item consumes nothing after earlier items did, matching
                // restarts from the full string, and the decrement makes the loop retry the same
                // item.
                tempStr = oriStr; //原字符串从头匹配
                preStr = oriStr;
                matchedHanZi.clear();
                i--;
                continue;
            } else if (tempStr.length() != count) {//全部匹配,返回全部匹配项
                preStr = tempStr;
                break;
            }
            preStr = tempStr;// 记录本项匹配后剩余的字符串
        }
        if (tempStr.length() > 0) {
            matchedHanZi.clear();
        }

        return matchedHanZi;
    }


}
