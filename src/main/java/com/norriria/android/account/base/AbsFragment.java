/*
 * Base fragment holding a FragmentCallBack; next() hands the fragment's own arguments to it, so
 * setFragmentCallBack must run before next() or it throws NullPointerException.
 */
package com.norriria.android.account.base;

import android.os.Bundle;
import android.view.View;

import com.norriria.android.phone.common.component.custom.CustomFragment;

public class AbsFragment extends CustomFragment {

    protected View mContentView;
    protected FragmentCallBack mFragmentCallBack;

    public void setFragmentCallBack(FragmentCallBack fragmentCallBack) {
        mFragmentCallBack = fragmentCallBack;
    }

    protected void next() {
        mFragmentCallBack.onResult(getArguments());
    }

    public interface FragmentCallBack {
        void onResult(Bundle bundle);
    }
}
