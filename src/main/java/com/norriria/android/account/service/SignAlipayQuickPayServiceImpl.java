/*
 * Starts Alipay quick-pay signing. sign returns an Observable that, on each subscription, sends a
 * bank-card query RPC for the given Alipay user and the logged-in role. It then opens the signing
 * page in the app's H5 container. The RPC result is emitted through onNext after navigation is
 * tried, and RPC errors go to onError. Subscription and callbacks both run on the Android main
 * thread.
 */
package com.norriria.android.account.service;

import android.content.Context;
import android.os.Bundle;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CommonRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.customer.MyBankCardQueryReq;
import com.alipay.fc.custprod.biz.service.gw.result.customer.MyBankCardResult;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SignAlipayQuickPayService;
import com.norriria.android.phone.common.service.login.LoginService;

import java.net.URLEncoder;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SignAlipayQuickPayServiceImpl extends SignAlipayQuickPayService {
	/**
	 * One request helper serves every sign call made on this instance.
	 */
	private RXRequest mRequest = new RXRequest();

	public SignAlipayQuickPayServiceImpl(Context context) {
		super(context);
	}

	@Override
	public Observable<Object> sign(final Context context, final String alipayUserId) {
		// Shorthand that always asks for the back flag to be appended.
		return sign(context, alipayUserId, true);
	}

	@Override
	public Observable<Object> sign(final Context context, final String alipayUserId,
								   final boolean showBack) {
		// Nothing runs until subscription, and each subscriber triggers its own RPC.
		return Observable.create(new Observable.OnSubscribe<Object>() {
			@Override
			public void call(Subscriber<? super Object> subscriber) {
				_signAlipay(context, alipayUserId, subscriber, showBack);
			}

		}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
	}

	private void _signAlipay(final Context context, final String alipayUserId,
							 final Subscriber<? super Object> subscriber, final boolean showBack) {

		MyBankCardQueryReq req = new MyBankCardQueryReq();
		LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
		// The role id comes from the current login account and is sent together with the Alipay
		// user id.
		String roleId = loginService.getAccountInfo().getRoleId();
		req.setAlipayUserId(alipayUserId);
		req.setIpRoleId(roleId);
		
		req.setReturnURL("mybank://account/upgradeSuccess");

		mRequest.request(CommonRpcManager.class, "queryBankCardInfoByRoleId", true, req).subscribe(new Action1<Object>() {
			@Override
			public void call(Object o) {
				MyBankCardResult result = (MyBankCardResult) o;
				// Config URL plus the result's context params, with &back=true added when showBack
				// is set. The whole string is then URL-encoded, so its own & and = become %26 and
				// %3D and stay inside the single url parameter of the container URI.
				String url = DefaultConfig.getDefaultConfig("alipaySignUrl") + result.getContextParams();
				if (showBack) {
					url += "&back=true";
				}
				try {
					url  = URLEncoder.encode(url, "UTF-8");
					url = "mybank://h5container/index?url=" + url + "&notDecode=true";
                    Nav.from(context).toUri(url);
				} catch (Exception e) {
				}

				subscriber.onNext(result);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				subscriber.onError(throwable);
			}
		});
	}

	@Override
	protected void onCreate(Bundle bundle) {

	}

	@Override
	protected void onDestroy(Bundle bundle) {

	}

}
