/*
 * Base activity that routes service calls through two request paths and turns their outcomes into
 * UI feedback. Callback-style calls go to a Request, which posts onRequestBegin, results and
 * onRequestEnd back to this activity as its IRequestCallback. Begin and end drive the shared
 * progress dialog through showProgress, and onDataError hands failed results to
 * Request.defaultOnDataError, which calls back into the showError methods here. Observable-style
 * calls go to an RXRequest, and simpleRequest also ties the progress dialog to subscription and
 * termination. onCreate must run before any request, since it creates the dialog helper and
 * registers the callback.
 */
package com.norriria.android.phone.common.component.custom;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.MYFlowTipView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class CustomFragmentActivity extends FragmentActivity implements
        IRXRequest, IRequestCallback, IRequestUIHelper {
    /**
     * Binding holder behind bind(); all of its bindings are released with unbindAll in onDestroy.
     */
    private final IBinding mBinding = new Binding();
    /**
     * Callback-style requester; this activity becomes its callback in onCreate and is replaced by
     * the no-op callback in onDestroy.
     */
    private final IRequest mRequest = new Request();
    private final RXRequest mRXRequest = new RXRequest();
    protected DialogHelper mHelper;
    /**
     * Records whether showProgress last showed the dialog, so a second show from an overlapping
     * request does not open another dialog.
     */
    private boolean mShowProgress = false;
    /**
     * Fallback destroyed flag for compatIsDestroyed on platforms where Activity.isDestroyed is
     * unavailable.
     */
    private boolean mIsDestroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper exists only from here on, so toasts, alerts and progress calls must not
        // happen before onCreate.
        mHelper = new DialogHelper(this);
        // Registering this activity makes Request's main-thread callbacks land in the overrides
        // below.
        mRequest.setCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only pages whose subclass returns a non-empty name are reported; the default empty name
        // skips tracking.
        if (!TextUtils.isEmpty(getPageName())) {
            UserTrack.openPage(getPageName());
        }
    }

    protected void requestData(final int requestCode, final Class<?> serviceClass, final String methodName,
            final Object... parameter) {
        // Passes straight to Request with completed true, so an RPC failure is reported to
        // onRpcException and then rethrown on the worker thread.
        mRequest.requestData(requestCode, serviceClass, methodName, parameter);
    }

    protected void requestDataEx(final int requestCode, final Class<?> serviceClass, final String methodName,
            final boolean completed, final Object... parameter) {
        // With completed false an RPC failure is not rethrown; the callback then gets
        // onDataArrival with a null result.
        mRequest.requestDataEx(requestCode, serviceClass, methodName, completed, parameter);
    }

    protected void requestDataWithCache(final int requestCode, final Class<?> serviceClass, final String methodName,
            final boolean completed, final Object... parameter) {
        mRequest.requestDataWithCache(requestCode, serviceClass, methodName, completed, parameter);
    }

    protected String getPageName() {
        return "";
    }

    @Override
    public void onRequestBegin(int requestCode) {
        // Every request start asks for the dialog; showProgress drops the call when one is already
        // shown.
        showProgress(true);
    }

    @Override
    public void onDataArrival(int requestCode, Object result) {
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        // A null result shows the generic toast; a failed CommonResult is displayed through the
        // showError methods of this activity according to its showType.
        Request.defaultOnDataError(this, requestCode, result, this);
    }

    @Override
    public void showErrorAlert(int requestCode, String message) {
        // Uses the fixed tip title and confirm text, with no click listener on either button.
        mHelper.alert(getString(R.string.tip), message, getString(R.string.sure), null, null, null);
    }

    @Override
    public void showErrorToast(int requestCode, String message) {
        mHelper.toast(message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorEmpty(int requestCode, String title, String message) {
        // The empty tip is inserted into the first child of the content view
        ViewGroup contentView = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // The tip view is inflated without a parent and then sized to fill its new container in
        // both dimensions.
        MYFlowTipView flowTipView = (MYFlowTipView) getLayoutInflater().inflate(R.layout.flow_tip_layout, null)
                .findViewById(R.id.empty_view);
        flowTipView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        flowTipView.resetFlowTipType(MYFlowTipView.TYPE_NINE_ERROR);
        flowTipView.setTips(title, message);
        // Index 1 places the tip right after the container's first child, so the container needs
        // at least one child; each call adds another tip view and nothing here removes it.
        contentView.addView(flowTipView, 1);
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
    }

    @Override
    public void onRequestEnd(int requestCode) {
        // Every request end hides the dialog, even when another request is still running.
        showProgress(false);
    }

    public void showCustomToast(String message) {
        mHelper.toast(message, Toast.LENGTH_SHORT);
    }

    public void showCustomAlert(String title, String message, String positiveText,
            DialogInterface.OnClickListener positiveListener, String negativeText,
            DialogInterface.OnClickListener negativeListener) {
        mHelper.alert(title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    public void toast(String message, int duration) {
        mHelper.toast(message, duration);
    }

    public void alert(String title, String message, String positiveText,
  DialogInterface.OnClickListener positiveListener, String negativeText, DialogInterface.OnClickListener negativeListener) {
        mHelper.alert(title, message, positiveText, positiveListener, negativeText, negativeListener);
    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void bind(Object component) {
        // Binds this activity to the component; all bindings are released together in onDestroy.
        mBinding.bind(this, component);
    }

    /**
     * Returns early only when a show is requested while the dialog is already shown; a hide always
     * reaches dismissProgressDialog, even if nothing is showing. Example: showProgress(true),
     * showProgress(true), showProgress(false) opens one dialog and dismisses it once.
     */
    protected void showProgress(boolean show) {
        if (show == mShowProgress && mShowProgress) {
            return;
        }
        if (show) {
            mHelper.showProgressDialog("");
        } else {
            mHelper.dismissProgressDialog();
        }
        mShowProgress = show;
    }

    protected boolean compatIsDestroyed() {
        // Activity.isDestroyed exists from API 17, so older platforms fall back to the flag set in
        // onDestroy; the catch covers a platform that reports a newer level but lacks the method.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return mIsDestroy;
        } else {
            try {
                return isDestroyed();
            } catch (NoSuchMethodError error) {
                return mIsDestroy;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Bindings and the dialog are released before the superclass teardown; swapping in the
        // no-op callback makes results still posted by a background request do nothing.
        mBinding.unbindAll();
        mHelper.dismissProgressDialog();
        mRequest.setCallback(NullRequestCallback.instance);
        super.onDestroy();
        // Set after super.onDestroy, so on the fallback path compatIsDestroyed reports false
        // during the superclass call.
        mIsDestroy = true;
    }

    /**
     * Ready-made error action for subscribers: a business failure wrapped in RpcBizException goes
     * to onDataError with request code 0 and gets the default error display; any other throwable
     * is ignored.
     */
    protected Action1<Throwable> mDefaultOnError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            if (throwable instanceof RpcBizException) {
                onDataError(0, ((RpcBizException) throwable).getResult());
            }
        }
    };

    public DialogHelper getDialogHelper() {
        return mHelper;
    }

    public void toUri(Uri uri) {
        Nav.from(this).toUri(uri);
    }

    /**
     * Starts clazz with the bundle's entries as extras, and the result comes back to
     * onActivityResult under requestCode.
     */
    public void startActivityForResult(Bundle bundle, Class<?> clazz, int requestCode) {
        // 创建intent对象
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Same explicit-intent construction as above, without a result.
     */
    public void startActivity(Bundle bundle, Class<?> clazz) {
        // 创建intent对象
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    @Override
    public Observable<Object> simpleRequest(final Class<?> serviceClass, final String methodName, final Object... parameter) {
        return mRXRequest.request(serviceClass, methodName, true, parameter)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showProgress(true);
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        showProgress(false);
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showProgress(false);
                    }
                });
    }

    @Override
    public Observable<Object> requestEx(Class<?> serviceClass, String methodName, boolean completed, Object... parameter) {
        // Unlike simpleRequest, there is no progress dialog and no switch back to the main thread,
        // so emissions arrive on the io thread.
        return mRXRequest.request(serviceClass, methodName, completed, parameter);
    }

    @Override
    public Observable<Object> request(Class<?> serviceClass, String methodName, Object... parameter) {
        // completed is fixed to true, so a successful result is followed by onCompleted.
        return mRXRequest.request(serviceClass, methodName, true, parameter);
    }

    @Override
    public void requestEx(Subscriber<? super Object> subscriber, Class<?> serviceClass, String methodName, boolean completed, Object... parameter) {
        // Runs the lookup and the service call directly on the calling thread and blocks it until
        // the call returns.
        mRXRequest.requestEx(subscriber, serviceClass, methodName, completed, parameter);
    }

    @Override
    public void request(Subscriber<? super Object> subscriber, Class<?> serviceClass, String methodName, Object... parameter) {
        // Same blocking call with completed true.
        mRXRequest.requestEx(subscriber, serviceClass, methodName, true, parameter);
    }
}
