/*
 * Lets the user edit the single, daily and monthly limits of one card agreement and submit them in
 * two server steps with a security check between them. init parses a JSON limit record from the
 * intent extras, from either the pay core or the trans core, sets mCurrentLimit to match and fills
 * the three boxes through updateView. The commit button runs doCheck, which validates the amounts
 * and hands off to doInBack. doInBack's request code routes the reply in onDataSuccess: the commit
 * reply carries a token and a transaction id, the security check service verifies the user, and on
 * success a "save" request with that id follows. A successful save sets the activity result to the
 * JSON reply, and updateUI toasts and finishes.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.bkpaycore.biz.service.mobile.MobileLimitAgreementService;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileLimitAgreementReq;
import com.norriria.bkpaycore.biz.service.mobile.result.MobileLimitAgreementResult;
import com.norriria.bktranscore.biz.service.mobile.result.LimitAgreementResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;
import com.norriria.mobile.common.validator.EditTextHasNullChecker;
import com.norriria.mobile.commonui.inputfomatter.MYThousandthFormatter;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYInputBox;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.math.BigDecimal;

public class QuotaSetAcitivity extends CustomActivity implements TextWatcher {

	/**
	 * Built with no looper argument, so it posts to the thread that constructs the activity;
	 * updateUI relies on it.
	 */
	private Handler handler_ = new Handler();
	/**
	 * Request codes for the commit and save steps of each core; onDataSuccess switches on them
	 * next to PAY_LIMIT and TRANS_LIMIT, so all six values must stay distinct.
	 */
	private static final int REQUEST_CODE_COMMIT_TRANS_LIMIT = 3;
	private static final int REQUEST_CODE_CONFIRM_TRANS_LIMIT = 4;
	private static final int REQUEST_CODE_COMMIT_PAY_LIMIT = 5;
	private static final int REQUEST_CODE_CONFIRM_PAY_LIMIT = 6;
	/**
	 * Selects which core's record is edited, and is also passed as the result code to setResult.
	 */
	private static final int PAY_LIMIT = 1;
	private static final int TRANS_LIMIT = 2;
	/**
	 * Stays 0 when neither extra is present; updateView and doInBack then match no case and do
	 * nothing.
	 */
	private int mCurrentLimit;
	/**
	 * Makes afterTextChanged set up the empty-field checker only on the first edit.
	 */
	private boolean mIsFirstTime = true;

	/**
	 * Stays null when the matching extra is missing or fails to parse; doInBack reads the card and
	 * agreement numbers from it.
	 */
	private MobileLimitAgreementResult mPaycoreLimit;

	private LimitAgreementResult mTranscoreLimit;

	protected MYButton mButtonCommit;
	protected MYInputBox mInputBoxQuotaMonth;
	protected MYInputBox mInputBoxQuotaDaily;
	protected MYInputBox mInputBoxQuotaSingle;
	protected MYTextView mTextViewWarning;
	protected MYTitleBar mTitleBar;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_quota_set);
	}

	/**
	 * Binding the views here, rather than in onCreate, means every setContentView call re-finds
	 * the views and reruns init.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	private void afterSetContentView_() {
		this.mInputBoxQuotaMonth = (MYInputBox) findViewById(R.id.quota_set_mouth);
		this.mButtonCommit = (MYButton) findViewById(R.id.quotaset_button_view_commit);
		this.mTextViewWarning = (MYTextView) findViewById(R.id.quota_warn);
		this.mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
		this.mInputBoxQuotaDaily = (MYInputBox) findViewById(R.id.quota_set_daily);
		this.mInputBoxQuotaSingle = (MYInputBox) findViewById(R.id.quota_set_single);
		View button = findViewById(R.id.quotaset_button_view_commit);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					quotaset_button_view_commit();
				}
			});
		}
		init();
	}

	/**
	 * The text listeners are added only after updateView fills the boxes, so prefilling does not
	 * count as an edit. The button stays disabled until the user types.
	 */
	protected void init() {

		mInputBoxQuotaSingle.setTextFormatter(new MYThousandthFormatter());
		mInputBoxQuotaDaily.setTextFormatter(new MYThousandthFormatter());
		mInputBoxQuotaMonth.setTextFormatter(new MYThousandthFormatter());

		mTitleBar.setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String paycoreLimit = bundle.getString("paycoreLimit");
			String transcoreLimit = bundle.getString("transcoreLimit");
			// When both extras are present, the trans core block runs second and overwrites the
			// title and mCurrentLimit, so the trans core wins. A parse failure is only logged, and
			// the mode is still set.
			if (!TextUtils.isEmpty(paycoreLimit)) {
				try {
					mPaycoreLimit = JSON.parseObject(paycoreLimit,
							MobileLimitAgreementResult.class);
				} catch (Exception e) {
					TransLog.e("parse pay core limit error");
				}
				mCurrentLimit = PAY_LIMIT;
				mTitleBar.setTitleText(getResources().getString(
						R.string.pay_limit_set_title));
			}

			if (!TextUtils.isEmpty(transcoreLimit)) {
				try {
					mTranscoreLimit = JSON.parseObject(transcoreLimit,
							LimitAgreementResult.class);
				} catch (Exception e) {
					TransLog.e("parse trans core limit error");
				}
				mTitleBar.setTitleText(getResources().getString(
						R.string.trans_limit_set_title));
				mCurrentLimit = TRANS_LIMIT;
			}
		}
		updateView();

		mButtonCommit.setEnabled(false);
		mInputBoxQuotaSingle.addTextChangedListener(this);
		mInputBoxQuotaDaily.addTextChangedListener(this);
		mInputBoxQuotaMonth.addTextChangedListener(this);
	}

	/**
	 * Hides the keyboard, then strips the thousands separators from each box and parses it as a
	 * BigDecimal; any parse failure shows a toast and stops. compareTo(...) == 1 means strictly
	 * greater, so equal limits pass. For example, single 2,000, daily 2,000 and monthly 10,000
	 * reach doInBack, while single 5,000 with daily 2,000 shows the first warning. A zero or
	 * negative value in any box shows the zero warning instead.
	 */
	private void doCheck() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
		BigDecimal quotaSingle;
		BigDecimal quotaDaily;
		BigDecimal quotaMounth;
		BigDecimal quotaZero = new BigDecimal(0);
		try {
			quotaSingle = new BigDecimal(MYThousandthFormatter.getText(mInputBoxQuotaSingle.getInputedText()));
			quotaDaily = new BigDecimal(MYThousandthFormatter.getText(mInputBoxQuotaDaily.getInputedText()));
			quotaMounth = new BigDecimal(MYThousandthFormatter.getText(mInputBoxQuotaMonth.getInputedText()));
		} catch (Exception e) {
			mHelper.toast("输入的金额格式错误", Toast.LENGTH_SHORT);
			return;
		}
		if (quotaSingle.compareTo(quotaZero) == 1
				&& quotaDaily.compareTo(quotaZero) == 1
				&& quotaMounth.compareTo(quotaZero) == 1) {
			if (quotaSingle.compareTo(quotaDaily) == 1) {
				mTextViewWarning.setText("每笔限额不能大于每日限额");
				mTextViewWarning.setVisibility(View.VISIBLE);
			} else if (quotaDaily.compareTo(quotaMounth) == 1) {
				mTextViewWarning.setText("每日限额不能大于每月限额");
				mTextViewWarning.setVisibility(View.VISIBLE);
			} else {
				doInBack();
			}
		} else {
			mTextViewWarning.setVisibility(View.VISIBLE);
			mTextViewWarning.setText("输入限额不能为零");
		}
	}

	/**
	 * Shows the parsed record's stored limits as money strings in the three boxes.
	 */
	protected void updateView() {
		switch (mCurrentLimit) {
		case PAY_LIMIT:
			mInputBoxQuotaSingle.setText(MoneyUtil
					.formatMoney(mPaycoreLimit.singleMaxAmount));
			mInputBoxQuotaDaily.setText(MoneyUtil
					.formatMoney(mPaycoreLimit.dailyMaxAmount));
			mInputBoxQuotaMonth.setText(MoneyUtil
					.formatMoney(mPaycoreLimit.monthlyMaxAmount));
			break;
		case TRANS_LIMIT:
			mInputBoxQuotaSingle.setText(MoneyUtil
					.formatMoney(mTranscoreLimit.singleMaxAmount));
			mInputBoxQuotaDaily.setText(MoneyUtil
					.formatMoney(mTranscoreLimit.dailyMaxAmount));
			mInputBoxQuotaMonth
					.setText(MoneyUtil
							.formatMoney(mTranscoreLimit.monthlyMaxAmount));
			break;

		default:
			break;
		}
	}

	/**
	 * Re-reads the boxes and sends the separator-stripped strings as the first, commit step. The
	 * trans core request also sets close to false, and the pay core request puts the record's
	 * encrypted card number into cardNo.
	 */
	protected void doInBack() {
		switch (mCurrentLimit) {
		case TRANS_LIMIT:
			com.norriria.bktranscore.biz.service.mobile.request.MobileLimitAgreementReq reqT = new com.norriria.bktranscore.biz.service.mobile.request.MobileLimitAgreementReq();
			reqT.encryptCardNo = mTranscoreLimit.encryptCardNo;
			reqT.agreementNo = mTranscoreLimit.agreementNo;
			reqT.close = false;
			reqT.dailyMaxAmount = MYThousandthFormatter.getText(mInputBoxQuotaDaily.getInputedText());
			reqT.monthlyMaxAmount = MYThousandthFormatter.getText(mInputBoxQuotaMonth.getInputedText());
			reqT.singleMaxAmount = MYThousandthFormatter.getText(mInputBoxQuotaSingle.getInputedText());
			requestData(REQUEST_CODE_COMMIT_TRANS_LIMIT,
					com.norriria.bktranscore.biz.service.mobile.api.common.MobileLimitAgreementService.class,
					"doConfirmSaveLimit", reqT);
			break;
		case PAY_LIMIT:
			MobileLimitAgreementReq reqP = new MobileLimitAgreementReq();
			reqP.cardNo = mPaycoreLimit.encryptCardNo;
			reqP.agreementNo = mPaycoreLimit.agreementNo;
			reqP.dailyMaxAmount = MYThousandthFormatter.getText(mInputBoxQuotaDaily.getInputedText());
			reqP.monthlyMaxAmount = MYThousandthFormatter.getText(mInputBoxQuotaMonth.getInputedText());
			reqP.singleMaxAmount = MYThousandthFormatter.getText(mInputBoxQuotaSingle.getInputedText());
			requestData(REQUEST_CODE_COMMIT_PAY_LIMIT,
					MobileLimitAgreementService.class, "doConfirmLimitSave",
					reqP);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDataSuccess(int requestCode, Object result) {
		super.onDataSuccess(requestCode, result);
		switch (requestCode) {
		case PAY_LIMIT:
			MobileLimitAgreementResult payLimitResult = (MobileLimitAgreementResult) result;
			if (payLimitResult.success) {
				Intent intent = new Intent();
				intent.putExtra("result",
						JSON.toJSONString(payLimitResult));
				setResult(PAY_LIMIT, intent);
				updateUI();
			} else {
				mHelper.toast(payLimitResult.resultDesc, Toast.LENGTH_LONG);
			}
			break;
		case TRANS_LIMIT:
			LimitAgreementResult transLimitResult = (LimitAgreementResult) result;
			if (transLimitResult.success) {
				Intent intent = new Intent();
				intent.putExtra("result",
						JSON.toJSONString(transLimitResult));
				setResult(TRANS_LIMIT, intent);
				updateUI();
			} else {
				toast(transLimitResult.resultDesc, Toast.LENGTH_LONG);
			}
			break;
		case REQUEST_CODE_COMMIT_TRANS_LIMIT:
			MobileDoConfirmResult confirmTResult = (MobileDoConfirmResult) result;
			// The tokenId goes to the security check, and the tsId is captured for the later save
			// call. If the check does not return RESULT_SUCCESS, no save is sent and the user
			// stays on this screen.
			final String tokenIdT = confirmTResult.tokenId;
			final String tsId = confirmTResult.tsId;
			SecurityCheckService checkServiceT = (SecurityCheckService) ServiceManager
					.findServiceByInterface(SecurityCheckService.class
							.getName());

			Bundle bundleT = new Bundle();
			bundleT.putString("tokenId", tokenIdT);
			TransLog.i("tokenId:" + tokenIdT);
			checkServiceT.checkSecurity(getDialogHelper(), QuotaSetAcitivity.this, bundleT,
					new SecurityCheckCallback() {
						@Override
						public void checkFinish(int code, String message) {
							if (code == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
								requestData(
										REQUEST_CODE_CONFIRM_TRANS_LIMIT,
										com.norriria.bktranscore.biz.service.mobile.api.common.MobileLimitAgreementService.class,
										"save", tsId);
							}
						}
					});
			break;
		case REQUEST_CODE_CONFIRM_TRANS_LIMIT:
			LimitAgreementResult limitAgreementTResult = (LimitAgreementResult) result;
			if (limitAgreementTResult.success) {
				Intent intent = new Intent();
				intent.putExtra("result",
						JSON.toJSONString(limitAgreementTResult));
				setResult(TRANS_LIMIT, intent);
				updateUI();
			} else {
				mHelper.toast(limitAgreementTResult.resultDesc, Toast.LENGTH_LONG);
			}
			break;
		case REQUEST_CODE_COMMIT_PAY_LIMIT:
			MobileLimitAgreementResult limitAgreementPConfirmResult =(MobileLimitAgreementResult) result;
			// Same two-step flow as the trans core branch, but against the pay core service.
			final String tokenIdP = limitAgreementPConfirmResult.tokenId;
			final String tsid = limitAgreementPConfirmResult.tsId;
			SecurityCheckService checkServiceP = (SecurityCheckService) ServiceManager
					.findServiceByInterface(SecurityCheckService.class
							.getName());

			Bundle bundleP = new Bundle();
			bundleP.putString("tokenId", tokenIdP);
			TransLog.i("tokenId:" + tokenIdP);
			checkServiceP.checkSecurity(getDialogHelper(), QuotaSetAcitivity.this, bundleP,
					new SecurityCheckCallback() {
						@Override
						public void checkFinish(int code, String message) {
							if (code == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
								requestData(REQUEST_CODE_CONFIRM_PAY_LIMIT,
										MobileLimitAgreementService.class,
										"save", tsid);
							}
						}
					});
			break;
		case REQUEST_CODE_CONFIRM_PAY_LIMIT:
			MobileLimitAgreementResult limitAgreementPResult = (MobileLimitAgreementResult) result;
			if (limitAgreementPResult.success) {
				Intent intent = new Intent();
				intent.putExtra("result",
						JSON.toJSONString(limitAgreementPResult));
				setResult(PAY_LIMIT, intent);
				updateUI();
			} else {
				mHelper.toast(limitAgreementPResult.resultDesc, Toast.LENGTH_LONG);
			}
			break;

		default:
			break;
		}

	}

	protected void quotaset_button_view_commit() {
		doCheck();
	}

	/**
	 * Posting defers the toast and finish to the handler's thread, so they run after the current
	 * callback returns.
	 */
	protected void updateUI() {
		handler_.post(new Runnable() {

			@Override
			public void run() {
				showCustomToast("修改成功");
				QuotaSetAcitivity.this.finish();
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * On the first edit, the button is enabled and handed to EditTextHasNullChecker along with the
	 * three edit fields. Every edit hides any visible validation warning, so a stale message does
	 * not stay on screen.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		if (mIsFirstTime) {

			mButtonCommit.setEnabled(true);
			EditTextHasNullChecker checker = new EditTextHasNullChecker();
			checker.addNeedCheckView(mInputBoxQuotaSingle.getEtContent());
			checker.addNeedCheckView(mInputBoxQuotaDaily.getEtContent());
			checker.addNeedCheckView(mInputBoxQuotaMonth.getEtContent());
			checker.addNeedEnabledButton(mButtonCommit);
			mIsFirstTime = false;
		}
		if (mTextViewWarning.getVisibility() == View.VISIBLE) {
			mTextViewWarning.setVisibility(View.GONE);
		}
	}
}
