/*
 * Switches fragments inside one container for either an Activity or a parent Fragment, in two
 * modes. switchFragment replaces the container content and, in its shorter overloads, pushes onto
 * the back stack. switchFragmentWithCache instead hides the last shown fragment, shows or adds the
 * new one, and records its name in mCachedFragmentName. Fragment names serve both as tags and as
 * class names for Fragment.instantiate. The Uri overload first passes the Uri through a login
 * interceptor; when it intercepts, the arguments stay in fields and are replayed after login
 * succeeds.
 */
package com.norriria.android.phone.customer.account.login.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.android.phone.common.component.util.InterceptUtils;
import com.norriria.android.phone.common.component.util.Interceptor;
import com.norriria.android.phone.common.component.util.LoginInterceptor;

import java.util.ArrayList;
import java.util.List;

//Fragment切换管理类
public class MyFragmentManager {

    public static final String TAG = "MyFragmentManager";

    private FragmentManager mFragmentManager;
    /**
     * Name of the fragment last shown by switchFragmentWithCache. It is null before the first
     * cached switch and after a successful detachLastCachedFragment.
     */
    private String mCachedFragmentName;
    //used for login intercept
    private Context mContext;
    private List<Interceptor> mInterceptors;

    /**
     * mContainerViewId through mBundle hold the arguments of the latest Uri switch, so the login
     * callback can replay it.
     */
    private @IdRes int mContainerViewId;
    private @AnimRes int mEnterAnim;
    private @AnimRes int mExitAnim;
    private @AnimRes int mPopEnterAnim;
    private @AnimRes int mPopExitAnim;
    private Uri mUri;
    private Bundle mBundle;

    public MyFragmentManager(Fragment fragment) {
        // With a parent Fragment, fragments go into its child manager but are instantiated with
        // the hosting Activity as context.
        mContext = fragment.getActivity();
        mFragmentManager = fragment.getChildFragmentManager();
        addInterceptors();
    }

    public MyFragmentManager(FragmentActivity context) {
        mContext = context;
        mFragmentManager = context.getSupportFragmentManager();
        addInterceptors();
    }

    private void addInterceptors() {
        mInterceptors = new ArrayList<>();
        mInterceptors.add(new LoginInterceptor(mContext, new LoginInterceptor.OnLoginSucceedListener() {
            @Override
            public void onLoginSucceed() {
                Log.d(TAG, "url after login succeed is " + mUri);
                // The replay calls the String overload directly, so the interceptors are not
                // consulted again for the same Uri.
                switchFragmentWithCache(mContainerViewId, mUri.toString(),
                        mBundle, mEnterAnim, mExitAnim, mPopEnterAnim, mPopExitAnim);
            }
        }));
    }

    /**
     * 同fragmentManager的replace
     */
    public void switchFragment(@IdRes int containerViewId, String fragmentTag) {
        switchFragment(containerViewId, fragmentTag, null);
    }

    /**
     * 同fragmentManager的replace
     */
    public void switchFragment(@IdRes int containerViewId, String fragmentTag, Bundle args) {
        switchFragment(containerViewId, fragmentTag, args, 0, 0, 0, 0);
    }

    public void switchFragment(@IdRes int containerViewId, String fragmentTag, Bundle args,
                               @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        // Zero animation resources mean no custom animation, and this overload always adds to the
        // back stack.
        switchFragment(containerViewId, fragmentTag, args, true, enter, exit, popEnter, popExit);
    }

    public void switchFragment(@IdRes int containerViewId, String fragmentTag, Bundle args,
                               boolean isAddToBackStack, @AnimRes int enter, @AnimRes int exit,
                               @AnimRes int popEnter, @AnimRes int popExit) {
        if (mFragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // An existing fragment with this tag is reused as is, so args take effect only when a new
        // one is instantiated.
        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = Fragment.instantiate(mContext, fragmentTag, args);
        }
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.replace(containerViewId, fragment, fragmentTag);
        if (isAddToBackStack) {
            // The back-stack entry is named after the tag; popping it restores the previous
            // content using the pop animations.
            transaction.addToBackStack(fragmentTag);
        }
        transaction.commitAllowingStateLoss();
        // Running pending transactions at once makes the switch synchronous, so findFragmentByTag
        // sees the new fragment as soon as this returns.
        mFragmentManager.executePendingTransactions();
    }

