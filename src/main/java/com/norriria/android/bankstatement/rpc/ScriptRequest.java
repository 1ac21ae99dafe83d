package com.norriria.android.bankstatement.rpc;

/**
 * Asks for the collection script of one bank.
 */
public class ScriptRequest {
    public String bank;
}
