/*
 * Starts a contact-picking screen and later hands the chosen account to a single waiting callback.
 * findAccount stores the callback and opens the picker activity. setResultAccount delivers the
 * result once and then forgets the callback.
 */
package com.norriria.android.phone.common.service.impl;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norriria.android.phone.common.service.contacts.ContactAccount;
import com.norriria.android.phone.common.service.contacts.ContactPickerCallback;
import com.norriria.android.phone.common.service.contacts.ContactsService;

public class ContactsServiceImpl extends ContactsService {

    private static final String LOG = "ContactsService";
    /**
     * Holds at most one pending request; it is replaced on each findAccount and cleared after
     * delivery.
     */
    private ContactPickerCallback mPickerCallback;

    public ContactsServiceImpl(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle arguments) {

    }

    @Override
    protected void onDestroy(Bundle arguments) {

    }

    /**
     * 查找联系人
     *
     * @param activity               当前Activity
     * @param pickerCallback        回调接口
     */
    @Override
    public void findAccount(Activity activity, Bundle arguments, ContactPickerCallback pickerCallback) {
        // Any earlier request that never got a result is answered with null first, so its callback
        // is not left waiting forever.
        checkCallback();
        mPickerCallback = pickerCallback;
        ComponentName componentName = new ComponentName(mContext,
                "com.norriria.android.phone.common.component.contacts.ContactsRootActivity");
        Intent intent = new Intent();
        intent.setComponent(componentName);
        intent.putExtra("LaunchType", 0);
        activity.startActivity(intent);
    }


    @Override
    public void setResultAccount(ContactAccount account) {
        if (mPickerCallback != null) {
            mPickerCallback.onAccountReturned(account);
        }
        mPickerCallback = null;
    }

    private void checkCallback() {
        setResultAccount(null);
    }

}
