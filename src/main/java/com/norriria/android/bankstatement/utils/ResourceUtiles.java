package com.norriria.android.bankstatement.utils;

import android.support.annotation.LayoutRes;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;

/**
 * Picks guide layouts, images and step texts by phone brand. Checks run in a fixed order and the
 * first matching brand wins.
 */
public class ResourceUtiles {


    /*******
     * 通用权限提示界面.
     */
    @LayoutRes
    public static int getPermissionTipLayoutResouce() {
        // Only Xiaomi gets its own tip layout; every other brand uses the default.
        int accessiblityTip = R.layout.layout_accessiblity_tip;
        if (BrandUtils.isXiaomi()) {
            accessiblityTip = R.layout.layout_accessiblity_tip_xiaomi;
        }

        return accessiblityTip;
    }

    /*******
     * 链接的手机品牌的不同, 引导用户去开启权限的图标是不一样的.
     */

    public static int[] getIconAccessibility() {
        // Xiaomi returns three images and every other brand two, so callers must size by the array
        // length.
        if (BrandUtils.isHuawei()) {
            return new int[]{R.mipmap.icon_accessibility_guide0, R.mipmap.icon_accessibility_guide1};
        }
        if (BrandUtils.isVIVO()) {
            return new int[]{R.mipmap.vivo_icon_accessibility_guide0, R.mipmap.vivo_icon_accessibility_guide1};
        }

        if (BrandUtils.isOPPO()) {
            return new int[]{R.mipmap.oppo_icon_accessibility_guide0, R.mipmap.oppo_icon_accessibility_guide1};
        }

        if (BrandUtils.isXiaomi()) {
            return new int[]{R.mipmap.mi_icon_accessibility_guide0, R.mipmap.mi_icon_accessibility_guide1, R.mipmap.mi_icon_accessibility_guide2};
        }


        return new int[]{R.mipmap.icon_accessibility_guide0, R.mipmap.icon_accessibility_guide1};
    }

    /**
     * Only Xiaomi's second step differs; the other branches repeat the default texts.
     */
    public static String[] getTextAccessibility() {
        //文字不同..

        String[] secondTips = {"1.进入【无障碍】点击示例应用", "2.开启权限", "3.开启服务"};

        if (BrandUtils.isHuawei()) {
            secondTips = new String[]{"1.进入【无障碍】点击示例应用", "2.开启权限", "3.开启服务"};
        } else if (BrandUtils.isVIVO()) {
            secondTips = new String[]{"1.进入【无障碍】点击示例应用", "2.开启权限", "3.开启服务"};
        } else if (BrandUtils.isOPPO()) {
            secondTips = new String[]{"1.进入【无障碍】点击示例应用", "2.开启权限", "3.开启服务"};
        } else if (BrandUtils.isXiaomi()) {
            secondTips = new String[]{"1.进入【无障碍】点击示例应用", "2.点击示例应用", "3.开启服务"};
        }

        return secondTips;
    }


    public static int[] getExpansionQuotaPerson() {
        // The second entry comes from getMainPageBankDesc(); only the first image varies by brand.
        int[] permissionTips = {R.mipmap.guide0, BankDescritionDesc.getMainPageBankDesc(), R.mipmap.guide2, R.mipmap.guide3};
        if (BrandUtils.isHuawei()) {
            permissionTips = new int[]{R.mipmap.guide0, BankDescritionDesc.getMainPageBankDesc(), R.mipmap.guide2, R.mipmap.guide3};
        } else if (BrandUtils.isVIVO()) {
            permissionTips = new int[]{R.mipmap.vivo_guide0, BankDescritionDesc.getMainPageBankDesc(), R.mipmap.guide2, R.mipmap.guide3};
        } else if (BrandUtils.isOPPO()) {
            permissionTips = new int[]{R.mipmap.oppo_guide0, BankDescritionDesc.getMainPageBankDesc(), R.mipmap.guide2, R.mipmap.guide3};
        } else if (BrandUtils.isXiaomi()) {
            permissionTips = new int[]{R.mipmap.mi_guide0, BankDescritionDesc.getMainPageBankDesc(), R.mipmap.guide2, R.mipmap.guide3};
        }

        // Checked last, so it overrides any brand choice and resets the first image to the
        // default.
        if (BankDescritionDesc.isABCEmail()) {
            permissionTips = new int[]{R.mipmap.guide0, BankDescritionDesc.getMainPageBankDesc(), R.mipmap.guide2_python, R.mipmap.guide3_python};
        }

        return permissionTips;
    }

}
