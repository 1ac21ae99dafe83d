/*
 * Shows the notice that the sign-in method was upgraded and offers Alipay sign-in. The boolean
 * "white" intent extra selects the variant: it picks the tracking page ids and click event names,
 * the help page URL, and whether the later button is shown. The main button hands off to
 * AlipayLoginUtils. The later button sends LoginActivity.ACTION_START_MYBANK_LOGIN through
 * LocalBroadcastManager and closes the page.
 */
package com.norriria.android.account.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.norriria.android.account.R;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.customer.account.login.utils.AlipayLoginUtils;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.android.phone.customer.account.login.ui.LoginActivity;

public class AlipayPreLoginActivity extends CustomActivity {
	private boolean mIsWhite;
	private String mName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_pre_login);// 设置页面
		initData();
		initView();
	}

	@Override
	protected void initData() {
		// Because mName is set to a non-empty value here, initTitle always uses the prefixed form
		// of the title.
		mName = "你好";
		mIsWhite = getIntent().getBooleanExtra("white", false);
		// The page id chosen here must match the one closed in onDestroy for the same variant.
		if(mIsWhite){
			TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b2447", this);
			UserTrack.openPage("page_register_mybank_whitelist");
		} else {
			TrackIntegrator.getInstance().logPageStartWithSpmId("a93.b2448", this);
			UserTrack.openPage("page_register_mybank");
		}
	}

	@Override
	protected void initView() {
		initTitleBar();
		initTitle();
		if(mIsWhite){
			// Only the white variant reveals the later button, which is wired to onLater.
			findViewById(R.id.later).setVisibility(View.VISIBLE);
		}
	}

	private void initTitleBar() {
		MYTitleBar titleBar = (MYTitleBar) findViewById(R.id.titleBar);
		titleBar.getGenericButton().setVisibility(View.VISIBLE);
		titleBar.setGenericButtonIconResource(R.drawable.title_bar_blue_help);
		titleBar.setGenericButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url;
				String track;
				// Each variant has its own help page and click event.
				if(mIsWhite){
					url = "https://help.app.example/hall/product.htm?productBuryId=dlfssjxgwt";
					track = "register_mybank_whitelist_help_clk";
				} else {
					url = "https://help.app.example/hall/product.htm?productBuryId=dlfssjcjwt";
					track = "register_mybank_help_clk";
				}
				UserTrack.trackClick(track);
				Nav.from(view.getContext()).toUri(
				    NavUri.scheme("mybank").host("h5container").path("index")
				        .param("url", url));
			}
		});

		// The back button is tracked per variant before the page closes.
		titleBar.setBackButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String track;
				if(mIsWhite){
					track = "register_mybank_whitelist_close_clk";
				} else {
					track = "register_mybank_close_clk";
				}
				UserTrack.trackClick(track);
				AlipayPreLoginActivity.this.finish();
			}
		});
	}

	private void initTitle() {
		TextView nameTextView = (TextView) findViewById(R.id.name);
		String text;;
		if (TextUtils.isEmpty(mName)) {
			text = "登录方式升级了";
		} else {
			text = mName + "，登录方式升级了";
		}
		SpannableString ss = new SpannableString(text);
		// 设置“升级了”颜色
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3199FC")), text.length() - 3, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		nameTextView.setText(ss);
	}

	public void onClick(View view) {
		// Passes this activity both as context and as the second argument, with the error handler
		// inherited from CustomActivity.
		AlipayLoginUtils.doAlipayLogin(this, this, mDefaultOnError);
		String track;
		if(mIsWhite){
			track = "register_mybank_whitelist_alipay_clk";
		} else {
			track = "register_mybank_alipay_clk";
		}
		UserTrack.trackClick(track);
	}

	public void onLater(View view) {
		// LocalBroadcastManager only reaches receivers registered in this app process.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getBaseContext());
		Intent refreshIntent = new Intent(LoginActivity.ACTION_START_MYBANK_LOGIN);
		localBroadcastManager.sendBroadcast(refreshIntent);

		finish();
		UserTrack.trackClick("register_mybank_whitelist_nexttime_clk");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the same page id that initData opened for this variant.
		if(mIsWhite){
			TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b2447", this, "MYBANKAPP",
					null);
		} else {
			TrackIntegrator.getInstance().logPageEndWithSpmId("a93.b2448", this, "MYBANKAPP",
					null);
		}

	}
}
