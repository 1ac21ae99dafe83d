/*
 * Plain data holder with one public string field, payBizNo; the constructor leaves it null.
 */
package com.norriria.android.account.checkStand.request;

import com.norriria.android.hotspot.Hack;

public class PayCommitRequest {
    public String payBizNo;

    public PayCommitRequest() {
        Class<Hack> c = Hack.class;
    }
}
