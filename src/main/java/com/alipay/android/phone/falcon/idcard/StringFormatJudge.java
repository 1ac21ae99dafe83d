/*
 * Checks an ID-card validity period written as two dates joined by '-': isRight splits at the
 * first '-' and requires both halves to pass isRightFormat, e.g. "2015.01.01-2025.01.01" splits at
 * index 10 into two valid dates.
 */
package com.alipay.android.phone.falcon.idcard;

public class StringFormatJudge {
    /**
     * 判断有效期字符串的格式（起始日期-结束日期）
     */
    public static boolean isRight(String queryDate) {

        if (queryDate != null) {
            int length = queryDate.length();
            int separatorIndex = queryDate.indexOf('-');
            if(separatorIndex != -1 && separatorIndex < length){
                String firstdate = queryDate.substring(0, separatorIndex);
                String endDate = queryDate.substring(separatorIndex + 1, length);
                boolean firstDateFlag = isRightFormat(firstdate);
                boolean endDateFlag = isRightFormat(endDate);
                if(firstDateFlag && endDateFlag){
                    return true;
                }                
            }
        }

        return false;

    }
    /**
     * Expects a non-null string; isRight only passes it substrings of a non-null input.
     */
    public static boolean isRightFormat(String queryDate){
        if(queryDate.length() != 10 || queryDate.charAt(4) != '.' || queryDate.charAt(7) != '.'){
            return false;
        }
        // Replacing the dots with '0' lets one digit loop cover all ten characters; only month
        // 1-12 and day 1-31 are checked afterwards, so "2015.02.31" passes.
        queryDate = queryDate.replace(".", "0");
        char[] c = queryDate.toCharArray();
        for(char cc : c){
            if(!Character.isDigit(cc)){
                return false;
            }
            
        }
        int year = Integer.parseInt(queryDate.substring(0, 4));
        int month = Integer.parseInt(queryDate.substring(5, 7));
        int day = Integer.parseInt(queryDate.substring(8, 10));
        if(month <= 12 && month > 0  && day <= 31 && day > 0){
            return true;
        }
        return false;
    }
}
