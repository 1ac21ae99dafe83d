/*
 * Body for getWaitSupplyListTime with apdidToken and deviceId fields; not Serializable.
 */
package com.norriria.android.bankstatement.rpc;

public class GetTimeRequest {
    public String apdidToken;
    public String deviceId;
}
