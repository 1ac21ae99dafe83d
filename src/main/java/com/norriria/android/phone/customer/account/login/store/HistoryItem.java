/*
 * Plain record pairing a login name with a long key that LoginHistoryStore sorts by, newest first.
 */
package com.norriria.android.phone.customer.account.login.store;

public class HistoryItem {
    public long key;
    public String name;
}
