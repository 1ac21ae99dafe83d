/*
 * Abstract contract for promoting an account, given a dialog helper and a PromotionState holder
 * that carries a single success flag.
 */
package com.norriria.android.phone.common.service.login;

import com.norriria.android.phone.common.utils.DialogHelper;

public abstract class AccountLevelService {
    public static class PromotionState{
        public boolean success;
    }

    public abstract void promotionAccount(DialogHelper dialogHelper, final PromotionState promotionState);
}
