package com.norriria.android.bankstatement.rpc;

/**
 * Asks for the stamp of the last bills uploaded for one bank account (see UploadBillsRequest's bank, bankNo, stamp).
 */
public class GetLastRequest {
    public String bank;
    public String bankNo;
}
