/*
 * FragmentActivity subclass with an empty body, so it inherits all behavior from its parent.
 */
package com.alipay.mobile.h5container.wrapper;

import android.support.v4.app.FragmentActivity;

public class H5BaseActivity extends FragmentActivity {

}
