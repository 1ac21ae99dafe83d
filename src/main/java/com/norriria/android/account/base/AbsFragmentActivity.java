/*
 * Runs a fixed sequence of AbsFragment steps whose class names come from getFragments(). Each step
 * gets a callback bound to its position. When a step reports a bundle, the bundle is merged into
 * mParams and the next step opens on the back stack; after the last step, openResult receives the
 * bundle. Fragments are tagged by simple class name, which lets restoreCallBacks find them again
 * after the activity is recreated. The back key can be blocked with setForbidBack.
 */
package com.norriria.android.account.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.norriria.android.account.R;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.utils.KeyboardUtil;

public abstract class AbsFragmentActivity extends CustomFragmentActivity {

    protected String[] mFragments;
    protected Bundle mParams;
    private boolean mForbidBack;            //禁止用户点击回退键

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_fragment);

        init();
        mFragments = getFragments();
        if (mFragments != null && mFragments.length > 0) {
            // On a fresh start the first step opens. After recreation the fragment manager
            // restores the fragments itself, but their callbacks are plain fields, so they are
            // reattached instead.
            if (savedInstanceState == null) {
                openFragment(mParams, 0);
            } else {
                restoreCallBacks();
            }
        }
    }

    private void restoreCallBacks() {
        FragmentManager mgr = getSupportFragmentManager();
        for (int i = 0; i < mFragments.length; i++) {
            try {
                // The tag must match the simple class name used by doCommit; steps not yet opened
                // are not found and are skipped.
                Fragment f = mgr.findFragmentByTag(Class.forName(mFragments[i]).getSimpleName());
                if (f instanceof AbsFragment) {
                    ((AbsFragment) f).setFragmentCallBack(newCallBack(i));
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    protected void init() {
        // Intent extras become the shared parameter bundle; an empty bundle is used when there are
        // none.
        mParams = getIntent().getExtras();
        if (mParams == null) {
            mParams = new Bundle();
        }
    }

    /**
     * 获取fragment类名列表，子类去实现
     */
    protected abstract String[] getFragments();

    /**
     * 结果返回，子类去实现跳转
     */
    protected abstract void openResult(Bundle params);


    protected void openFragment(int position) {
        openFragment(mParams, position);
    }

    /**
     * @param bundle   传递数据的参数
     * @param position 在mFragments表中的位置
     */
    private void openFragment(Bundle bundle, final int position) {
        openFragment(bundle, position, false);
    }

    /**
     * @param bundle   传递数据的参数
     * @param position 在mFragments表中的位置
     */
    protected void openFragment(Bundle bundle, final int position, boolean addBackStack) {
        // Positions past the end of mFragments are ignored.
        if (position > mFragments.length - 1) {
            return;
        }
        AbsFragment fragment = null;
        try {
            // Each class must be an AbsFragment with a public no-argument constructor; any
            // reflection failure is only logged and nothing is opened.
            fragment = (AbsFragment) Class.forName(mFragments[position]).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (fragment == null) {
            return;
        }
        fragment.setArguments(bundle);
        fragment.setFragmentCallBack(newCallBack(position));
        doCommit(fragment, fragment.getClass().getSimpleName(), addBackStack);
    }

    private AbsFragment.FragmentCallBack newCallBack(final int position) {
        return new AbsFragment.FragmentCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                if (bundle == null) {
                    return;
                }
                // With three steps, a report from position 2 gives 3 > 2 and goes to openResult,
                // while a report from position 0 opens step 1. A null bundle stops the flow.
                if (position + 1 > mFragments.length - 1) {
                    openResult(bundle);
                    return;
                }
                // Merging keeps earlier steps' values available to later steps; a key reported
                // again overwrites the old value.
                mParams.putAll(bundle);
                openFragment(mParams, position + 1, true);
            }
        };
    }


    /**
     * Keeps at most one fragment per tag in the container by removing any existing one before
     * adding the new one.
     */
    public void doCommit(Fragment targetFragment, String tag, boolean addBackStack) {
        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction trans = mgr.beginTransaction();

        // 移除旧的
        Fragment oldFragment = mgr.findFragmentByTag(tag);
        if (oldFragment != null) {
            trans.remove(oldFragment);
        }

        trans.add(R.id.container, targetFragment, tag);
        if (addBackStack) {
            // Only steps opened from a callback go on the back stack, so pressing back on the
            // first step leaves the activity rather than emptying the container.
            trans.addToBackStack(tag);
        }
        // Allows committing after state is saved, e.g. when a callback fires late, though such a
        // transaction may not survive recreation.
        trans.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key while mForbidBack is set.
        if (keyCode == KeyEvent.KEYCODE_BACK && mForbidBack) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setForbidBack(boolean forbidBack) {
        this.mForbidBack = forbidBack;
    }


    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the back navigation runs.
        KeyboardUtil.hideInputMethod(this);
        super.onBackPressed();
    }
}
