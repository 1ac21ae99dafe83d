package com.norriria.android.account.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 密码校验
 */
public class PasswordFormatCheckUtils {

    /**
     * These are pattern fragments. Each methods's check appends a length suffix from
     * getLengthLimit and matches the whole password.
     */
    private static String RegularExpression_AllNumber = "\\d";//纯数字
    private static String RegularExpression_AllLetter = "^[a-zA-Z]";//纯字母
    private static String RegularExpression_AllSymbol = "[^a-zA-Z0-9]";//纯字符
    private static String RegularExpression_SequentialNumber = "0123456789";//连续数字
    private static String RegularExpression_InvertedSequentialNumber = "9876543210";//反转连续数字

    /**
     * 校验是否为纯数字
     * @param password
     * @return
     *      true 为纯数字
     *      false 不是纯数字
     */
    public static boolean isAllNumber(String password){
       return isAllNumber(password, -1);
    }

    /**
     * 校验是否为纯数字
     * @param password
     * @param len
     *      -1 不校验长度
     *      3
     *      6
     *      9...
     * @return
     *      true 为纯数字
     *      false 不是纯数字
     */
    public static boolean isAllNumber(String password, int len){

        if (TextUtils.isEmpty(password)){
            return false;
        }


        // matches() must cover the entire string. With len -1 this means every character is a
        // digit; with len 6 it means exactly six digits.
        return password.matches(RegularExpression_AllNumber + getLengthLimit(len));
    }

    /**
     * 校验是否为纯字母
     * @param password
     * @return
     *      true 为纯字母
     *      false 不是纯字母
     */
    public static boolean isAllLetter(String password){
        return isAllLetter(password, -1);
    }

    /**
     * 校验是否为纯字母
     * @param password
     * @param len
     *      -1 不校验长度
     *      3
     *      6
     *      9...
     * @return
     *      true 为纯字母
     *      false 不是纯字母
     */
    public static boolean isAllLetter(String password, int len){

        if (TextUtils.isEmpty(password)){
            return false;
        }

        // matches() already anchors both ends, so the caret changes nothing. Only ASCII letters
        // count.
        return password.matches(RegularExpression_AllLetter + getLengthLimit(len));
    }


    /**
     * 校验是否为纯字符
     * @param password
     * @return
     *      true 为纯字符
     *      false 不是纯字符
     */
    public static boolean isAllSymbol(String password){
        return isAllSymbol(password, -1);
    }

    /**
     * 校验是否为纯字符
     * @param password
     * @param len
     *      -1 不校验长度
     *      3
     *      6
     *      9...
     * @return
     *      true 为纯字符
     *      false 不是纯字符
     */
    public static boolean isAllSymbol(String password, int len){

        if (TextUtils.isEmpty(password)){
            return false;
        }

        // Any character that is neither an ASCII letter nor a digit counts, including spaces and
        // non-ASCII letters.
        return password.matches(RegularExpression_AllSymbol  + getLengthLimit(len));
    }


    /**
     * 校验是否为连续的数字
     * @param password
     * @param isOnlyPositive
     *      true 仅正向校验 0-9
     *      false 同时校验正向 0-9 和反向 9-0
     * @return
     *      true 有 连续的数字
     *      false 没有 连续的数字
     */
    public static boolean isSequentialNumber(String password, boolean isOnlyPositive){

        if (TextUtils.isEmpty(password)){
            return false;
        }

        if (isOnlyPositive){
            // True when the password is a substring of "0123456789". "345" and "7" pass, "135"
            // does not.
            return RegularExpression_SequentialNumber.contains(password);
        }


        // The descending run is also accepted, so "543" returns true here.
        return RegularExpression_SequentialNumber.contains(password)
                || RegularExpression_InvertedSequentialNumber.contains(password);
    }


    /**
     * 校验字符串是否包含另一个字符串
     * @param preString 被包含的字符串
     * @param postString 用于查找的字符串
     * @return
     *  true 包含
     *  false 不包含
     */
    public static boolean isContainThisString(String preString, String postString){

        // Returns true when postString contains preString. An empty or null postString returns
        // false before the search.
        if (TextUtils.isEmpty(postString)){
            return false;
        }

        return postString.contains(preString);
    }

    /**
     * 检验是否全部为相同的字符
     * @param password
     * @return
     *      true 全部相同
     *      false 不全部相同
     */
    public static boolean isSequentialSameNumber(String password){

        return isSequentialSameNumber(password, -1);
    }

    /**
     * 检验是否全部为相同的字符
     * @param password
     * @param len
     *      -1 不校验长度
     * @return
     *      true 全部相同
     *      false 不全部相同
     */
    public static boolean isSequentialSameNumber(String password, int len){

        if (TextUtils.isEmpty(password)){
            return false;
        }

        // The first character is the only one allowed. "aaaa" passes, "aaab" fails, and with len 3
        // only exactly three copies pass.
        String oneString = password.substring(0, 1);

        // 首字符可能是正则特殊字符，需要转义
        return password.matches("[" + Pattern.quote(oneString) + "]" + getLengthLimit(len));
    }

    /**
     * -1 gives "*", so any count is allowed. Any other value gives "{len}", an exact count; for
     * example, 6 gives "{6}".
     */
    private static String getLengthLimit(int len){
        if (len == -1){
            return "*";
        }

        return "{" + len + "}";
    }
}
