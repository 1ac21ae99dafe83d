package com.norriria.android.bankstatement.bussiness;

/**
 * How a bank's statement data is collected; the method name is what the server and the widgets send as dataColtMethod.
 */
public enum ColtAction {
    EMAIL_COLT;

    public String getDataColtMethod() {
        return name();
    }
}
