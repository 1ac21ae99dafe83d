/*
 * A TabHost whose tab switches pass through the login interceptor first. The URI for a tab index
 * comes from the map given to setUris. If the user is not logged in, the switch is held back and
 * the login page opens. The requested index stays in mIndex, so the login-success callback can
 * finish the switch later and then notify the listener given to setOnLoginSucceedListener.
 */
package com.norriria.android.phone.common.component.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TabHost;

import com.norriria.android.phone.common.component.util.InterceptUtils;
import com.norriria.android.phone.common.component.util.Interceptor;
import com.norriria.android.phone.common.component.util.LoginInterceptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MYInterceptTabHost extends TabHost {
    public static final String TAG = "MYInterceptTabHost";
    private Context mContext;
    private List<Interceptor> mInterceptors;
    private Uri mUri;
    private int mIndex;
    private LoginInterceptor.OnLoginSucceedListener mOnLoginSucceedListener;
    private Map<Integer, String> mUris;

    public MYInterceptTabHost(Context context) {
        super(context);
        mContext = context;
        addInterceptors();
    }

    public MYInterceptTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        addInterceptors();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MYInterceptTabHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addInterceptors();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MYInterceptTabHost(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        addInterceptors();
    }

    /**
     * Each constructor calls this after storing mContext. The callback casts that context to
     * Activity, so the view must be created with an Activity context.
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
                                // Calls the base setCurrentTab directly, so the tab opens without
                                // running the interceptors again.
                                MYInterceptTabHost.super.setCurrentTab(mIndex);
                                if (null != mOnLoginSucceedListener) {
                                    mOnLoginSucceedListener.onLoginSucceed();
                                }
                            }
                        });
                    }
                }));
    }

    @Override
    public void setCurrentTab(int index) {
        // The size check assumes keys run from 0 upward. When no map is set or the index is past
        // its size, mUri keeps the previous call's URI, or stays null, in which case nothing is
        // intercepted.
        if (mUris != null && mUris.size() > index) {
            mUri = Uri.parse(mUris.get(index));
        }
        mIndex = index;
        boolean stop = InterceptUtils.intercept(mInterceptors, mUri);
        if (stop) {
            return;
        }
        super.setCurrentTab(index);
    }

    /**
     * Stores the caller's map itself, so later edits to that map affect tab switches.
     */
    public void setUris(Map<Integer, String> uris) {
        mUris = uris;
    }
    
    public void setOnLoginSucceedListener(
            LoginInterceptor.OnLoginSucceedListener onLoginSucceedListener) {
        mOnLoginSucceedListener = onLoginSucceedListener;
    }
}
