/*
 * Plain data holder with two URL strings and an Spm value.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class ActionV320 extends ViewModel {
    public String url1;

    public String url2;

    public Spm spm;
}
