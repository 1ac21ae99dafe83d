/*
 * Holds display data for a product entry: several text strings with their colors, an action, and a
 * size and hide flag derived from the main text through setMainText, which sizes numeric text at
 * 25 and other text at 21.
 */
package com.norriria.android.phone.mvvm.vm;

import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;

/**
 * 我的页主体产品ViewModel
 */
public class SubProductV320 extends ViewModel {
    public String title;
    public String subtitle;
    public String mainText;
    public String mainTextColor;
    public String mainTextBgColor;
    public String mainSubText;
    public String mainSubTextColor;
    public String mainSubTextBgColor;
    public String subtitleColor;
    public String subtitleBgColor;
    public Action actionSPM;
    /**
     * 主标题大小（21/25）
     */
    public int mainTextSize;
    /**
     * 是否可隐藏（mainText为纯数字时为true）
     */
    public boolean canTextHide;

    /**
     * mainText若为纯数字，则可隐藏
     */
    public void setMainText(String mainText) {
        // Null or empty input changes nothing, so mainText, mainTextSize and canTextHide keep
        // their earlier values (null, 0, false if never set).
        if(!TextUtils.isEmpty(mainText)){
            if(isNumber(mainText)) {
                canTextHide = true;
                mainTextSize = 25;
                this.mainText = mainText;
            }else{
                canTextHide = false;
                mainTextSize = 21;
                this.mainText = mainText;
            }
        }
    }

    /**
     * 判断是否为数字
     */
    private boolean isNumber(String str){
        for(int i=0;i<str.length();i++){
            // Only digits, '.' and ',' pass, so "1,234.56" counts as a number while "-5" or "5%"
            // do not.
            if(!(Character.isDigit(str.charAt(i)) || str.charAt(i)=='.' || str.charAt(i)==','))
                return false;
        }
        return true;
    }
}
