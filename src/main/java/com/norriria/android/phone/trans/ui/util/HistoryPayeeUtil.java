/*
 * Filters a payee list down to those whose certified name, converted to its pinyin readings,
 * matches the typed text, and stores the matched hanzi-to-pinyin pairs on each matched payee.
 * Unmatched payees are not cleared during matching, so pairs from an earlier query stay on them
 * until the reset method sets them to null.
 */
package com.norriria.android.phone.trans.ui.util;

import android.text.TextUtils;

import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.trans.model.LoaclHistoryPayee;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HistoryPayeeUtil {

    public HistoryPayeeUtil() {
        // reference to the hotpatch support class
        Class<Hack> hackClass = Hack.class;
    }
    
    /**
     * 获取本地匹配到的用户
     * @return 匹配到的用户，每个用户记录拼音和汉字的对应关系(0：汉字数组的下标；1：汉字对应的拼音);null:用户列表为null
     */
    public static List<LoaclHistoryPayee> getMatchedContact(String mTargetText, List<LoaclHistoryPayee> mAccountList) {
        
        // A null list yields null rather than an empty list, so callers must handle both.
        if (mAccountList == null) {
            return null;
        }
        
        List<LoaclHistoryPayee> mCorrectList = new ArrayList<>();
        
        // Digit-only text skips name matching and returns the empty list.
        if (!TextUtils.isDigitsOnly(mTargetText)) {
            for (LoaclHistoryPayee payee : mAccountList) {
                List<String[]> toPinyins = PinYinAndHanziUtils.convertChinese2Pinyin(payee.payeeView.payeeCertName);
                // Each element is one pinyin reading of the name; the break stops at the first
                // reading that matches, so a payee is added at most once.
                for (int i = 0; toPinyins != null && i < toPinyins.size(); i++) {
                    String[] pinYin = toPinyins.get(i);

                    // Lowercasing with a fixed locale keeps matching case-insensitive whatever the
                    // device locale is.
                    List<String[]> matchedHanZi = PinYinMatcher.getMatchedHanZi(mTargetText.toLowerCase(Locale.US), pinYin);

                    if (matchedHanZi.size() > 0) {
                        payee.setMatchedPinYin(matchedHanZi);
                        mCorrectList.add(payee);
                        break;
                    }
                }
            }
        }
        
        return mCorrectList;
    }
    
    public static boolean isHanzi(String str) {
        // The whole string must match, so this is true only for exactly one character in this
        // range; two hanzi give false.
        return str.matches("[\\u4e00-\\u9fa5]");
    }
    
    /**
     * 清除汉字拼音对应关系
     */
    public static void resetTransferToAccount(List<LoaclHistoryPayee> mAccountList) {
        if (mAccountList != null) {
            for (LoaclHistoryPayee contact : mAccountList) {
                contact.setMatchedPinYin(null);
            }
        }
    }
}
