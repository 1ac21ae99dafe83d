package com.norriria.android.phone.common.utils;

import android.text.TextUtils;

/**
 * 账号展示工具
 */
public class AccountUtil {

    /**
     * Masks the middle of an account for display: the first 3 and the last 4 characters stay,
     * e.g. 13812345678 becomes 138****5678. An account of 7 characters or fewer is shown as is.
     */
    public static String hideAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return "";
        }
        if (account.length() <= 7) {
            return account;
        }
        StringBuilder sb = new StringBuilder(account.substring(0, 3));
        for (int i = 3; i < account.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - 4)).toString();
    }
}
