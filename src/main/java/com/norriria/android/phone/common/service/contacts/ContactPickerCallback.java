/*
 * Callback through which a contact picker hands back the chosen account.
 */
package com.norriria.android.phone.common.service.contacts;

public interface ContactPickerCallback {
    public void onAccountReturned(ContactAccount account);
}
