/*
 * Declares the contact picker service. findAccount starts a picker from an Activity with a Bundle
 * of options and reports the chosen account to a ContactPickerCallback. setResultAccount takes a
 * ContactAccount as the result.
 */
package com.norriria.android.phone.common.service.contacts;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.norriria.android.phone.common.service.api.CommonService;

public abstract class ContactsService extends CommonService {
    public ContactsService(Context context) {
        super(context);
    }
    
    /**
     * Find account in common account picker. available launch type options:
     * ContactsConstants.ContactsList
     */
    public abstract void findAccount(Activity activity, Bundle param, ContactPickerCallback callback);
    
    public abstract void setResultAccount(ContactAccount c);
}
