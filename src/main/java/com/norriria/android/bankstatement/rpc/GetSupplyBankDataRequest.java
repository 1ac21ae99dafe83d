/*
 * Serializable body for supplyBankDataInitProcessor, carrying apdidToken and deviceId as public
 * fields.
 */
package com.norriria.android.bankstatement.rpc;

import java.io.Serializable;

public class GetSupplyBankDataRequest implements Serializable {
    public String apdidToken;
    public String deviceId;
}
