/*
 * A ViewPager whose page changes through the three-argument setCurrentItem are checked by the
 * login interceptor against the URI passed with the call. When the check blocks the change, the
 * item and scroll mode are kept so the login-success callback can show that page afterwards and
 * notify the listener given to setOnLoginSucceedListener.
 */
package com.norriria.android.phone.common.component.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.norriria.android.phone.common.component.util.InterceptUtils;
import com.norriria.android.phone.common.component.util.Interceptor;
import com.norriria.android.phone.common.component.util.LoginInterceptor;
import com.norriria.mobile.commonui.widget.MYCustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MYInterceptViewPager extends MYCustomViewPager {
    public static final String TAG = "MYInterceptViewPager";
    private Context mContext;
    private List<Interceptor> mInterceptors;
    private Uri mUri;
    private int mItem;
    private boolean isSmoothScroll;
    private LoginInterceptor.OnLoginSucceedListener mOnLoginSucceedListener;

    public MYInterceptViewPager(Context context) {
        super(context);
        mContext = context;
        addInterceptors();
    }

    public MYInterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addInterceptors();
    }

    /**
     * The callback casts mContext to Activity, so the pager must be built with an Activity
     * context; runOnUiThread moves the delayed page change onto the UI thread.
     */
    private void addInterceptors() {
        mInterceptors = new ArrayList<Interceptor>();
        mInterceptors.add(new LoginInterceptor(mContext,
                new LoginInterceptor.OnLoginSucceedListener() {
                    @Override
                    public void onLoginSucceed() {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the base two-argument setCurrentItem, so the stored page
                                // opens without another check.
                                MYInterceptViewPager.super.setCurrentItem(mItem, isSmoothScroll);
                                if (null != mOnLoginSucceedListener) {
                                    mOnLoginSucceedListener.onLoginSucceed();
                                }
                            }
                        });
                    }

                }));
    }

    /**
     * In this class only this overload runs the interceptors; a null uri makes InterceptUtils
     * return false, so the page changes at once.
     */
    public void setCurrentItem(int item, boolean smoothScroll, Uri uri) {
        mItem = item;
        isSmoothScroll = smoothScroll;
        mUri = uri;
        boolean stop = InterceptUtils.intercept(mInterceptors, mUri);
        if (stop) {
            return;
        }
        super.setCurrentItem(mItem, smoothScroll);
    }

    public void setOnLoginSucceedListener(
            LoginInterceptor.OnLoginSucceedListener onLoginSucceedListener) {
        mOnLoginSucceedListener = onLoginSucceedListener;
    }
}
