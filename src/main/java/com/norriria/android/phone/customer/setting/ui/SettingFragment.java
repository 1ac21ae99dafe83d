/*
 * Builds the settings screen for the signed-in user. It finds a list of rows, ties each row to a
 * login-gated or navigation action, and fills them from a user-info response. User info comes from
 * a local cache in init, or from a server call made on a background thread. Each result is posted
 * to the UI thread and passed to updateUI, which stores mUserInfo and calls updateGuideView to
 * choose which rows or which guide panel to show. Tab selection, returning to the screen, local
 * broadcasts and the logout dialog all start refreshes, and hasLogin also resets the views when no
 * session exists.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.common.component.guide.VerifyFailedGuideView;
import com.norriria.android.phone.common.component.guide.VerifyingGuideView;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.feedback.FeedbackLauncher;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.HeaderImgStore;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.customer.SettingLog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.customer.setting.app.SettingBaseFragment;
import com.norriria.android.phone.customer.setting.ui.util.SettingJumpHelper;
import com.norriria.android.phone.customer.setting.ui.view.CustomHeadView;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.gw.StatusManagerFacade;
import com.norriria.bkmycfg.common.service.gw.biz.impl.UserInfoBizImpl;
import com.norriria.bkmycfg.common.service.reponse.model.StatusResponse;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYFrameLayout;
import com.norriria.mobile.commonui.widget.MYLineGroupView;
import com.norriria.mobile.commonui.widget.MYScrollView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

/**
 * Uses members inherited from SettingBaseFragment that are not declared here: mAlertHelper,
 * mContext, alert, toast and the requestData/onDataSuccess pair.
 */
public class SettingFragment extends SettingBaseFragment {

	protected MYTitleBar mTitleBar;
	protected MYScrollView mScrollView;
	protected CustomHeadView mCustomHeadView;
	protected CustomHeadView mTableViewEnterpriseInfo;
	protected MYTableView mTableViewLockVsUnlock, mTableViewRealName, mTableViewIdCard, mTableViewPhone,
			mTableViewEmail, mTableViewBindAlipay, mTableViewSecurityManage, mTableViewMibleTrans,
			mTableViewLinesManage, mTableViewAbout;

	MYTableView fragment_setting_tableview_fengxian_pingche;

	protected MYTableView fragment_setting_tableview_manage_bank_card;

	protected MYButton mButton;
	/**
	 * Holds the last successful response. Null means nothing has loaded yet or the user logged
	 * out, and updateGuideView picks its default layout in that case.
	 */
	private UserInfoResponse mUserInfo;
	/**
	 * Cache key for RpcServiceHelper. It is written only after a successful server response and
	 * read only by the cache path that init starts.
	 */
	private static final String CACHE_USER_INFO = "setting_cache_user_info";
	/**
	 * Request id given to requestData for the lock-status query; onDataSuccess matches on the same
	 * value to route the response.
	 */
	private static final int REQUEST_CODE_QUERY_LOCK_STATUS = 16;

	/**
	 * Holds at most one guide panel at a time, because updateGuideView removes all children before
	 * it may add one.
	 */
	MYFrameLayout guide_view_container;

	/**
	 * Holds the extra rows that updateConfigEntryies builds from remote config JSON.
	 */
	MYLineGroupView config_entries_container;

	View bind_phone_email_container, bind_card_alipay_container;
	MYTableView fragment_setting_tableview_gongdan;
	MYTableView mTableViewHelp;

	MYTableView mTableViewScan;

	private StatusChangeReceiver mReceiver = null;

	/**
	 * Set after a failed load or after the assessment page is opened, so the next onReturn fetches
	 * again even if the role has not changed. onReturn clears it.
	 */
	private boolean mNeedUpdateUserInfo = false;
	/**
	 * Role id of the account that was last fetched. onReturn compares it with the current role to
	 * spot an account switch.
	 */
	private String mCurrentRoleId;

