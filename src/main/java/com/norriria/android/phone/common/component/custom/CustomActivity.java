/*
 * Gives subclasses one activity that ties together requests, data binding, dialogs and page
 * tracking. The constructor creates the Binding and Request. onCreate adds the DialogHelper and
 * makes this activity the request callback, so request, dialog and error helpers work only after
 * onCreate. Request begin and end callbacks drive showProgress, and data errors go to
 * Request.defaultOnDataError with this activity as the UI helper. The RxJava methods forward to
 * one RXRequest, and simpleRequest adds the progress dialog. onDestroy releases bindings, closes
 * the dialog and detaches the request callback.
 */
package com.norriria.android.phone.common.component.custom;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.MYFlowTipView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class CustomActivity extends Activity implements IRXRequest, IRequestCallback, IRequestUIHelper {

    private final static String TAG = "CustomActivity";

    private static Logger LOG = LoggerFactory.getInstance("CustomActivity");

    private IBinding mBinding;

    /**
     * Protected so subclasses can issue requests directly; its callback is this activity from
     * onCreate until onDestroy.
     */
    protected IRequest mRequest;
    protected DialogHelper mHelper;
    private boolean mShowProgress = false;
    private final RXRequest mRXRequest = new RXRequest();

    /**
     * Only RpcBizException is handled, and it is reported as a data error with what 0 and the
     * exception's result; any other throwable is dropped.
     */
    protected Action1<Throwable> mDefaultOnError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            if (throwable instanceof RpcBizException) {
                onDataError(0, ((RpcBizException) throwable).getResult());
            }
        }
    };

    public CustomActivity() {
        mBinding = new Binding();
        mRequest = new Request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in the constructor; mHelper stays null until onCreate, so
        // showProgress and the error helpers must not be called earlier.
        mHelper = new DialogHelper(this);
        mRequest.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page reports it again; a subclass opts in by
        // returning a non-empty getPageName.
        if (!TextUtils.isEmpty(getPageName())) {
            UserTrack.openPage(getPageName());
        }
    }

    protected void requestData(int what, Class<?> clazz, String requestName, Object... args) {
        mRequest.requestData(what, clazz, requestName, args);
    }

    protected void requestDataEx(int what, Class<?> clazz, String requestName, boolean cache, Object... args) {
        mRequest.requestDataEx(what, clazz, requestName, cache, args);
    }

    protected void requestDataWithCache(int what, Class<?> clazz, String requestName, boolean cache, Object... args) {
        mRequest.requestDataWithCache(what, clazz, requestName, cache, args);
    }

    @Override
    public void onDataError(int what, Object data) {
        Request.defaultOnDataError(this, what, data, this);
    }

    @Override
    public void showErrorAlert(int what, String msg) {
        mHelper.alert(getString(R.string.tip), msg
                , getString(R.string.sure)
                , null, null, null);
    }

    @Override
    public void showErrorToast(int what, String toast) {
        mHelper.toast(toast, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorEmpty(int what, String emptyText1, String emptyText2) {
        // The error view is inserted at index 1 of the content frame's first child, so that child
        // must be a ViewGroup that already has a child; each call adds another view.
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) content.getChildAt(0);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.flow_tip_layout, null);
        layout = layout.findViewById(R.id.empty_view);
        MYFlowTipView errorView = (MYFlowTipView) layout;
        errorView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        errorView.resetFlowTipType(MYFlowTipView.TYPE_NINE_ERROR);
        errorView.setTips(emptyText1, emptyText2);
        contentView.addView(errorView, 1);

    }

    protected void bind(Object model) {
        mBinding.bind(this, model);
    }

    protected void showProgress(boolean show) {

        // Only a repeated show is skipped: show true twice opens one dialog, but false is always
        // forwarded, so hiding twice calls dismissProgressDialog twice.
        if (show == mShowProgress && mShowProgress) return;
        if (show) {
            mHelper.showProgressDialog("");
        } else {
            mHelper.dismissProgressDialog();
        }
        mShowProgress = show;
    }

    protected void showProgress(boolean show, String message) {

        if (show == mShowProgress && mShowProgress) return;
        if (show) {
            mHelper.showProgressDialog(message);
        } else {
            mHelper.dismissProgressDialog();
        }
        mShowProgress = show;
    }

    @Override
    protected void onDestroy() {
        // Bindings are released and the dialog closed before the request callback is swapped for
        // NullRequestCallback, so requests finishing later no longer call into this activity.
        mBinding.unbindAll();
        mHelper.dismissProgressDialog();
        mRequest.setCallback(NullRequestCallback.instance);
        super.onDestroy();
        // Set after super.onDestroy, so on old platforms compatIsDestroyed still reports false
        // while the superclass runs.
        mIsDestroy = true;
    }

    @Override
    public void onRequestBegin(int what) {
        showProgress(true);
    }

    @Override
    public void onRequestEnd(int what) {
        LOG.d("onRequestEnd:" + what);
        showProgress(false);
    }

    public void showCustomToast(String string) {
        mHelper.toast(string, Toast.LENGTH_SHORT);
    }

    public void toast(String toast, int duration) {
        mHelper.toast(toast, duration);
    }

    public void alert(String title, String msg, String ok, DialogInterface.OnClickListener okCallback,
                      String cancel, DialogInterface.OnClickListener cancelCallback) {
        mHelper.alert(title, msg, ok, okCallback, cancel, cancelCallback);
    }

    public DialogHelper getDialogHelper() {
        return mHelper;
    }

    public void toUri(Uri uri) {
        Nav.from(this).toUri(uri);
    }

    public void startActivityForResult(Bundle bundle, Class<?> cls, int requestCode) {
        Intent intent = new Intent();
        // The bundle is optional; when it is null, cls is started without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(this, cls);
        startActivity(intent);
    }

    @Override
    public Observable<Object> simpleRequest(Class<?> rpcClass, final String methodName, Object... param) {
        return mRXRequest.request(rpcClass, methodName, true, param)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress(true);
                    }
                })
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        showProgress(false);
                    }
                })
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showProgress(false);
                    }
                });
    }


    @Override
    public Observable<Object> requestEx(Class<?> rpcClass, String methodName, boolean cache, Object... param) {
        return mRXRequest.request(rpcClass, methodName, cache, param);
    }

    @Override
    public Observable<Object> request(Class<?> rpcClass, String methodName, Object... param) {
        // Same as requestEx with cache true; the subscriber overload of request follows the same
        // rule.
        return mRXRequest.request(rpcClass, methodName, true, param);
    }

    @Override
    public void requestEx(Subscriber<? super Object> subscriber, Class<?> rpcClass, String methodName, boolean
        cache, Object... param) {
        mRXRequest.requestEx(subscriber, rpcClass, methodName, cache, param);
    }

    @Override
    public void request(Subscriber<? super Object> subscriber, Class<?> rpcClass, String methodName, Object...
        param) {
        mRXRequest.requestEx(subscriber, rpcClass, methodName, true, param);
    }

    protected void initView() {

    }

    protected void initData() {

    }

    @Override
    public void onDataArrival(int what, Object data) {

    }

    @Override
    public void onDataSuccess(int what, Object data) {

    }

    /**
     * 页面名，非空时在页面显示时上报埋点
     */
    protected String getPageName() {
        return "";
    }

    @Override
    public void onRpcException(int what, RpcException ex) {

    }

    private boolean mIsDestroy = false;

    /**
     * Activity.isDestroyed exists from API 17, so older versions, and any platform that throws
     * NoSuchMethodError, fall back to the flag set at the end of onDestroy.
     */
    protected boolean compatIsDestroyed() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mIsDestroy;
        } else {
            try {
                return isDestroyed();
            } catch (NoSuchMethodError e) {
                return mIsDestroy;
            }
        }
    }
}
