package com.norriria.android.bankstatement.common;

import android.view.View;

import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

/**
 * Float callbacks that do nothing; the widgets override the ones they need.
 */
public class SimpleOnFloatCallbacks implements OnFloatCallbacks {

    @Override
    public void createdResult(boolean isCreated, String msg, View view) {
    }

    @Override
    public void show(View view) {
    }

    @Override
    public void dismiss() {
    }
}