	/**
	 * Every lookup here must run before init, because init uses these fields at once. The
	 * work-order row gets its click listener in init, not here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_setting, container, false);
		if (v != null) {
			mTitleBar = (MYTitleBar) v.findViewById(R.id.fragment_setting_title_bar);
			mScrollView = (MYScrollView) v.findViewById(R.id.fragment_setting_scrollview);
			mCustomHeadView = (CustomHeadView) v.findViewById(R.id.fragment_setting_headview_user_info);
			mCustomHeadView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoUserInfo();
				}
			});
			mTableViewEnterpriseInfo = (CustomHeadView) v
					.findViewById(R.id.fragment_setting_tableview_enterprise_info);
			mTableViewSecurityManage = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_security_manage);
			mTableViewSecurityManage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					securityManage();
				}
			});
			mTableViewLinesManage = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_lines_manage);
			mTableViewLinesManage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					linesManage();
				}
			});
			mTableViewBindAlipay = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_alipay_account);
			mTableViewBindAlipay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindAlipay();
				}
			});
			mTableViewLockVsUnlock = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_lock_vs_unlock);
			mTableViewLockVsUnlock.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					accountLockVsUnlock();
				}
			});
			mTableViewMibleTrans = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_phone_number_trans);
			mTableViewMibleTrans.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					phoneNumberTrans();
				}
			});
			mTableViewRealName = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_real_name);
			mTableViewRealName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					realName();
				}
			});
			mTableViewIdCard = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_id_card);
			mTableViewIdCard.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					idcard();
				}
			});
			mTableViewPhone = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_phone);
			mTableViewPhone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindPhone();
				}
			});

			mTableViewEmail = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_email);
			mTableViewEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					bindEmail();
				}
			});
			// The feedback row is not kept in a field; only its click listener is needed.
			v.findViewById(R.id.fragment_setting_tableview_feedback).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					feedback();
				}
			});
			fragment_setting_tableview_fengxian_pingche = (MYTableView) v
					.findViewById(R.id.fragment_setting_tableview_fengxian_pingche);
			fragment_setting_tableview_fengxian_pingche.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickFengxianPingChe();
				}
			});
			mTableViewAbout = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_about);
			mTableViewAbout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					about();
				}
			});
			mButton = (MYButton) v.findViewById(R.id.fragment_setting_button_logout);
			mButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					logout();
				}
			});
			guide_view_container = (MYFrameLayout) v.findViewById(R.id.guide_view_container);

			bind_phone_email_container = v.findViewById(R.id.bind_phone_email_container);
			bind_card_alipay_container = v.findViewById(R.id.bind_card_alipay_container);

			fragment_setting_tableview_manage_bank_card = (MYTableView) v
					.findViewById(R.id.fragment_setting_tableview_manage_bank_card);
			fragment_setting_tableview_manage_bank_card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					clickManageBankCard();
				}
			});

			fragment_setting_tableview_gongdan = (MYTableView) v
					.findViewById(R.id.fragment_setting_tableview_gongdan);

			mTableViewScan = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_scan);
			mTableViewScan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoScan();
				}
			});

			mTableViewHelp = (MYTableView) v.findViewById(R.id.fragment_setting_tableview_help);
			mTableViewHelp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoHelp();
				}
			});
			config_entries_container = (MYLineGroupView) v.findViewById(R.id.config_entries_container);

		}
		init();
		return v;
	}

	/**
	 * The order matters. The receiver is registered first, then hasLogin runs, which may reset the
	 * views. Only then is the cache read started on a worker thread with isLoadCache true, so only
	 * cached data is shown and the progress bar is left alone.
	 */
	@SuppressLint("NewApi")
	protected void init() {
		mCustomHeadView.setLeftText("");

		mCustomHeadView.setIconSize(getActivity().getResources().getDimension(R.dimen.head_image_height),
				getActivity().getResources().getDimension(R.dimen.head_image_width));

		SimpleDraweeView sdv = mCustomHeadView.getLeftImageView();
		sdv.setVisibility(View.VISIBLE);
		sdv.setImageURI(Uri.parse("res:///" + R.drawable.head_default));
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdv.getLayoutParams();
		// Only the top and bottom margins are replaced with the outer vertical margin; the
		// existing left and right margins are kept.
		layoutParams.setMargins(layoutParams.leftMargin, (int) getActivity().getResources().getDimension(R.dimen.s_outer_vertical_margin),
				layoutParams.rightMargin, (int) getActivity().getResources().getDimension(R.dimen.s_outer_vertical_margin));
		sdv.setLayoutParams(layoutParams);

		mTableViewLockVsUnlock.getRightTextView().setTextColor(getResources().getColor(R.color.right_hint_text_color));
		registerBroadcastReceiver();
		if (hasLogin()) {
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					getUserInfoFromServer(true);
				}
			});
		}
		if (showLogoutButton()) {
			mButton.setVisibility(View.VISIBLE);
		} else {
			mButton.setVisibility(View.GONE);
		}
		mTitleBar.setScheme("mybank://setting/index");
		mTitleBar.setShowBackButton(false);
		// The white text and blue background are applied only above API 16, because the check is
		// strictly greater than JELLY_BEAN.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			mTitleBar.getTitleTextView().setTextColor(0xffffffff);
			mTitleBar.getGenericButton().setTextColor(0xffffffff);
			mTitleBar.setBackGroundColor(getResources().getColor(R.color.color_mybank_blue));
		}

		if (mTitleBar != null) {
			// The scheme set just above is passed with the title bar, so the announcement service
			// is keyed to this page.
			AnnouncementService announcementService = (AnnouncementService) ServiceManager
					.findServiceByInterface(AnnouncementService.class.getName());
			announcementService.checkAndShowAnnouncement(mTitleBar.getScheme(), mTitleBar);
		}

		fragment_setting_tableview_gongdan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The work-order row goes through LoginServiceUtils.auth with a scan-login scheme
				// and a false flag, unlike the other rows, which use authWithAccountStatus.
				LoginServiceUtils.auth(mAlertHelper, "mybank://account/scanlogin", false);
				UserTrack.trackClick("setup_list_company_Workorder_clk");
			}
		});

		// Config rows are built before any user info arrives, so they can show up even on the
		// logged-out layout.
		updateConfigEntryies();
	}

	/**
	 * When logged in, each tab selection records the current role id and always starts a server
	 * fetch. The progress bar starts only if nothing is shown yet. When logged out, the list
	 * scrolls to the top and the default layout is drawn.
	 */
	@Override
	public void onUserTab() {
		UserTrack.openPage("page_setup_list_PV");
		super.onUserTab();
		if (hasLogin()) {
			AccountService accountService = (AccountService) ServiceManager
					.findServiceByInterface(AccountService.class.getName());
			AccountInfo accountInfo = accountService.getAccountInfo();
			if (accountInfo != null && !StringUtils.isEmpty(accountInfo.getRoleId())) {
				mCurrentRoleId = accountInfo.getRoleId();
			} else {
				mCurrentRoleId = null;
			}
			if (mUserInfo == null) {
				mTitleBar.startProgressBar();
			}
			AsyncTask.execute(new Runnable() {
				@Override
				public void run() {
					getUserInfoFromServer(false);
				}
			});
		} else {
			mScrollView.scrollTo(0, 0);
			mCurrentRoleId = null;
			updateGuideView();
		}
		trackClick("main_setting_clk");
	}

	/**
	 * Fetches again only when needed. Example: if role "A" was stored and the user comes back as
	 * role "B", it fetches. If the user is still "A" and the certify status is "2" or "4", or
	 * mNeedUpdateUserInfo is set, it also fetches. If the user is still "A" with status "1" and
	 * the flag clear, it does not fetch.
	 */
	@Override
	public void onReturn() {
		UserTrack.openPage("page_setup_list_PV");
		super.onReturn();
		AppUtils.setWindowStatusBarColor(getActivity(), R.color.color_mybank_blue);
		if (hasLogin()) {
			AccountService accountService = (AccountService) ServiceManager
					.findServiceByInterface(AccountService.class.getName());
			AccountInfo accountInfo = accountService.getAccountInfo();
			if (accountInfo != null && !StringUtils.isEmpty(accountInfo.getRoleId())) {
				if (!accountInfo.getRoleId().equals(mCurrentRoleId)) {
					mCurrentRoleId = accountInfo.getRoleId();
					if (mUserInfo == null) {
						mTitleBar.startProgressBar();
					}
					AsyncTask.execute(new Runnable() {
						@Override
						public void run() {
							getUserInfoFromServer(false);
						}
					});
				} else if (mNeedUpdateUserInfo || "2".equals(accountInfo.getCertifyStatus())
						|| "4".equals(accountInfo.getCertifyStatus())) {
					if (mUserInfo == null) {
						mTitleBar.startProgressBar();
					}
					AsyncTask.execute(new Runnable() {
						@Override
						public void run() {
							getUserInfoFromServer(false);
						}
					});
				}
				mNeedUpdateUserInfo = false;
				// The early return keeps the scroll position for a logged-in account that has a
				// role id. The reset below runs when logged out or when the account info has no
				// role id.
				return;
			}
		} else {
			updateGuideView();
		}
		mScrollView.scrollTo(0, 0);
		mNeedUpdateUserInfo = false;
		mCurrentRoleId = null;
	}

	/**
	 * 从服务器获取用户信息
	 * 
	 * @param isLoadCache 为true时只读取本地缓存
	 */
	protected void getUserInfoFromServer(boolean isLoadCache) {
		// Callers run this on a worker thread, because the server call blocks. isRequestIng skips
		// a second server call while one is running, and the finally block clears the flag so a
		// failure does not block later refreshes.
		try {
			if (isLoadCache) {
				Object cache = RpcServiceHelper.get(CACHE_USER_INFO, UserInfoResponse.class);
				// A cache miss does nothing, so the default views stay as init left them.
				if (cache != null && cache instanceof UserInfoResponse) {
					final UserInfoResponse result = (UserInfoResponse) cache;
					final boolean finalIsLocal = isLoadCache;
					runOnUiThreadIfAttached(new Runnable() {
						@Override
						public void run() {
							updateUI(result, finalIsLocal);
						}
					});
				}
			} else {
				if (!isRequestIng) {
					isRequestIng = true;
					UserInfoBizImpl userInfoBiz = new UserInfoBizImpl();
					final UserInfoResponse result = userInfoBiz.getUserInfo();
					// Only successful responses are cached. A failed or null result is still
					// passed to updateUI so it can show a toast.
					if (result != null && result.success) {
						RpcServiceHelper.put(CACHE_USER_INFO, result);
					}
					runOnUiThreadIfAttached(new Runnable() {
						@Override
						public void run() {
							updateUI(result, false);
						}
					});
				}
			}
		} catch (RpcException e) {
			SettingLog.e("UserInfoService->RpcException:" + e.getCode() + ";[e.getMsg()]:" + e.getMsg());
			runOnUiThreadIfAttached(new Runnable() {
				@Override
				public void run() {
					onLoadingFail();
				}
			});
		} finally {
			isRequestIng = false;
		}
	}

	/**
	 * Posts to the UI thread only while the fragment has an activity; a worker thread may finish
	 * after the screen is gone.
	 */
	private void runOnUiThreadIfAttached(Runnable runnable) {
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(runnable);
		}
	}

	/**
	 * Stops the spinner. It redraws the default layout only if nothing was ever loaded, so earlier
	 * data stays on screen. It then sets the flag so the next onReturn tries again.
	 */
	protected void onLoadingFail() {
		mTitleBar.stopProgressBar();
		if (mUserInfo == null) {
			updateGuideView();
		}
		mNeedUpdateUserInfo = true;
	}

	/**
	 * True while a server fetch is running. getUserInfoFromServer reads and writes it from worker
	 * threads.
	 */
	private boolean isRequestIng = false;

	/**
	 * Only the lock-status request is handled here; its payload is cast to StatusResponse.
	 */
	@Override
	public void onDataSuccess(int id, Object object) {
		super.onDataSuccess(id, object);
		if (id == REQUEST_CODE_QUERY_LOCK_STATUS) {
			StatusResponse response = (StatusResponse) object;
			toAccountLockPage(response);
		}
	}

	/**
	 * A null result shows a fixed error toast. A success fills the rows and calls updateGuideView.
	 * A failure shows result.resultView as a toast, unless it came from the cache, where it is
	 * ignored without a toast. The spinner is stopped only for server results.
	 */
	protected void updateUI(UserInfoResponse result, boolean isLoadCache) {
		if (!isLoadCache) {
			mTitleBar.stopProgressBar();
		}
		String alertMsg;
		if (result == null) {
			alertMsg = "服务器异常";
		} else {
			if (result.success) {
				mUserInfo = result;
				mCustomHeadView.setLeftText(mUserInfo.realName);
				String url = mUserInfo.headImageUrl;
				// mUserInfo and the name have already been set, so if the fragment is detached
				// here, only the rest of the update is skipped.
				if (getActivity() == null)
					return;
				if (url != null) {
					HeaderImgStore.saveLastLoginUserImgUrl(getActivity().getApplicationContext(), url);
					mCustomHeadView.getLeftImageView().setImageURI(Uri.parse(url));
				} else {
					mCustomHeadView.getLeftImageView().setImageURI(Uri.parse("res:///" + R.drawable.head_default));
				}

				mTableViewEnterpriseInfo.setLeftText(mUserInfo.companyInfo);

				AccountService accountService = (AccountService) ServiceManager
						.findServiceByInterface(AccountService.class.getName());
				AccountInfo accountInfo = accountService.getAccountInfo();
				// The enterprise row is only ever made visible here, for company accounts;
				// resetViewState is what hides it again.
				if (accountInfo != null && accountInfo.isCompanyAccount()) {
					mTableViewEnterpriseInfo.setVisibility(View.VISIBLE);
					mCustomHeadView.setBottomLineVisibility(View.VISIBLE);
				}
				if (mUserInfo.transfer) {
					mTableViewMibleTrans.setRightText("已开通");
				} else {
					mTableViewMibleTrans.setRightText("未开通");
				}

				// 用户是否被锁定
				mTableViewLockVsUnlock.setRightText(mUserInfo.accLockDesc);
				mTableViewRealName.setRightText(mUserInfo.realName);
				mTableViewIdCard.setRightText(mUserInfo.certNo);
				// Once data is present, the real-name and ID rows are display-only with no arrow.
				// resetViewState makes them clickable again and restores the arrow after logout.
				mTableViewRealName.setClickable(false);
				mTableViewRealName.setArrowImageVisibility(View.GONE);
				mTableViewIdCard.setClickable(false);
				mTableViewIdCard.setArrowImageVisibility(View.GONE);
				mTableViewPhone.setRightText(mUserInfo.mobile);
				if (StringUtils.isEmpty(mUserInfo.email)) {
					mTableViewEmail.setRightText("未绑定");
				} else {
					mTableViewEmail.setRightText(mUserInfo.email);
				}

				updateGuideView();
				return;
			} else {
				if (isLoadCache) {
					return;
				}
				SettingLog.w("UserInfoRequest->[result.resultCode]:" + result.resultCode + ";[result.resultDesc]:"
						+ result.resultDesc);
				alertMsg = result.resultView;
			}

		}
		toast(alertMsg, Toast.LENGTH_SHORT);
	}

	/**
	 * Joins the lines with newlines and no trailing newline. Example: ["a","b"] gives "a\nb". Null
	 * or an empty list gives "".
	 */
	private String concatListString(List<String> lines) {
		if (lines == null || lines.isEmpty()) return "";
		StringBuilder sb = new StringBuilder();
		for (String item : lines) {
			sb.append(item).append("\n");
		}
		// A non-empty list always leaves a trailing newline, which is removed here.
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/**
	 * Hides the managed rows first, then shows a set chosen in this order. With no data, it shows
	 * the default rows. With accStatus "4", it shows the failure guide. With "2", it shows the
	 * verifying guide. With showAmtManager set, it shows the full list, including lines manage.
	 * With accStatus "1", it shows the update guide. Otherwise it shows the default rows. Only the
	 * last two list cases reach the optional rows at the end.
	 */
	private void updateGuideView() {
		guide_view_container.removeAllViews();
		updateConfigEntryies();

		bind_phone_email_container.setVisibility(View.GONE);
		bind_card_alipay_container.setVisibility(View.GONE);
		mTableViewHelp.setVisibility(View.GONE);
		mTableViewScan.setVisibility(View.GONE);
		mTableViewBindAlipay.setVisibility(View.GONE);
		mTableViewLinesManage.setVisibility(View.GONE);
		mTableViewSecurityManage.setVisibility(View.GONE);
		mTableViewPhone.setVisibility(View.GONE);
		mTableViewEmail.setVisibility(View.GONE);
		mTableViewAbout.setVisibility(View.GONE);
		fragment_setting_tableview_manage_bank_card.setVisibility(View.GONE);
		fragment_setting_tableview_gongdan.setVisibility(View.GONE);

		// The title-bar button is wired to the about page but hidden here. Only the guide branches
		// make it visible, because they replace the row list.
		mTitleBar.setGenericButtonText("关于");
		mTitleBar.setGenericButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingJumpHelper.startActivity(getActivity(), null, AboutActivity.class);
			}
		});
		mTitleBar.setGenericButtonVisiable(false);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// This branch returns early, so the config container keeps whatever visibility
		// updateConfigEntryies just gave it.
		if (mUserInfo == null) {
			bind_phone_email_container.setVisibility(View.VISIBLE);
			bind_card_alipay_container.setVisibility(View.VISIBLE);
			mTableViewPhone.setVisibility(View.VISIBLE);
			mTableViewEmail.setVisibility(View.VISIBLE);
			mTableViewBindAlipay.setVisibility(View.VISIBLE);
			mTableViewSecurityManage.setVisibility(View.VISIBLE);
			mTableViewAbout.setVisibility(View.VISIBLE);
			mTableViewHelp.setVisibility(View.VISIBLE);
			mTableViewScan.setVisibility(View.VISIBLE);
			return;
		} else if ("4".equals(mUserInfo.accStatus)) {
			mTitleBar.setGenericButtonVisiable(true);
			VerifyFailedGuideView view = new VerifyFailedGuideView(getActivity());
			view.setReason(concatListString(mUserInfo.failReasons));
			view.setVerifyInfo(mUserInfo.needCertifyCert, mUserInfo.failCerts, mUserInfo.failNoCert);
			view.setText("全部银行服务");
			guide_view_container.addView(view, layoutParams);
			config_entries_container.setVisibility(View.GONE);
			return;
		} else if ("2".equals(mUserInfo.accStatus)) {
			mTitleBar.setGenericButtonVisiable(true);
			VerifyingGuideView view = new VerifyingGuideView(getActivity());
			view.setText(mUserInfo.expectedCertificatedDate);
			guide_view_container.addView(view, layoutParams);
			config_entries_container.setVisibility(View.GONE);
			return;
		}
		// showAmtManager is checked before accStatus "1", so an account with status "1" and
		// showAmtManager true gets the full list instead of the update guide.
		if (mUserInfo.showAmtManager) {
			bind_phone_email_container.setVisibility(View.VISIBLE);
			bind_card_alipay_container.setVisibility(View.VISIBLE);
			mTableViewPhone.setVisibility(View.VISIBLE);
			mTableViewEmail.setVisibility(View.VISIBLE);
			mTableViewBindAlipay.setVisibility(View.VISIBLE);
			mTableViewLinesManage.setVisibility(View.VISIBLE);
			mTableViewSecurityManage.setVisibility(View.VISIBLE);
			mTableViewHelp.setVisibility(View.VISIBLE);
			mTableViewScan.setVisibility(View.VISIBLE);
			mTableViewAbout.setVisibility(View.VISIBLE);
			mTitleBar.setGenericButtonVisiable(false);
		} else if ("1".equals(mUserInfo.accStatus)) {
			mTableViewAbout.setVisibility(View.GONE);
			mTitleBar.setGenericButtonVisiable(true);
			UpdateGuideView view = new UpdateGuideView(getActivity());
			view.setTitle("设置");
			view.setNeedVerify(true);
			guide_view_container.addView(view, layoutParams);
			config_entries_container.setVisibility(View.GONE);
			return;
		} else {
			bind_phone_email_container.setVisibility(View.VISIBLE);
			bind_card_alipay_container.setVisibility(View.VISIBLE);
			mTableViewPhone.setVisibility(View.VISIBLE);
			mTableViewEmail.setVisibility(View.VISIBLE);
			mTableViewSecurityManage.setVisibility(View.VISIBLE);
			mTableViewBindAlipay.setVisibility(View.VISIBLE);
			mTableViewHelp.setVisibility(View.VISIBLE);
			mTableViewAbout.setVisibility(View.VISIBLE);
			mTableViewScan.setVisibility(View.VISIBLE);
		}
		// The risk row is not hidden at the top of this method. Its visibility is set here or by
		// resetViewState.
		if (mUserInfo.showRishEvaluation) {
			fragment_setting_tableview_fengxian_pingche.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mUserInfo.rishEvaluation)) {
				fragment_setting_tableview_fengxian_pingche.setRightText(mUserInfo.rishEvaluation);
			}
		} else {
			fragment_setting_tableview_fengxian_pingche.setVisibility(View.GONE);
		}
		if (mUserInfo.showCardNoManager) {
			fragment_setting_tableview_manage_bank_card.setVisibility(View.VISIBLE);
		} else {
			fragment_setting_tableview_manage_bank_card.setVisibility(View.GONE);
		}
		// The work-order row also needs the guide container to be empty.
		if (mUserInfo.showWorkTicket && guide_view_container.getChildCount() == 0) {
			fragment_setting_tableview_gongdan.setVisibility(View.VISIBLE);	
		}else {
			fragment_setting_tableview_gongdan.setVisibility(View.GONE);	
		}
		if(config_entries_container.getChildCount()>0){
			config_entries_container.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Joins descs and failCodes with commas and puts them, with the status and title, into a
	 * lock-page query string, then logs it. Example: descs ["x","y"] gives descList=x,y. A null
	 * title or status becomes an empty string, and a null response does nothing.
	 */
	private void toAccountLockPage(StatusResponse response) {
		if (response == null) {
			return;
		}
		String title = response.title;
		String status = response.type;
		List<String> descList = response.descs;
		List<String> errorCodes = response.failCodes;
		StringBuilder sb = new StringBuilder();
		if (descList != null) {
			for (int i = 0; i < descList.size(); i++) {
				sb.append(descList.get(i));
				if (i < descList.size() - 1) {
					sb.append(",");
				}
			}
		}
		StringBuilder sbErrorCode = new StringBuilder();
		if (errorCodes != null) {
			for (int i = 0; i < errorCodes.size(); i++) {
				sbErrorCode.append(errorCodes.get(i));
				if (i < errorCodes.size() - 1) {
					sbErrorCode.append(",");
				}
			}
		}
		String target = "mybank://account/lockVsUnlockAccount" + "?status=" + (status == null ? "" : status) + "&title="
				+ (title == null ? "" : title) + "&errorList=" + sbErrorCode.toString() + "&descList="
				+ sb.toString();
		SettingLog.d("Get account lock status -> url:" + target);
	}

	// 以下为点击item的事件
	protected void gotoUserInfo() {
		// The current head image URL, or "" when none has loaded, is passed under the extra key.
		// The intent goes to LoginServiceUtils.authWithAccountStatus instead of being started
		// directly.
		trackClick("setting_icon_click");

		Intent intent = new Intent(getActivity(), ChangeImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("com.norriria.android.phone.customer.setting.ui.ChangeImageActivity.intent.key.image.url",
				mUserInfo == null || mUserInfo.headImageUrl == null ? "" : mUserInfo.headImageUrl);
		intent.putExtras(bundle);
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, intent);
	}

	protected void pwdManage() {
		Intent intent = new Intent(getActivity(), PwdManageActivity.class);
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, intent);
	}

	/**
	 * Clicks are logged under two points: one through the local trackClick helper and one through
	 * UserTrack directly.
	 */
	protected void securityManage() {
		trackClick("setting_security_click");
		Intent intent = new Intent(getActivity(), SecurityManageActivity.class);
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, intent);
		UserTrack.trackClick("setup_list_Safeguard_clk");
	}

	/**
	 * Acts only when logged out. After data loads, updateUI makes this row non-clickable.
	 */
	protected void idcard() {
		if (!hasLogin()) {
			login();
		}
	}

	protected void realName() {
		if (!hasLogin()) {
			login();
		}
	}

	/**
	 * Opens, in the in-app web view, the URL that FeedbackLauncher builds for this activity.
	 */
	protected void feedback() {
		AppUtils.toH5(getActivity(), FeedbackLauncher.getFeedbackUrl(getActivity()));
	}

	/**
	 * The bank-card list scheme goes through the account-status check instead of being opened
	 * directly.
	 */
	public void clickManageBankCard() {
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, "mybank://account/bindBankCardList");
		UserTrack.trackClick("setup_list_manage_bankcard_clk");
	}

	protected void linesManage() {
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, "mybank://trans/transLimit");

	}

	protected void gotoHelp() {
		// Navigates from mContext, while most other rows use getActivity().
		Nav.from(mContext).toUri(Uri.parse("mybank://servicehall/index?tab=help&showTab=false"));
		UserTrack.trackClick("setup_list_service_clk");
	}

	protected void gotoScan() {
		Nav.from(mContext).toUri(Uri.parse("mybank://scancode/index"));
		UserTrack.trackClick("setup_list_scan_clk");
	}

	/**
	 * When logged in, the request is made through the base class. The reply comes back in
	 * onDataSuccess under REQUEST_CODE_QUERY_LOCK_STATUS.
	 */
	protected void accountLockVsUnlock() {
		if (hasLogin()) {
			requestData(REQUEST_CODE_QUERY_LOCK_STATUS, StatusManagerFacade.class, "getAccountStatus");
		} else {
			LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class
					.getName());
			loginService.login(getActivity(), null);
		}
	}

	/**
	 * Logged under both the local trackClick point and a UserTrack point.
	 */
	protected void bindAlipay() {
		trackClick("setting_alipay_click");
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, "mybank://account/manageAlipayAccount");
		UserTrack.trackClick("setup_list_manage_alipay_clk");
	}

	protected void phoneNumberTrans() {
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, "mybank://trans/openTransMobile");
	}

	protected void about() {
		SettingJumpHelper.startActivity(getActivity(), null, AboutActivity.class);

	}

	private void test() {
		Intent intent = new Intent();
		intent.setClassName(getContext(), "com.norriria.android.account.activity.TestActivity");
		startActivity(intent);

	}

	/**
	 * Opens a help page in the web container through a nav URI; it does not use mUserInfo.
	 */
	protected void bindPhone() {

		UserTrack.trackClick("setup_list_Boundphone_clk");

		Nav.from(getActivity()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", "https://help.example/hall/product.htm?productBuryId=rhxgbdsj"));
	}

	/**
	 * When data has loaded, the known email is passed with requestEmail false. Otherwise only
	 * requestEmail true is passed, so the target screen knows no email was given.
	 */
	protected void bindEmail() {
		trackClick("setup_list_Boundemail_clk");
		Bundle bundle = new Bundle();
		if (mUserInfo != null) {
			bundle.putString("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email",
					mUserInfo.email);
			bundle.putBoolean("requestEmail", false);
		} else {
			bundle.putBoolean("requestEmail", true);
		}
		Intent intent = new Intent(getActivity(), EmailManageActivity.class);
		intent.putExtras(bundle);
		LoginServiceUtils.authWithAccountStatus(mAlertHelper, intent);
	}

	/**
	 * Passes null as the second argument, as accountLockVsUnlock does.
	 */
	private void login() {
		LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
		loginService.login(getActivity(), null);
	}

	protected void onClickFengxianPingChe() {
		Uri uri = Uri.parse("mybank://h5app/offline?appId=20000213");
		Nav.from(getActivity()).toUri(uri);

		// The assessment result may change, so the next onReturn fetches user info again.
		mNeedUpdateUserInfo = true;

		trackClick("setup_list_risktest_clk");
	}

	/**
	 * Asks for confirmation first; Cancel does nothing. On confirm, the button is disabled and
	 * mUserInfo is cleared. The role id is read before logout so the background unbind can still
	 * use it. The push unbind then runs on a worker thread while a progress dialog covers the
	 * logout. hasLogin enables the button again on the next logged-in check.
	 */
	protected void logout() {
		trackClick("setup_list_Signout_clk");
		alert("", getResources().getString(R.string.setting_text_logout_tip),
				getResources().getString(R.string.setting_common_text_confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SettingFragment.this.trackClick("setting_exit_ok_click");
						mButton.setEnabled(false);
						mUserInfo = null;

						AccountService accountService = (AccountService) ServiceManager
								.findServiceByInterface(AccountService.class.getName());
						AccountInfo accountInfo = accountService.getAccountInfo();
						final String mRoleId_temp;
						if (accountInfo != null) {
							mRoleId_temp = accountInfo.getRoleId();
						} else {
							mRoleId_temp = null;
						}

						AsyncTask.execute(new Runnable() {
							@Override
							public void run() {
								unbindPushInfo(mRoleId_temp);
							}
						});
						LoginService loginService = (LoginService) ServiceManager
								.findServiceByInterface(LoginService.class.getName());
						mAlertHelper.showProgressDialog("");
						loginService.logout(new LoginService.LoginOutCallback() {

							@Override
							public void onLoginOut() {
								// Posting through mButton runs the delayed step on the UI thread,
								// one second after the logout callback.
								mButton.postDelayed(new Runnable() {
									@Override
									public void run() {
										mAlertHelper.dismissProgressDialog();
										Nav.from(getActivity()).toUri(
												NavUri.scheme("mybank").host("home").path("/index"));

									}
								}, 1000);
							}

						});
					}
				}, getResources().getString(R.string.setting_common_text_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}

	/**
	 * Fills a PushRequest from device info, app info, the stored push token and the network type,
	 * and sets roleId only when it is non-null. It runs on a worker thread, and any exception is
	 * logged and dropped, so logout goes on either way.
	 */
	protected void unbindPushInfo(String roleId) {
		try {
			RpcService mRpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
			PushInfoFacade pushInfoFacade = mRpcService.getRpcProxy(PushInfoFacade.class);
			PushRequest pushRequest = new PushRequest();
			DeviceInfo deviceInfo = DeviceInfo.getInstance();
			AppInfo appInfo = AppInfo.getInstance();
			pushRequest.appVersion = appInfo.getmProductVersion();
			pushRequest.channel = appInfo.getmChannels();
			pushRequest.deviceId = deviceInfo.getmDid();
			pushRequest.deviceModel = deviceInfo.getmMobileModel();
			pushRequest.deviceToken = getToken();
			pushRequest.imei = deviceInfo.getImei();
			pushRequest.imsi = deviceInfo.getImsi();
			pushRequest.netType = getNetworkState();
			pushRequest.osType = "android";
			pushRequest.osVersion = deviceInfo.getOsVersion();
			pushRequest.pushCoreType = "cloudPushCore";
			if (roleId != null) {
				pushRequest.roleId = roleId;
			}
			CommonResult result = pushInfoFacade.unBindPushInfo(pushRequest);
			if (result != null) {
				SettingLog.i("onRegister: bindDeviceInfo, result.success:" + result.success
						+ ";result.resultView:" + result.resultView);
			}
		} catch (Exception e) {
			SettingLog.w("onRegitster:bind device info failed, e.getMessage():" + e.getMessage());
		}
	}

	/**
	 * Removes the receiver that init registered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterBroadcastReceiver();
	}

	/**
	 * Safe to call repeatedly, because the field is set to null after the first unregister.
	 */
	private void unregisterBroadcastReceiver() {
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Unregisters any earlier receiver first, so running init again does not leave two receivers
	 * listening for the same seven actions.
	 */
	private void registerBroadcastReceiver() {
		unregisterBroadcastReceiver();
		mReceiver = new StatusChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.norriria.login.ACTION_ACCOUNT_CHANGED");
		filter.addAction("com.norriria.android.phone.common.constant.ACTION_MOBILE_TRANS_OPEN_STATUS_CHANGED");
		filter.addAction("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
		filter.addAction("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED");
		filter.addAction("com.norriria.android.phone.common.constant.ACTION_COMPANY_INFO_UPDATE_STATUS_CHANGED");
		filter.addAction("com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED");
		filter.addAction("PROMOTION_ACCOUNT_LEVEL_SUCCESS");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, filter);
	}

	/**
	 * Logged in means account info with a non-empty role id and a non-empty session id. It also
	 * changes state: when logged out, it resets the views, hides the button and clears mUserInfo.
	 * When logged in, it enables the button and shows it if the preference allows.
	 */
	private boolean hasLogin() {
		AccountService accountService = (AccountService) ServiceManager.findServiceByInterface(AccountService.class
				.getName());
		AccountInfo accountInfo = accountService.getAccountInfo();
		if (accountInfo == null || StringUtils.isEmpty(accountInfo.getRoleId())
				|| StringUtils.isEmpty(accountInfo.getSessionId())) {
			// Skips the view reset when the views have not been looked up yet.
			if (mCustomHeadView != null) {
				resetViewState();
				mButton.setVisibility(View.GONE);
			}
			mUserInfo = null;
			return false;
		} else {
			if (showLogoutButton()) {
				mButton.setVisibility(View.VISIBLE);
			}
			mButton.setEnabled(true);
			return true;
		}
	}

	/**
	 * Ignores broadcasts while the fragment is not added. An account change either clears the
	 * screen after one second or records the new role and fetches. The other six actions fetch
	 * again, but only if hasLogin passes.
	 */
	private class StatusChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SettingFragment.this.isAdded()) {
				if (intent != null) {
					if ("com.norriria.login.ACTION_ACCOUNT_CHANGED".equals(intent.getAction())) {
						AccountService accountService = (AccountService) ServiceManager
								.findServiceByInterface(AccountService.class.getName());
						AccountInfo accountInfo = accountService.getAccountInfo();
						if (accountInfo == null || StringUtils.isEmpty(accountInfo.getRoleId())
								|| StringUtils.isEmpty(accountInfo.getSessionId())) {
							// The reset is delayed by one second and posted through the title bar,
							// so it runs on the UI thread.
							mTitleBar.postDelayed(new Runnable() {
								@Override
								public void run() {
									mCurrentRoleId = null;
									mUserInfo = null;
									if (mCustomHeadView != null) {
										resetViewState();
									}
									updateGuideView();
								}
							}, 1000);
						} else {
							mTitleBar.startProgressBar();
							mCurrentRoleId = accountInfo.getRoleId();
							AsyncTask.execute(new Runnable() {
								@Override
								public void run() {
									getUserInfoFromServer(false);
								}
							});
						}
					} else if ("com.norriria.android.phone.common.constant.ACTION_MOBILE_TRANS_OPEN_STATUS_CHANGED".equals(intent.getAction())
							|| "com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED".equals(intent.getAction())
							|| "com.norriria.android.phone.common.constant.ACTION_COMPANY_INFO_UPDATE_STATUS_CHANGED".equals(intent.getAction())
							|| "com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED".equals(intent.getAction())
							|| "com.norriria.android.phone.common.constant.ACTION_BIND_EMIAL_STATUS_CHANGED".equals(intent.getAction())
							|| "PROMOTION_ACCOUNT_LEVEL_SUCCESS".equals(intent.getAction())) {
						if (hasLogin()) {
							AsyncTask.execute(new Runnable() {
								@Override
								public void run() {
									getUserInfoFromServer(false);
								}
							});
						}
					}
				}
			}
		}
	}

	protected void gotoEnterpriseInfo() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Returns the header and rows to the logged-out look. It clears the texts, restores the
	 * default avatar, hides the enterprise and risk rows, and makes rows clickable again with
	 * their arrows, undoing what updateUI turned off. Row visibility is left to updateGuideView.
	 */
	private void resetViewState() {
		mCustomHeadView.setLeftText("请登录");
		fragment_setting_tableview_fengxian_pingche.setVisibility(View.GONE);
		mTableViewEnterpriseInfo.setVisibility(View.GONE);
		mTableViewEnterpriseInfo.setLeftText("");
		mTableViewLockVsUnlock.setRightText("");
		mCustomHeadView.setLeftImage(getActivity().getResources().getDrawable(R.drawable.head_default));
		mCustomHeadView.setBottomLineVisibility(View.GONE);
		mTableViewMibleTrans.setRightText("");
		mTableViewRealName.setRightText("");
		mTableViewIdCard.setRightText("");
		mTableViewPhone.setRightText("");
		mTableViewEmail.setRightText("");
		mCustomHeadView.setEnabled(true);
		mCustomHeadView.setArrowImageVisibility(View.VISIBLE);
		mTableViewPhone.setClickable(true);
		mTableViewSecurityManage.setClickable(true);
		mTableViewEmail.setClickable(true);
		mTableViewBindAlipay.setClickable(true);
		mTableViewRealName.setClickable(true);
		mTableViewIdCard.setClickable(true);
		mTableViewPhone.setClickable(true);
		mTableViewPhone.setArrowImageVisibility(View.VISIBLE);
		mTableViewEmail.setArrowImageVisibility(View.VISIBLE);
		mTableViewSecurityManage.setArrowImageVisibility(View.VISIBLE);
		mTableViewBindAlipay.setArrowImageVisibility(View.VISIBLE);
		mTableViewRealName.setArrowImageVisibility(View.VISIBLE);
		mTableViewIdCard.setArrowImageVisibility(View.VISIBLE);
	}

	// -----------------以下是获取PushInfo所用

	private String getNetworkState() {
		// Maps the NetworkUtils type to the string sent in PushRequest. The 3G constant maps to
		// "3g-4g", and any type not listed gives "".
		String state = "";
		int cellnetwork = NetworkUtils.getNetType(getActivity().getApplicationContext());
		if (cellnetwork == NetworkUtils.NETWORK_TYPE_2G) {
			state = "2g";
		} else if (cellnetwork == NetworkUtils.NETWORK_TYPE_3G) {
			state = "3g-4g";
		} else if (cellnetwork == NetworkUtils.NETWORK_TYPE_WIFI) {
			state = "wifi";
		} else if (cellnetwork == NetworkUtils.NETWORK_TYPE_LTE) {
			state = "lte";
		} else if (cellnetwork == NetworkUtils.NETWORK_TYPE_INVALID) {
			state = "invalid";
		}
		return state;
	}

	/**
	 * Returns the stored push token, or "" when none is stored.
	 */
	private String getToken() {
		return SharePreferenceUtils.getDataFromSharePreference(getContext(),
				"com.norriria.android.phone.service", "pushToken", "");
	}

	/**
	 * Defaults to "true" when the key is unset, so the button shows unless the stored value is
	 * something other than "true".
	 */
	private boolean showLogoutButton() {
		return "true".equals(SharePreferenceUtils.getDataFromSharePreference(getContext(),
				"com.norriria.android.phone.customer", "showLogoutButton", "true"));
	}

	/**
	 * Writes "true" or "false" through String.valueOf, the same key and file that showLogoutButton
	 * reads.
	 */
	private void storeLogoutButtonStatus(boolean show) {
		SharePreferenceUtils.writeDataToSharePreference(getContext(), "com.norriria.android.phone.customer",
				"showLogoutButton", String.valueOf(show));
	}

	private void trackClick(String aPoint) {
		UserTrack.trackClick(aPoint);
	}

	/**
	 * Reads a JSON array from config. Each object gives a row label under "name", a target under
	 * "scheme" and an optional "showBetaFlag". Example:
	 * [{"name":"X","scheme":"s","showBetaFlag":true}] gives one row labelled X with the beta
	 * image. An empty config, an empty array or a parse error hides the container.
	 */
	private void updateConfigEntryies() {
		ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class
				.getName());
		String json = configService.getConfig("settings_extend_item_config");
		if (TextUtils.isEmpty(json)) {
			config_entries_container.setVisibility(View.GONE);
			return;
		}
		try {
			JSONArray jsonArray = JSON.parseArray(json);
			if (jsonArray != null && jsonArray.size() != 0) {
				config_entries_container.removeAllViews();
				for (int i = 0; i < jsonArray.size(); ++i) {
					JSONObject object = jsonArray.getJSONObject(i);
					// The scheme is captured per row, and a row with an empty scheme does nothing
					// when tapped.
					final String scheme = object.getString("scheme");
					MYTableView configEntry = new MYTableView(getActivity());
					configEntry.setLeftText(object.getString("name"));
					configEntry.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (TextUtils.isEmpty(scheme)) {
								return;
							}
							Nav.from(getActivity()).toUri(scheme);
						}
					});
					// getBooleanValue returns false for a missing key, so the beta image appears
					// only when the flag is present and true.
					if (object.getBooleanValue("showBetaFlag")) {
						configEntry.setLeftTextImageViewUri(Uri.parse("res://com.norriria.android.phone/"
								+ R.drawable.setting_beta_flag));
					}
					config_entries_container.addView(configEntry);
				}
				config_entries_container.setVisibility(View.VISIBLE);
			} else {
				config_entries_container.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			config_entries_container.setVisibility(View.GONE);
		}
	}
}
