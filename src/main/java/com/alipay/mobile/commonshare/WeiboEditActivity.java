/*
 * Shows the Weibo share editor, makes sure a valid token is held before sharing, and reports how
 * the share ended. onCreate takes the share content from the saved state or from the launching
 * intent, and loads the stored token from private preferences. onResume opens the auth screen
 * whenever that token is not valid, and onActivityResult then either stores the new token or
 * finishes with an auth error. The edit view calls back into onShare and onAtFrind. A name chosen
 * in the friend picker comes back through onActivityResult and is inserted as an @-mention.
 */
package com.alipay.mobile.commonshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Edit screen for a Weibo share. It reports its outcome through CallBackUtils with type 4: success
 * or 1003 from the share request, 1002 on failed auth, and 1003 from onDestroy while isCancel is
 * still set, unless the screen is only being recreated for a configuration change.
 */
public class WeiboEditActivity extends Activity implements WeiboEditView.OnShareListener {

    /**
     * Request codes that onActivityResult uses to tell the auth result from the friend-picker
     * result, so the two must stay distinct.
     */
    private static int REQUEST_CODE_AUTH    = 1;
    private static int REQUEST_CODE_AT_FRIND = 2;
    private static String TAG               = "WeiboEditActivity";

    WeiboEditView       mContentView;

    private ShareContent mShareContent;

    private Oauth2AccessToken mWeiboToken;

    /**
     * Stays true until a path that reports its own outcome clears it: starting a share, or a
     * failed auth. onDestroy reports an unknown error only while it is still true.
     */
    private boolean     isCancel = true;

