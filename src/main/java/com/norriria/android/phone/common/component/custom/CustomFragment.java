/*
 * Gives fragments the same request, binding and RxJava helpers as CustomActivity, backed by their
 * own Binding, Request and RXRequest. onCreate builds two DialogHelpers on the host activity, one
 * for progress and one for alerts and toasts, and registers the fragment as the request callback.
 * These helpers therefore need onCreate to have run and the fragment to be attached. Page tracking
 * is split: the page is reported once in onCreate, while resume and pause mark entering and
 * leaving. onDestroy releases bindings, closes dialogs and detaches the request callback.
 */
package com.norriria.android.phone.common.component.custom;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.mobile.commonui.widget.MYFlowTipView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

public class CustomFragment extends Fragment implements IRXRequest, IRequestCallback, IRequestUIHelper {

    private final IBinding mBinding = new Binding();
    private final IRequest mRequest = new Request();
    private final RXRequest mRXRequest = new RXRequest();
    protected DialogHelper mAlertHelper;
    /**
     * Used only for the progress dialog; mAlertHelper handles alerts and toasts.
     */
    private DialogHelper mProgressHelper;
    private boolean mShowProgress = false;

    /**
     * As in CustomActivity, only RpcBizException is forwarded, with what 0; onDataError passes
     * getActivity(), which is null once the fragment is detached.
     */
    protected Action1<Throwable> mDefaultOnError = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            if (throwable instanceof RpcBizException) {
                onDataError(0, ((RpcBizException) throwable).getResult());
            }
        }
    };

    public CustomFragment() {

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
        Request.defaultOnDataError(getActivity(), what, data, this);
    }

    @Override
    public void showErrorToast(int what, String msg) {
        mAlertHelper.toast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showErrorAlert(int what, String msg) {
        // getStringSafe lets a detached fragment build the alert, with an empty title and button
        // text.
        mAlertHelper.alert(getStringSafe(R.string.tip), msg
                , getStringSafe(R.string.sure)
                , null, null, null);
    }

    @Override
    public void showErrorEmpty(int what, String emptyText1, String emptyText2) {
        // Needs an attached activity whose content frame's first child is a ViewGroup with at
        // least one child; the error view goes in at index 1, and each call adds another view.
        ViewGroup content = (ViewGroup) getActivity().findViewById(android.R.id.content);
        ViewGroup contentView = (ViewGroup) content.getChildAt(0);
        LayoutInflater inflater = getActivity().getLayoutInflater();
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

        // Only a repeated show is skipped; mProgressHelper is null before onCreate, so this must
        // not run earlier.
        if (show == mShowProgress && mShowProgress) {
            return;
        }

        if (show) {
            mProgressHelper.showProgressDialog("");
        } else {
            mProgressHelper.dismissProgressDialog();
        }

        mShowProgress = show;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is the dialog context, so both helpers hold the activity the fragment was
        // attached to when created.
        mProgressHelper = new DialogHelper(getActivity());
        mAlertHelper = new DialogHelper(getActivity());
        mRequest.setCallback(this);

        // Unlike CustomActivity, the page is reported once per create. Entering and leaving are
        // tracked separately, on resume and on pause.
        if (!TextUtils.isEmpty(getPageName())) {
            UserTrack.openPage(getPageName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackIntegrator.getInstance().enterFragment(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with enterFragment in onResume, so leaving is recorded on pause.
        TrackIntegrator.getInstance().leaveFragment(this);
    }

    @Override
    public void onRequestBegin(int what) {
        showProgress(true);
    }

    @Override
    public void onRequestEnd(int what) {
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        mBinding.unbindAll();
        mProgressHelper.dismissProgressDialog();
        // Both helpers are asked to dismiss before the request callback is swapped for
        // NullRequestCallback, so results arriving later no longer reach this fragment.
        mAlertHelper.dismissProgressDialog();
        mRequest.setCallback(NullRequestCallback.instance);
        super.onDestroy();
    }

    protected void toast(String toast, int duration) {
        mAlertHelper.toast(toast, duration);
    }

    protected void toast(String toast) {
        mAlertHelper.toast(toast, Toast.LENGTH_SHORT);
    }

    public void dismissProgressDialog() {
        // Goes through showProgress so mShowProgress stays in step with the dialog.
        showProgress(false);
    }

    public void alert(String title, String msg, String ok, DialogInterface.OnClickListener okCallback, String cancel,
                      DialogInterface.OnClickListener cancelCallback) {
        mAlertHelper.alert(title, msg, ok, okCallback, cancel, cancelCallback);
    }

    public void showCustomToast(String string) {
        mAlertHelper.toast(string, Toast.LENGTH_SHORT);
    }

    @Override
    public Observable<Object> simpleRequest(Class<?> rpcClass, final String methodName, Object... param) {

        // The request always uses cache true; the dialog opens on subscribe and closes on
        // completion or error, while observeOn moves only later notifications to the main thread.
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
        // Same as requestEx with cache true, as is the subscriber overload of request.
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
     * 页面名，非空时在创建时上报埋点
     */
    protected String getPageName() {
        return "";
    }

    @Override
    public void onRpcException(int what, RpcException ex) {

    }

    public String getStringSafe(int resId) {
        // Without an activity, as before attach or after detach, an empty string is returned
        // instead of reading resources.
        if (getActivity() == null) {
            return "";
        }
        return super.getString(resId);
    }
}
