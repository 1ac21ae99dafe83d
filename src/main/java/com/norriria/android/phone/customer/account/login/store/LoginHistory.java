/*
 * Local storage record of one login: account, login time, login type and portrait URL, with value
 * equality over every field except the login time.
 */
package com.norriria.android.phone.customer.account.login.store;

/**
 * 登录历史记录本地化存储时所用的对象.
 */
public class LoginHistory {

    public String loginAccount;
    public long loginTime;
    /**
     * New instances default to the bank login type unless the full constructor sets another.
     */
    public String loginType = TYPE_MYBANK;
    public String loginPortraitUrl;

    public static final String TYPE_MYBANK = "mybank";

    public LoginHistory() {
    }

    public LoginHistory(String loginAccount, long loginTime, String loginType, String loginPortraitUrl) {
        this.loginAccount = loginAccount;
        this.loginTime = loginTime;
        this.loginType = loginType;
        this.loginPortraitUrl = loginPortraitUrl;
    }

    /**
     * Hash mixes account, type and portrait URL with the usual 31 multiplier, treating null as 0,
     * and leaves out loginTime to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loginAccount == null) ? 0 : loginAccount.hashCode());
        result = prime * result + ((loginType == null) ? 0 : loginType.hashCode());
        result = prime * result + ((loginPortraitUrl == null) ? 0 : loginPortraitUrl.hashCode());
        return result;
    }

    /**
     * Two records are equal when their classes match and account, type and portrait URL are each
     * both null or equal, so entries that differ only in loginTime compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        LoginHistory other = (LoginHistory) obj;
        if (loginAccount == null) {
            if (other.loginAccount != null) {
                return false;
            }
        } else if (!loginAccount.equals(other.loginAccount)) {
            return false;
        }
        if (loginType == null) {
            if (other.loginType != null) {
                return false;
            }
        } else if (!loginType.equals(other.loginType)) {
            return false;
        }
        if (loginPortraitUrl == null) {
            if (other.loginPortraitUrl != null) {
                return false;
            }
        } else if (!loginPortraitUrl.equals(other.loginPortraitUrl)) {
            return false;
        }
        return true;
    }

    /**
     * Shows only the account, which may be null.
     */
    @Override
    public String toString() {
        return loginAccount;
    }

}
