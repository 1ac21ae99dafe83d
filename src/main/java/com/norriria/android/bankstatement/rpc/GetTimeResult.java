/*
 * Result of getWaitSupplyListTime; all four fields are public strings with no accessors.
 */
package com.norriria.android.bankstatement.rpc;

public class GetTimeResult {
    public String applyTime;
    public String cutdownStartTime;
    public String traceId;
    public String validity;
}
