/*
 * Receives a fragment's result Bundle, such as AccountBaseFragment's success flag.
 */
package com.norriria.android.phone.customer.account.base;

import android.os.Bundle;

public abstract class FragmentCallBack {

    public abstract void onResult(Bundle result);

}
