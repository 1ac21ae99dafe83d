/*
 * Returns true only when the amount string, after removing commas and spaces, parses to a value
 * above zero. For example, "1, 234.50" becomes 1234.5 and gives true. A null Money, an empty amt,
 * "0.00", a negative value or unparsable text all give false.
 */
package com.norriria.android.phone.customer.account.utils;

import android.text.TextUtils;

import com.norriria.bkmportal.model.Money;

public class MoneyUtils {
    public static boolean hasMoney(Money money) {
        if (money == null) {
            return false;
        }
        if (TextUtils.isEmpty(money.amt)) {
            return false;
        }

        try {
            String amt = money.amt.replaceAll(",", "");
            float val = Float.parseFloat(amt.replaceAll(" ", ""));
            if (val > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }

        return false;
    }
}
