/*
 * Guides a user who signed in through Alipay into completing their account information. The next
 * button either runs a permission pre-check over mRequest, whose callback then continues into
 * registration, or goes straight to registration when a remote config switch turns the pre-check
 * off. Registration checks the ID card and opens the account activation page with a bundle shaped
 * by that check. It then finishes this page and starts agreement signing. When the pre-check
 * requires authorization inside Alipay, the page opens Alipay and sets a flag, so that returning
 * to it in onResume repeats the next-button flow.
 */
package com.norriria.android.account.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.fc.custprod.biz.service.gw.result.register.RegisterResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.account.R;
import com.norriria.android.account.facade.CheckStandFacade;
import com.norriria.android.account.facade.SignAgreementFacade;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.custom.IRequestCallback;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.IdentityCardRecognizeService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.util.HashMap;

import rx.functions.Action1;

public class AlipayPreActivatedActivity extends CustomActivity {
	private String mName;
	private String mToken;
	private String mRoleId;
	/**
	 * Reported as the ID photo choice in onDestroy: register sets it to "n" when the card check
	 * passes and to "y" otherwise.
	 */
	private String mTakeIdCard = "y";
	/**
	 * Set by the callback after it offers the Alipay authorization dialog; while true, every
	 * onResume calls onClick again.
	 */
	private boolean hasOpenAlipay = false;
	/**
	 * Starts true, so the pre-check runs until the background config read finishes; that thread
	 * writes it and the UI thread reads it.
	 */
	private boolean enableCheck = true;
	private String mAlipayUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the launching intent to carry an extras bundle; the token is later used both as
		// the pre-check's registerToken and in the activation bundle.
		mToken = getIntent().getExtras().getString("token");
		mName = getIntent().getExtras().getString("alipayCertName");
		mRoleId = getIntent().getExtras().getString("roleId");
		mAlipayUserId = getIntent().getExtras().getString("alipayUserId");
		setContentView(R.layout.activity_alipay_pre_activated);// 设置页面
		initTitleBar();
		initTitle();
		TrackIntegrator.getInstance().logPageStartWithSpmId("a92.b1418", this);
		// The config lookup runs on a separate thread so onCreate does not wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
				String enable = configService.getConfig("close_check_permission");
				// Only the exact value "0" keeps the pre-check on; any other value, including
				// null, switches onClick to direct registration.
				enableCheck = "0".equals(enable);
			}
		}).start();
	}

	private void initTitleBar() {
		MYTitleBar titleBar = (MYTitleBar) findViewById(R.id.titleBar);
		titleBar.getGenericButton().setVisibility(View.VISIBLE);
		titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
		titleBar.setGenericButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Nav.from(view.getContext()).toUri(
				    NavUri.scheme("mybank").host("h5container").path("index").param("url", "https://help.app.example/hall/product.htm?productBuryId=zhdlcjwt"));
				UserTrack.trackClick("complete_information_guide_help_clk");
			}
		});
	}

	private void initTitle() {
		TextView nameTextView;
		nameTextView = (TextView) findViewById(R.id.name);
		// Uses the bare greeting when no certificate name was passed, otherwise prefixes it with
		// the name.
		nameTextView.setText(TextUtils.isEmpty(mName) ? "你好" : mName + ",你好");
		nameTextView = (TextView) findViewById(R.id.title);
		SpannableString ss = new SpannableString("欢迎加入示例机构");
		// 设置机构名颜色
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), 4, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		nameTextView.setText(ss);
	}

	/**
	 * Subscribes to the ID-card bind-and-check call on the UI thread, reached either directly from
	 * onClick or through nextRegister.
	 */
	private void register() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final SignAgreementFacade signAgreementFacade = new SignAgreementFacade(AlipayPreActivatedActivity.this);
				signAgreementFacade.BindAndCheckIDCard(mToken).subscribe(new Action1<Object>() {
					@Override
					public void call(Object result_) {
						RegisterResult result = (RegisterResult) result_;
						Bundle bundle = new Bundle();
						bundle.putString("token", mToken);
						// TextUtils.equals treats a missing "isPass" entry as not equal, so the
						// user falls into the retake branch.
						if (TextUtils.equals(result.respParamsMap.get("isPass"), "true")) {
							mTakeIdCard = "n";
							bundle.putBoolean("isPassIDCard", true);
							String name = result.respParamsMap.get("name");
							String idCardNo = result.respParamsMap.get("idCardNo");
							// The name and card number from the check go under the identity-card
							// service's result keys, together with isPassIDCard.
							bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.ResultName, name);
							bundle.putString(IdentityCardRecognizeService.IdentityCardConstants.ResultCardNumber, idCardNo);
						} else {
							mTakeIdCard = "y";
						}
						bundle.putString("roleId", mRoleId);
						bundle.putString("title", "信息补充完整");
						bundle.putString("scene", "complete_information");
						bundle.putString("alipayUserId", mAlipayUserId);
						Nav.from(AlipayPreActivatedActivity.this)
						    .withExtras(bundle)
						    .toUri(NavUri.scheme("mybank").host("account").path("/active"));
						// The page is finished before signing starts; sign ignores both its
						// success and its error.
						finish();
						sign(signAgreementFacade);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Only RpcBizException carries a RegisterResult to inspect; other
						// throwables end here with no further handling.
						if (throwable instanceof RpcBizException) {
							RpcBizException e = (RpcBizException) throwable;
							RegisterResult result = (RegisterResult) e.getResult();
							// When RpcErrorUtils classifies the code and message as an operation
							// timeout, nothing more is done; otherwise the result goes to
							// onDataError with service id 0.
							if (RpcErrorUtils.isOperationTimeOutV2(mHelper, result.resultCode, result.resultView)) {
								return;
							}
							onDataError(0, result);
						}
					}
				});
			}
		});
	}

	/**
	 * Never reads the view, which lets onResume call it with null.
	 */
	public void onClick(View view) {
		if (enableCheck) {
			checkRegister();
		} else {
			register();
		}
		UserTrack.trackClick("complete_information_guide_next_clk");
	}

	/**
	 * Called from the request callback; register itself also posts to the UI thread, so the work
	 * runs after two posts.
	 */
	private void nextRegister() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				register();
			}
		});
	}

	private void checkRegister() {
		// A new callback is installed before each request; service id 1 and the "prePermission"
		// operation on CheckStandFacade identify the call.
		mRequest.setCallback(new CustomIRequestCallback(this));
		CheckRegisterRequest request = new CheckRegisterRequest();
		request.registerToken = mToken;
		mRequest.requestData(1, CheckStandFacade.class, "prePermission", request);
	}

	/**
	 * Holds the activity through a SoftReference so a pending request does not keep it strongly
	 * reachable; every handler returns early once the reference is cleared.
	 */
	static class CustomIRequestCallback implements IRequestCallback {
		SoftReference<AlipayPreActivatedActivity> activitySoftReference = null;

		public CustomIRequestCallback(
		    AlipayPreActivatedActivity activity) {
			this.activitySoftReference = new SoftReference<AlipayPreActivatedActivity>(activity);
		}

		@Override
		public void onRequestBegin(int serviceId) {
			// do nothing
		}

		@Override
		public void onDataSuccess(final int serviceId, final Object result) {
			if (activitySoftReference == null || activitySoftReference.get() == null) {
				return;
			}

			CheckRegisterResult checkRegisterResult = (CheckRegisterResult) result;

			if (activitySoftReference != null && activitySoftReference.get() != null) {
				// A successful pre-check continues straight into registration; the cast result is
				// not otherwise used.
				activitySoftReference.get().nextRegister();
			}
		}

		@Override
		public void onDataArrival(int serviceId, Object result) {
			// do nothing
		}

		@Override
		public void onDataError(int serviceId, Object result) {
			if (activitySoftReference == null || activitySoftReference.get() == null) {
				return;
			}

			final CheckRegisterResult checkRegisterResult = (CheckRegisterResult) result;
			// This result code means authorization in Alipay is required, and the permission page
			// URL comes from permissionInfo.
			if (checkRegisterResult != null && "AE13112001014143".equals(checkRegisterResult.resultCode)) {
				final String template = "alipays://platformapi/startapp?appId=20000067&url=<url>";
				// Appends a callback parameter that points back to the app's
				// alipayRegisterAgreement route. The whole URL is URL-encoded and substituted for
				// <url> in the alipays template.
				final String newDestUrlTemplate = template.replace("<url>",
				    URLEncoder.encode(checkRegisterResult.permissionInfo.url + "?callback=mybank://account/alipayRegisterAgreement"));

				activitySoftReference.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(activitySoftReference.get())
						    .setMessage(checkRegisterResult.resultView)
						    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
							    @Override
							    public void onClick(DialogInterface dialog, int which) {
								    Intent intent = new Intent();
								    intent.setAction("android.intent.action.VIEW");
								    Uri content_url = Uri.parse(newDestUrlTemplate);
								    intent.setData(content_url);
								    // The reference is read again when the button is pressed,
								    // after the dialog was shown.
								    activitySoftReference.get().startActivity(intent);
							    }
						    })
						    .setNegativeButton("取消", null)
						    .setIcon(android.R.drawable.ic_dialog_alert)
						    .show();
					}
				});
				// Setting the flag here makes onResume rerun the pre-check once the user comes
				// back from Alipay.
				activitySoftReference.get().hasOpenAlipay = true;
				return;
			}

			final AlipayPreActivatedActivity activity = activitySoftReference.get();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any other error shows its resultView in a plain dialog; with a null result
					// the message is null.
					new AlertDialog.Builder(activity)
					    .setMessage(checkRegisterResult == null ? null : checkRegisterResult.resultView)
					    .setPositiveButton("确定", null)
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .show();
				}
			});
		}

		@Override
		public void onRpcException(int serviceId, RpcException e) {
			// do nothing
		}

		@Override
		public void onRequestEnd(int serviceId) {
		}
	}

	/**
	 * Part of the pre-check result; only url is read here, to build the Alipay link.
	 */
	public static class PermissionInfo {
		public String url; //授权签署页面
		public String desc;
		public String type;
	}

	/**
	 * Adds the permission details to the common result, whose resultCode and resultView drive
	 * onDataError.
	 */
	public static class CheckRegisterResult extends CommonResult {
		public PermissionInfo permissionInfo;
	}

	/**
	 * Request body for the pre-check; registerToken is filled from mToken.
	 */
	public static class CheckRegisterRequest {
		public String registerToken;
	}

	@Override
	protected String getPageName() {
		return "page_complete_information_guide";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the next-button flow on each resume after Alipay was offered.
		if (hasOpenAlipay) {
			onClick(null);
		} else {
			hasOpenAlipay = false;
		}
	}

	/**
	 * Fire-and-forget signing: both subscriber callbacks are empty, so neither success nor failure
	 * has any effect.
	 */
	private void sign(SignAgreementFacade signAgreementFacade) {
		signAgreementFacade.sign(mToken).subscribe(new Action1<Object>() {
			@Override
			public void call(Object result) {
			}

		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		UserTrack.trackClick("complete_information_guide_close_clk");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The page-end log reports the ID photo choice decided in register, under the same page id
		// that onCreate started.
		HashMap<String, String> map = new HashMap<>();
		map.put("idphotoChoice", mTakeIdCard);
		map.put("scenaryCode", "complete_information");
		TrackIntegrator.getInstance().logPageEndWithSpmId("a92.b1418", this, "MYBANKAPP",
		    map);
	}
}
