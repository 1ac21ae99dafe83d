package com.norriria.android.phone.common.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class MoneyUtil {

    /**
     * 金额格式化，保留2位小数; 如，124,234,100.32; 空串按 0 处理，非数字原样返回
     */
    public static String formatMoney(String money) {
        try {
            return formatMoney(Double.parseDouble(TextUtils.isEmpty(money) ? "0" : money));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static String formatMoney(double money) {
        return new DecimalFormat("###,###,###,##0.00").format(money);
    }

    /**
     * 不带千分位，保留2位小数; 如，124234100.32
     */
    public static String formatMoneyNotThousands(double money) {
        return new DecimalFormat("0.00").format(money);
    }

    /**
     * 取整，带千分位; 如，1,234,567
     */
    public static String formatMoneyNoDot(double money) {
        return new DecimalFormat("###,###,###,##0").format(money);
    }

    /**
     * 金额加单位; 如，1,000.00元
     */
    public static String moneyWithUnit(String money, String unit) {
        return formatMoney(money) + (unit == null ? "" : unit);
    }
}
