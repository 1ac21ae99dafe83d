package com.norriria.android.phone.common.component.contacts.model;

import com.norriria.android.phone.trans.ui.util.PinYinAndHanziUtils;
import com.norriria.android.phone.trans.ui.util.PinYinMatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 通讯录联系人：姓名、手机号，以及按拼音检索用到的读音和本次检索匹配到的文字
 */
public class ContactPerson {
    public String displayName;
    public String phoneNumber;
    /** 本次检索匹配到的文字（姓名中的片段或号码） */
    public String matchedWord = "";
    /** 本次检索是否按号码匹配 */
    public boolean isNumberMatch;

    private String[] mPieces;
    private List<String[]> mPinyins;

    public ContactPerson(String displayName, String phoneNumber) {
        this.displayName = displayName == null ? "" : displayName;
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public void initSearchInfo() {
        mPieces = PinYinAndHanziUtils.splitDisplayNameWithHanzi(displayName);
        mPinyins = PinYinAndHanziUtils.convertChinese2Pinyin(displayName);
    }

    /**
     * 姓名每一段读音的首字母（大写），用作检索索引
     */
    public List<Integer> getFirstChars() {
        List<Integer> chars = new ArrayList<Integer>();
        for (String[] pinyin : mPinyins) {
            for (String piece : pinyin) {
                Integer ch = (int) piece.toUpperCase(Locale.US).charAt(0);
                if (!chars.contains(ch)) {
                    chars.add(ch);
                }
            }
        }
        return chars;
    }

    public boolean isPhoneNumberMatch(String digits) {
        isNumberMatch = phoneNumber.replace(" ", "").contains(digits);
        if (isNumberMatch) {
            matchedWord = digits;
        }
        return isNumberMatch;
    }

    /**
     * 汉字按原文包含匹配，字母按读音连续匹配（见 PinYinMatcher）
     */
    public boolean isNameMatch(String searchWord) {
        if (displayName.contains(searchWord)) {
            matchedWord = searchWord;
            return true;
        }
        String word = searchWord.toLowerCase(Locale.US);
        for (String[] pinyin : mPinyins) {
            List<String[]> matched = PinYinMatcher.getMatchedHanZi(word, pinyin);
            if (!matched.isEmpty()) {
                StringBuilder text = new StringBuilder();
                for (String[] m : matched) {
                    text.append(mPieces[Integer.parseInt(m[0])]);
                }
                matchedWord = text.toString();
                return true;
            }
        }
        return false;
    }
}
