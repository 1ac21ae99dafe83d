/*
 * Queries signing information for the logged-in role, then opens a signing web page inside the
 * app's h5 container. Both public signAlipay overloads wrap the private _signAlipay in
 * Observable.create, so nothing happens until subscription. The outer subscriber then receives
 * either the query result, after navigation has been tried, or the query's error. The page URL is
 * the configured "alipaySignUrl" followed by the context params returned by the query. That whole
 * URL is percent-encoded into the container link.
 */
package com.norriria.android.account.facade;

import android.content.Context;
import android.os.Bundle;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CommonRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.customer.MyBankCardQueryReq;
import com.alipay.fc.custprod.biz.service.gw.result.customer.MyBankCardResult;
import com.norriria.android.phone.common.component.custom.IRXRequest;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;

import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SignAlipayFacade extends AccountFacade {

    public SignAlipayFacade(IRXRequest mIRXRequest) {
        super(mIRXRequest);
    }

    /**
     * alipayUserId is read from the Bundle at subscription. If the key is absent, Bundle.getString
     * returns null and that null is set on the query.
     */
    public Observable<Object> signAlipay(final Context context, final Bundle params) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>(){

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String alipayUserId = params.getString("alipayUserId");
                _signAlipay(context, alipayUserId, subscriber);
            }
        });
        // subscribeOn(mainThread) runs the create block on the Android main thread. That covers
        // the LoginService lookup and the start of the query.
        return observable.subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 通过查询签约信息，跳到签约网页做签约
     *
     * @param context 上下文
     * @param alipayUserId 用户支付宝ID
     * @return observable obj
     */
    public Observable<Object> signAlipay(final Context context,final String alipayUserId) {
        Observable<Object> observable = Observable.create(new Observable.OnSubscribe<Object>(){

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                _signAlipay(context,alipayUserId, subscriber);
            }
        });
        return observable.subscribeOn(AndroidSchedulers.mainThread());
    }

    private void _signAlipay(final Context context,final String alipayUserId, final Subscriber<? super Object> subscriber) {
        final MyBankCardQueryReq myBankCardQueryReq = new MyBankCardQueryReq();
        LoginService loginService = (LoginService)ServiceManager
                .findServiceByInterface(LoginService.class.getName());
        // The role id comes from the current LoginService account info at subscription, not from
        // the caller.
        String roleId = loginService.getAccountInfo().getRoleId();
        myBankCardQueryReq.setAlipayUserId(alipayUserId);
        myBankCardQueryReq.setIpRoleId(roleId);
        myBankCardQueryReq.setReturnURL("mybank://account/upgradeSuccess");
        // Subscribes to the query internally and forwards its outcome by hand to the outer
        // subscriber.
        mIRXRequest.simpleRequest(CommonRpcManager.class, "queryBankCardInfoByRoleId",
                myBankCardQueryReq).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                MyBankCardResult result = (MyBankCardResult) o;
                // The two parts are joined with no separator. For example, a base ending in "?"
                // and params "a=1&b=2" give "...?a=1&b=2", so any "?" or "&" has to come from the
                // parts themselves.
                String url = DefaultConfig.getDefaultConfig("alipaySignUrl") + result.getContextParams();
                try {
                    // Encoding turns the whole URL into one query value. For example, "&" becomes
                    // "%26" and ":" becomes "%3A", so the page's own parameters do not split the
                    // outer "url=" parameter.
                    String encodedUrl = URLEncoder.encode(url,"UTF-8");
                    Nav.from(context).toUri("mybank://h5container/index?url=" + encodedUrl + "&notDecode=true");
                }
                catch (Exception exception){}
                // Exceptions from encoding or navigation are caught above, so onNext and
                // onCompleted still run even when the page was not opened.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // When the query fails, the outer subscriber gets only onError and never onNext.
                subscriber.onError(e);
            }
        });
    }

}
