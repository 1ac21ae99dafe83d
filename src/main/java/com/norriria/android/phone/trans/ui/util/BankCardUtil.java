/*
 * Formats bank-card and Alipay account labels for display and sorts a bound account into one of
 * three item types. getBankCardView picks the label: an Alipay code gives the Alipay label with
 * the payee id, and any other code gives the bank name with either the full card number or its
 * last four digits. getBindingAccountType uses the same Alipay check on a BindingAccount, but in a
 * transfer-in list it first marks cards that can't receive transfers as disabled.
 */
package com.norriria.android.phone.trans.ui.util;

import android.text.TextUtils;

import com.norriria.bkmportal.model.transfer.BindingAccount;

public class BankCardUtil {
    public static final int ITEM_TYPE_BANK     = 0;     //普通银行卡
    public static final int ITEM_TYPE_ALIPAY   = 1;     //支付宝帐号
    public static final int ITEM_TYPE_DISABLE  = 2;     //不支持转入的银行卡

    /**
     * Only this exact code string counts as Alipay; a null code returns false because equals is
     * called on the literal.
     */
    public static boolean isAlipay(String code){
        return "ALIPW3CN".equals(code);
    }

    public static String getCardTailNo(String cardno){
        String tailcardno = "";
        if(!TextUtils.isEmpty(cardno)) {
            // Numbers of four or fewer characters come back whole, so "123" stays "123", while
            // "6222001234" gives "1234"; null or empty input gives "".
            if (cardno.length() > 4) {
                tailcardno = cardno.substring(cardno.length() - 4);
            } else {
                tailcardno = cardno;
            }
        }
        return tailcardno;
    }

    public static String getBankNameWithTailNo(String bankname ,String bankCardno) {
        // String concatenation turns a null bank name into the text "null" in the label.
        return ""+bankname + "("+BankCardUtil.getCardTailNo(bankCardno)+")";
    }

    public static String getBankNameWithNo(String bankname ,String bankCardno) {
        if(TextUtils.isEmpty(bankname )){
            // Without a bank name the bare card number is returned, with no parentheses.
            return bankCardno;
        } else {
            return ""+bankname + "(" + bankCardno + ")";
        }
    }

    public static String getAlipayWithAccount(String payeeUserId) {
        return "支付宝"+"("+payeeUserId+")";
    }

    public static String getBankCardView(String bankCode, String bankName, String bankCardNo, String payeeUserId){
        return getBankCardView(bankCode,false,bankName,bankCardNo,payeeUserId);
    }

    public static String getBankCardView(String bankCode, boolean isNoTail, String bankName, String bankCardNo, String payeeUserId){
        if (BankCardUtil.isAlipay(bankCode)){
            return getAlipayWithAccount(payeeUserId);
        }
        if(isNoTail){
            return BankCardUtil.getBankNameWithNo(bankName, bankCardNo);
        }else {
            return BankCardUtil.getBankNameWithTailNo(bankName, bankCardNo);
        }

    }

    /**
     * 获取账号类型
     */
    public static int getBindingAccountType(boolean isTransIn, BindingAccount bindingAccount) {
        // The disabled check runs first, so in a transfer-in list an Alipay account that can't
        // receive transfers is reported as ITEM_TYPE_DISABLE, not ITEM_TYPE_ALIPAY.
        int itemType = ITEM_TYPE_BANK;
        // 卡不可转入
        if(isTransIn && !bindingAccount.transferInEnable){
            return ITEM_TYPE_DISABLE;
        }

        if(BankCardUtil.isAlipay(bindingAccount.bankCode)){
            itemType = ITEM_TYPE_ALIPAY;
        }

        return itemType;
    }
}
