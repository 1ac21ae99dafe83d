package com.norriria.android.phone.trans.ui.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 汉字与拼音转换：名称按 splitDisplayNameWithHanzi 分段（每个汉字一段，连续的非汉字一段），
 * convertChinese2Pinyin 按段给出拼音，多音字给出每种读法的组合
 */
public class PinYinAndHanziUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static boolean isHanzi(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5]");
    }

    public static String[] splitDisplayNameWithHanzi(String name) {
        List<String> pieces = new ArrayList<String>();
        if (!TextUtils.isEmpty(name)) {
            StringBuilder other = new StringBuilder();
            for (int i = 0; i < name.length(); i++) {
                String s = name.substring(i, i + 1);
                if (isHanzi(s)) {
                    if (other.length() > 0) {
                        pieces.add(other.toString());
                        other.setLength(0);
                    }
                    pieces.add(s);
                } else {
                    other.append(s);
                }
            }
            if (other.length() > 0) {
                pieces.add(other.toString());
            }
        }
        return pieces.toArray(new String[pieces.size()]);
    }

    public static List<String[]> convertChinese2Pinyin(String name) {
        List<String[]> result = new ArrayList<String[]>();
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        String[] pieces = splitDisplayNameWithHanzi(name);
        result.add(new String[pieces.length]);
        for (int i = 0; i < pieces.length; i++) {
            Set<String> readings = new LinkedHashSet<String>();
            if (isHanzi(pieces[i])) {
                try {
                    String[] all = PinyinHelper.toHanyuPinyinStringArray(pieces[i].charAt(0), FORMAT);
                    if (all != null) {
                        for (String reading : all) {
                            readings.add(reading);
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    TransLog.e(e);
                }
            }
            if (readings.isEmpty()) {
                readings.add(pieces[i]);
            }
            List<String[]> next = new ArrayList<String[]>();
            for (String[] combination : result) {
                for (String reading : readings) {
                    String[] copy = combination.clone();
                    copy[i] = reading;
                    next.add(copy);
                }
            }
            result = next;
        }
        return result;
    }

    /**
     * 每一段的第一个读音（非汉字段原样），如 "张三" 为 [zhang, san]
     */
    public static List<String> getFullPY(String name) {
        List<String> result = new ArrayList<String>();
        List<String[]> pinyins = convertChinese2Pinyin(name);
        if (!pinyins.isEmpty()) {
            for (String piece : pinyins.get(0)) {
                result.add(piece);
            }
        }
        return result;
    }
}