    /**
     * 把现有fragment隐藏, 再显示fragment, 上一个的缓存能再显示
     */
    public void switchFragmentWithCache(@IdRes int containerViewId, String fragmentName) {
        switchFragmentWithCache(containerViewId, fragmentName, null);
    }

    /**
     * 把现有fragment隐藏, 再显示fragment, 上一个的缓存能再显示
     */
    public void switchFragmentWithCache(@IdRes int containerViewId, String fragmentName, Bundle args) {
        switchFragmentWithCache(containerViewId, fragmentName, args, 0, 0, 0, 0);
    }

    /**
     * 把现有fragment隐藏, 再显示fragment
     */
    public void switchFragmentWithCache(@IdRes int containerViewId, String fragmentName, Bundle args,
                                        @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        if (mFragmentManager == null) {
            return;
        }
        // Asking for the fragment already cached is a no-op. For example, with A cached,
        // requesting B hides A, adds or shows B, and sets the cache to B; requesting B again then
        // does nothing.
        if (mCachedFragmentName == null || !TextUtils.equals(mCachedFragmentName, fragmentName)) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mCachedFragmentName != null) {
                // Animations apply only when a previous fragment exists, so the first fragment
                // appears without animation.
                transaction.setCustomAnimations(enter, exit, popEnter, popExit);
            }
            if (mCachedFragmentName != null) {
                Fragment lastFragment = mFragmentManager.findFragmentByTag(mCachedFragmentName);
                if (lastFragment != null) {
                    transaction.hide(lastFragment);
                }
            }
            Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
            if (fragment == null) {
                // New fragments are added, not replaced, so hidden ones stay alive in the
                // container. These cached switches never touch the back stack.
                fragment = Fragment.instantiate(mContext, fragmentName, args);
                transaction.add(containerViewId, fragment, fragmentName);
            } else {
                transaction.show(fragment);
            }
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            mCachedFragmentName = fragmentName;
        }
    }

    /**
     * 把现有fragment隐藏, 再显示fragment
     */
    public void switchFragmentWithCache(@IdRes int containerViewId, Uri uri, Bundle args, @AnimRes int enter,
                                        @AnimRes int exit,  @AnimRes int popEnter, @AnimRes int popExit) {
        mContainerViewId = containerViewId;
        mUri = uri;
        mBundle = args;
        mEnterAnim = enter;
        mExitAnim = exit;
        mPopEnterAnim = popEnter;
        mPopExitAnim = popExit;
        // The fields are saved before interception so the login callback has them. When intercept
        // returns true, the switch waits until login succeeds.
        if (InterceptUtils.intercept(mInterceptors, mUri)) {
            return;
        }
        switchFragmentWithCache(containerViewId, uri.toString(), args, enter, exit, popEnter, popExit);
    }

    /**
     * 同fragmentManager的remove
     */
    public void removeFragment(String fragmentName) {
        if (mFragmentManager == null) {
            return;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(fragmentName);
        if (fragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * 只是分离最近一次缓存的fragment, 需要使用者保证不再使用该fragment对象
     */
    public void detachLastCachedFragment() {
        if (mFragmentManager == null) {
            return;
        }
        if (mCachedFragmentName == null) {
            return;
        }
        Fragment fragment = mFragmentManager.findFragmentByTag(mCachedFragmentName);
        // The cache name is cleared only when the fragment was found. After that, the next cached
        // switch hides nothing.
        if (fragment != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.detach(fragment);
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
            mCachedFragmentName = null;
        }
    }

    public Fragment getFragment(String fragmentName) {
        if (mFragmentManager == null) {
            return null;
        }
        // Returns null when there is no manager or no fragment with that tag.
        return mFragmentManager.findFragmentByTag(fragmentName);
    }

    public String getLastCachedFragmentName() {
        return mCachedFragmentName;
    }

}