    public WeiboEditActivity() {
        // Created empty so onCreate has an object to fill and onResume has one to check, even when
        // no preferences are stored.
        mWeiboToken = new Oauth2AccessToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A recreated instance counts as a cancel again until a share or a failed auth clears the
        // flag.
        this.isCancel = true;
        // After recreation the content comes from the bundle written by onSaveInstanceState, and
        // on first launch it comes from the intent. If the saved bundle lacks param, mShareContent
        // stays null.
        if (savedInstanceState != null) {
            Bundle param = savedInstanceState.getBundle("param");
            if (param != null) {
                mShareContent = (ShareContent) param.getSerializable("share_content");
            }
        } else {
            mShareContent = (ShareContent) getIntent().getSerializableExtra("share_content");
        }

        // Reads the keys that onActivityResult writes after a good auth. Missing keys fall back to
        // empty strings and an expiry of 0.
        SharedPreferences sp = getSharedPreferences(WEIBO_AUTH_SETTING, Context.MODE_PRIVATE);
        if (sp != null) {
            String token = sp.getString("access_token", "");
            mWeiboToken.setToken(token);

            long expiresIn = sp.getLong("expires_in", 0);
            mWeiboToken.setExpiresTime(expiresIn);

            String refreshToken = sp.getString("refresh_token", "");
            mWeiboToken.setRefreshToken(refreshToken);

            String uid = sp.getString("uid", "");
            mWeiboToken.setUserId(uid);
        }
        mContentView = new WeiboEditView(this);
        setContentView(mContentView);

        // Without share content the listener is never set, so the title button and the @ link do
        // nothing.
        if (mShareContent != null) {
            mContentView.setShareData(mShareContent.getContent(), mShareContent.getUrl(),
                    mShareContent.getImgUrl(), mShareContent.getImage());
            mContentView.setOnShareListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the auth screen. onActivityResult has
        // already replaced the token by then, so a valid result does not launch auth again.
        if (!mWeiboToken.isSessionValid()){
            startActivityForResult(new Intent(this, WeiboAuthActivity.class), REQUEST_CODE_AUTH);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A configuration change recreates the screen, which then reports for itself.
        if (this.isCancel && !isChangingConfigurations()) {
            CallBackUtils.onException(4, ShareException.UNKNOWN_ERROR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CODE_AUTH == requestCode) {
            if (data != null) {
                // A null data intent keeps the token loaded in onCreate, so the check below
                // decides on that token. A missing extra makes mWeiboToken null, which takes the
                // failure branch.
                mWeiboToken = (Oauth2AccessToken) data.getSerializableExtra("weibo_token");
            }
            if (mWeiboToken != null && mWeiboToken.isSessionValid()) {
                SharedPreferences sp = getSharedPreferences(WEIBO_AUTH_SETTING,
                        Context.MODE_PRIVATE);
                if (sp != null) {
                    // Stored under the same keys onCreate reads, so a later launch skips auth
                    // while this token stays valid.
                    sp.edit().putString("access_token", mWeiboToken.getToken()).commit();
                    sp.edit().putLong("expires_in", mWeiboToken.getExpiresTime()).commit();
                    sp.edit().putString("refresh_token", mWeiboToken.getRefreshToken()).commit();
                    sp.edit().putString("uid", mWeiboToken.getUserId()).commit();
                }
            } else {
                // Cleared before finish so onDestroy does not report a second, unknown error after
                // the auth error below.
                this.isCancel = false;
                if (ShareIsNeedToast.isNeedToast(mShareContent))
                    Toast.makeText(this, this.getResources().getString(R.string.share_auth_fail),
                            Toast.LENGTH_SHORT).show();
                finish();
                CallBackUtils.onException(4, ShareException.AUTH_ERROR);
            }
        } else if (REQUEST_CODE_AT_FRIND == requestCode) {
            if (resultCode == RESULT_OK) {
                // The picker returns the chosen name under user_name, and it is inserted at the
                // cursor as "@name " with a trailing space.
                String userName = data.getExtras().getString("user_name");
                mContentView.insertText("@" + userName + " ");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle param = new Bundle();
        param.putSerializable("share_content", mShareContent);
        outState.putBundle("param", param);
    }

    @Override
    public void onShare(String content) {
        hideSystemKeyBoard(this, mContentView);
        // With no network nothing happens: the screen stays open and isCancel stays set.
        if (isNetworkConnected()) {
            // filterHttps may drop the image URL before the edited text replaces the content.
            mShareContent = filterHttps(mShareContent);
            this.mShareContent.setContent(content);
            // Cleared before the request because the listener below reports the result. Without
            // this, finish() right after the request starts would make onDestroy report a cancel
            // as well.
            this.isCancel = false;
            WeiboApi weiboApi = new WeiboApi();
            weiboApi.share(this, mShareContent, mWeiboToken, new RequestListener() {

                @Override
                public void onException(Exception e) {
                    if (ShareIsNeedToast.isNeedToast(mShareContent)) {
                    }
                    CallBackUtils.onException(4, ShareException.UNKNOWN_ERROR);
                }

                @Override
                public void onComplete(String ret) {
                    if (ShareIsNeedToast.isNeedToast(mShareContent)) {
                    }
                    CallBackUtils.onSuccess(4);
                }

            });
            // Closes the screen without waiting for the request. The listener still reports
            // success or UNKNOWN_ERROR when the request ends.
            finish();
        }
    }

    @Override
    public void onAtFrind() {
        Intent intent = new Intent(this, WeiboFrindListActivity.class);
        // The friend list uses this token for its uid and for its own requests.
        intent.putExtra("weibo_token", mWeiboToken);
        startActivityForResult(intent, REQUEST_CODE_AT_FRIND);
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (null == cm) {
            return false;
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only an active network that is present and available counts. A missing connectivity
            // service counts as offline.
            if (info != null && info.isAvailable()) {
                return true;
            }
            return false;
        }
    }

    private ShareContent filterHttps(ShareContent share) {
        if (share != null && !TextUtils.isEmpty(share.getImgUrl())) {
            if (share.getImgUrl().startsWith("https")) {
                share.setImgUrl(null);
            }
        }
        return share;
    }

    private void hideSystemKeyBoard(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    

    /**
     * Name of the private preferences file that holds access_token, expires_in, refresh_token and
     * uid.
     */
    private static final String WEIBO_AUTH_SETTING = "weibo_auth_setting";
}
