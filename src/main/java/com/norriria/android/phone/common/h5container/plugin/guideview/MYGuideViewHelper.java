/*
 * Overlays a guide panel on an H5 page and switches it between five guide views: a flow tip, an
 * unlogin prompt, an upgrade prompt, a verifying notice and a verify-failed notice. showWindow
 * must run first, because it inflates the panel, caches the child views in fields and attaches the
 * panel under the title bar. setGuide and showGuide use those fields without null checks. For the
 * verifying and failed types, showGuide also sends a certify-progress RPC whose reply picks the
 * final view, falling back to the flow tip on errors. close detaches the panel.
 */
package com.norriria.android.phone.common.h5container.plugin.guideview;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.component.custom.IRequest;
import com.norriria.android.phone.common.component.custom.IRequestCallback;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.component.guide.UnloginGuideView;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.common.component.guide.VerifyFailedGuideView;
import com.norriria.android.phone.common.component.guide.VerifyingGuideView;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.result.CertifyProgressQueryResultV4;
import com.norriria.bkmportal.service.gw.CertifyProgressQueryFacadeV4;
import com.norriria.mobile.commonui.widget.MYFlowTipView;

public class MYGuideViewHelper
{
	/**
	 * Shared request object; queryCertifyProgress sets its callback before each certify-progress
	 * request.
	 */
	protected IRequest mRequest = new Request();
	/**
	 * Created for each certify query from the verify-failed view's context; shows a progress
	 * dialog while the request runs.
	 */
	protected DialogHelper mHelper;
	
	private MYFlowTipView             mFlowTipView;
	private UnloginGuideView          mUnloginView;
	private UpdateGuideView           mUpdateView;
	private VerifyFailedGuideView     mVerifyFailedView;
	private VerifyingGuideView        mVerifyingView;
	
	/**
	 * Root of the inflated guide layout. It stays null until showWindow runs, and close and
	 * getResId check it to see whether the panel exists.
	 */
	private View                      mContentView;
	
	/**
	 * Request code passed to requestData; onDataSuccess acts only on replies that carry it.
	 */
	private static final int REQUEST_CODE_QUEST_CERTIFY_PROGRESS = 2;
	/**
	 * Broadcast action chosen by the upgrade-level guide; stays null until that guide type has
	 * been shown, and is read through getCallbackBroadCast.
	 */
	private String mCallbackBroadCast = null;
	
	private static final String COMMON_DIR = "/common/";
	
	/**
	 * Reads the transfer-in or transfer-out help URL from ConfigService, depending on transferut.
	 * An empty value or the literal string "null" falls back to a fixed, already URL-encoded
	 * default for that direction.
	 */
	public static String getTransHelpPage(Context context, boolean transferut){
		ConfigService cs = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
		String pageurl = cs.getConfig(transferut?"trans_in_help_url":"trans_out_help_url");
		if(TextUtils.isEmpty(pageurl) || "null".equals(pageurl)){// 拉不到默认
			if(transferut){
				pageurl = "https%3a%2f%2fhelp.bank.example%2fhall%2fknowledgeDetail.htm%3fknowledgeId%3d194";
			} else {
			    pageurl = "https%3a%2f%2fhelp.bank.example%2fhall%2fknowledgeDetail.htm%3fknowledgeId%3d193";
			}
		}
		return pageurl;
	}
	
	public void close(H5Page h5Page)
	{
		// No panel was inflated, so there is nothing to remove.
		if(mContentView == null){
			return ;
		}
		RelativeLayout  parent = (RelativeLayout)h5Page.getRootView();
		parent.removeView(mContentView);
	}
	
	private void addViewToH5Activity(H5Page h5Page)
	{
		// Assumes the page root is a RelativeLayout that contains the title bar; the panel fills
		// the rest of the root below it, so the title bar stays visible.
		RelativeLayout  parent = (RelativeLayout)h5Page.getRootView();
		View titleView = parent.findViewById(R.id.titlebar_kenel);
		
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rParams.addRule(RelativeLayout.BELOW, titleView.getId());
		
		parent.addView(mContentView, rParams);
	}
	
	public void showWindow(H5Page h5Page, Activity activity, final MYGuideViewListener listener)
	{
		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated with no parent so that addViewToH5Activity can attach it with its own
		// RelativeLayout params.
		mContentView = inflater.inflate(R.layout.my_h5_layout_guide_view, null);
		if(mContentView == null){
			return ;
		}
		
		// setGuide toggles these cached references; a later showWindow call replaces them with the
		// views of the new inflation.
		mFlowTipView = (MYFlowTipView)mContentView.findViewById(R.id.h5_empty_view);
		mUnloginView = (UnloginGuideView)mContentView.findViewById(R.id.h5_guide_unlogin);
		mUpdateView = (UpdateGuideView)mContentView.findViewById(R.id.h5_guide_update);
		mVerifyFailedView = (VerifyFailedGuideView)mContentView.findViewById(R.id.h5_guide_verifyfailed);
		mVerifyingView = (VerifyingGuideView)mContentView.findViewById(R.id.h5_guide_verifying);

		addViewToH5Activity(h5Page);
	}

	/**
	 * Maps a path under /common/ to a drawable resource id by stripping the prefix and the last
	 * extension, so "/common/icon_a.png" looks up drawable "icon_a". Returns 0 for empty input, a
	 * missing panel, a path outside /common/ or a name with no matching drawable, which lets
	 * setGuide fall back to a default icon.
	 */
	private int getResId(String fullUrl) {
		int resId = 0;
		if (TextUtils.isEmpty(fullUrl) || mContentView == null) {
			return resId;
		}

		Context context = mContentView.getContext();
		if (fullUrl != null && fullUrl.startsWith(COMMON_DIR)) {
			String resName = fullUrl.substring(COMMON_DIR.length());
			// lastIndexOf strips only the final extension, so "a.b.png" becomes "a.b".
			int extInd = resName.lastIndexOf(".");
			if (extInd >= 0) {
				resName = resName.substring(0, extInd);
			}

			// getIdentifier returns 0 when no drawable has that name, which is the case logged
			// below.
			resId = context.getResources().getIdentifier(resName, "drawable",
					context.getPackageName());
			if(resId > 0){
				return resId;
			}else{
				Log.i("H5CacheFileManager", "getStreamFormDrawable null: " + resName);
			}
		}

		return resId;
	}
	
	/**
	 * Turns a certify-progress reply into a guide. No certifyView shows the flow tip, and status
	 * "1" shows the unlogin view. Statuses "2" and "3" show the verifying view with the expected
	 * date or the description as its text, and "4" shows the failed view with reasons and
	 * certificate info. Any other status leaves the guide that showGuide already set.
	 */
	private void updateAccountCertStatus(CertifyProgressQueryResultV4 r)
	{
		CertifyView  certifyView = r.certifyView;
		if( certifyView == null ){
			setGuide(MY_H5_GUIDE_TYPE_FLOWTIP);
			return ;
		}
		String certifyStatus = certifyView.certifyStatus;

		if( "1".equals(certifyStatus)){
			setGuide(MY_H5_GUIDE_TYPE_UNLOGIN);
			
		}else if("2".equals(certifyStatus)){
			setGuide(MY_H5_GUIDE_TYPE_VERIFYING);
			// Without a date, the verifying view keeps whatever text it already had.
			if(TextUtils.isEmpty(certifyView.expectedCertificatedDate)){
				return;
			}
			mVerifyingView.setText(certifyView.expectedCertificatedDate);
		}else if("3".equals(certifyStatus)){
			setGuide(MY_H5_GUIDE_TYPE_VERIFYING);
			if(TextUtils.isEmpty(certifyView.desc)){
				return;
			}
			mVerifyingView.setText(certifyView.desc);
		}else if("4".equals(certifyStatus)){
			setGuide(MY_H5_GUIDE_TYPE_VERIFYFAILED);
			
			// Each reason is followed by a newline, so reasons ["a","b"] give "a\nb\n", and no
			// reasons give an empty string.
			StringBuilder reason = new StringBuilder("");

			if(r.certifyView!=null && 
				r.certifyView.failReasons != null &&
				r.certifyView.failReasons.size()>0){
				
				for(String s: r.certifyView.failReasons){
					reason.append(s);
					reason.append("\n");
				}
			}
			mVerifyFailedView.setReason(reason.toString());
			mVerifyFailedView.setVerifyInfo(certifyView.needCertifyCert, r.certifyView.failCerts, r.certifyView.failNoCert);
			
		}
	}
	
	
	/**
	 * Returns early unless showWindow has run, since it needs the failed view's context, which is
	 * cast to Activity for the progress dialog. The callback shows the dialog on begin and hides
	 * it on end. A successful reply with the matching request code goes to
	 * updateAccountCertStatus, and a data error or RPC exception drops back to the flow tip.
	 */
	private void queryCertifyProgress(){
		if(mVerifyFailedView == null){
			return ;
		}
		
		mHelper = new DialogHelper((Activity)mVerifyFailedView.getContext());
		mRequest.setCallback(new IRequestCallback() {
			
			@Override
			public void onRequestEnd(int requestCode) {
				if(mHelper != null){
					mHelper.dismissProgressDialog();
				}
			}
			
			@Override
			public void onRequestBegin(int requestCode) {
				if(mHelper != null){
					mHelper.showProgressDialog("");
				}
			}
			
			@Override
			public void onDataSuccess(int requestCode, Object result) {
				if(REQUEST_CODE_QUEST_CERTIFY_PROGRESS == requestCode){
					CertifyProgressQueryResultV4 r = (CertifyProgressQueryResultV4)result;
					updateAccountCertStatus(r);
				}
			}
			
			@Override
			public void onDataError(int requestCode, Object result) {
				setGuide(MY_H5_GUIDE_TYPE_FLOWTIP);
			}
			
			// Intermediate data is ignored; only onDataSuccess changes the guide.
			@Override
			public void onDataArrival(int requestCode, Object result) {
				
			}
			
			@Override
			public void onRpcException(int requestCode, RpcException rpce) {
				setGuide(MY_H5_GUIDE_TYPE_FLOWTIP);
			}
		});
		mRequest.requestData(REQUEST_CODE_QUEST_CERTIFY_PROGRESS,
								CertifyProgressQueryFacadeV4.class, "queryCertifyProgress");
	}
	
	 /**
	  * Guide type codes accepted by setGuide and showGuide; any other value leaves all five views
	  * hidden.
	  */
	 private static final int MY_H5_GUIDE_TYPE_FLOWTIP       = 0;
	 private static final int MY_H5_GUIDE_TYPE_UNLOGIN       = 1;
	 private static final int MY_H5_GUIDE_TYPE_UPGRADE_CERT  = 2;
	 private static final int MY_H5_GUIDE_TYPE_UPGRADE_LEVEL = 3;
	 private static final int MY_H5_GUIDE_TYPE_VERIFYING     = 4;
	 private static final int MY_H5_GUIDE_TYPE_VERIFYFAILED  = 5;
	 
	 /**
	  * Shows the requested guide at once, then refreshes the verifying and failed types from the
	  * server. The shown view can therefore change when the reply arrives; for example, type 5
	  * becomes the unlogin view if the reply's status is "1".
	  */
	 public void showGuide(int guideType, String iconUrl, String desc, String btnText, String linkText, JSONObject jsonObject){
		 setGuide(guideType, iconUrl, desc, btnText, linkText, jsonObject);
		 if(guideType == MY_H5_GUIDE_TYPE_VERIFYING || guideType == MY_H5_GUIDE_TYPE_VERIFYFAILED){
			 queryCertifyProgress();
		 }
	 }
	 
	 /**
	  * Shows a guide with no texts, icon or JSON, as the RPC callbacks need.
	  */
	 public void setGuide(int gudieType){
		 setGuide(gudieType, null, null, null, null, null);
	 }
	 
	 public String getCallbackBroadCast(){
		 return mCallbackBroadCast;
	 }
	 
	/**
	 * Hiding all five views first keeps at most one visible, and the switch then shows the chosen
	 * one. Requires showWindow to have run, since every view field is used unconditionally.
	 */
	public void setGuide(int gudieType, String iconUrl, String desc, String btnText, String linkText, JSONObject jsonObject){
		mUnloginView.setVisibility(View.GONE);
		mUpdateView.setVisibility(View.GONE);
		mVerifyFailedView.setVisibility(View.GONE);
		mVerifyingView.setVisibility(View.GONE);
		mFlowTipView.setVisibility(View.GONE);
		
		switch (gudieType) {
			case MY_H5_GUIDE_TYPE_FLOWTIP:
			{
				mFlowTipView.setVisibility(View.VISIBLE);
				mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_NINE_ERROR);
				mFlowTipView.setNoAction();
				
				break;
			}
			case MY_H5_GUIDE_TYPE_UNLOGIN:
			{
				String biz = H5Utils.getString(jsonObject, "biz", "");
				mUnloginView.setVisibility(View.VISIBLE);
				// An icon path under /common/ that resolves to a drawable takes priority;
				// otherwise the icon is chosen from biz.
				int resId = getResId(iconUrl);
				if (resId != 0) {
					mUnloginView.setIconId(resId);
				} else {
					if (TextUtils.isEmpty(biz)) {
						mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
					} else if ("loan".equals(biz)) {
						mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
					} else if ("wealth".equals(biz)) {
						mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
					} else if ("trans".equals(biz)) {
						mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
					} else if ("fund".equals(biz)) {
						mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
					} else {
						mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
					}
				}
				
				break;
			}
			case MY_H5_GUIDE_TYPE_UPGRADE_CERT:
			{
				mUpdateView.setVisibility(View.VISIBLE);
				mUpdateView.setNeedVerify(true);
				mUpdateView.setHasUpgradeAccount(false);
				// A non-empty btnText replaces desc as the title; if the result is null, the title
				// is left as it was.
				if(!TextUtils.isEmpty(btnText)){
					desc = btnText;
				}
				if(desc != null){
					mUpdateView.setTitle(desc);
				}
					
				break;
			}
			case MY_H5_GUIDE_TYPE_UPGRADE_LEVEL:
			{
				mUpdateView.setVisibility(View.VISIBLE);
				mUpdateView.setNeedVerify(false);
			    JSONObject param = H5Utils.getJSONObject(jsonObject, "param", null);
				
				boolean isL3ToL4 = false;
				boolean isCheckTransIn = false;
				boolean isGoResultPage = false;
				
				if( param != null){
					isL3ToL4 = H5Utils.getBoolean(param, "L3ToL4", false);
					isCheckTransIn = H5Utils.getBoolean(param, "transIn", false);
					// goResult takes the transIn value as its default when the key is absent.
					isGoResultPage = H5Utils.getBoolean(param, "goResult", isCheckTransIn);
				}
				
				// The level-upgrade flow uses its own broadcast. Otherwise the bind-card broadcast
				// is set and the unbound-card icon is shown, and when transIn is on, a link to the
				// transfer-in help page is added.
				if(isL3ToL4){
					mCallbackBroadCast = "PROMOTION_ACCOUNT_LEVEL_SUCCESS";
				}else{
					mCallbackBroadCast = "com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS";
					mUpdateView.setIconId(R.drawable.inset_card_unbound);
					if(isCheckTransIn){
						mUpdateView.setLinkText(mUpdateView.getContext().getResources().getString(R.string.update_guide_support_bank));
						mUpdateView.setLinkUrl(getTransHelpPage(mUpdateView.getContext(), true));
					}
				}

				mUpdateView.setHasUpgradeAccount(true);
				mUpdateView.setL3ToL4(isL3ToL4);
				mUpdateView.setCheckTransIn(isCheckTransIn);
				
				// Without linkText, the title is a resource prefix followed by desc, with a
				// non-empty btnText taking desc's place. With linkText, that text becomes the
				// title unchanged. The button text depends only on L3ToL4.
				if(TextUtils.isEmpty(linkText)){
					if(!TextUtils.isEmpty(btnText)){
						desc = btnText;
					}
					String titleText = mUpdateView.getContext().getResources().getString(R.string.update_title_text1)+desc;
					String update_btn_tip_text = mUpdateView.getContext().getResources().getString(R.string.update_btn_card_text);
					
					if(isL3ToL4){
						titleText = mUpdateView.getContext().getResources().getString(R.string.update_title_text)+desc;
						update_btn_tip_text = mUpdateView.getContext().getResources().getString(R.string.update_btn_text);
					}
					mUpdateView.setTitleAndButton(titleText,update_btn_tip_text);
				}else{
					String update_btn_tip_text = mUpdateView.getContext().getResources().getString(R.string.update_btn_card_text);
					if(isL3ToL4){
						update_btn_tip_text = mUpdateView.getContext().getResources().getString(R.string.update_btn_text);
					}
					mUpdateView.setTitleAndButton(linkText, update_btn_tip_text);
				}
					
				break;
			}
			case MY_H5_GUIDE_TYPE_VERIFYING:
			{
				mVerifyingView.setVisibility(View.VISIBLE);
				// A null btnText keeps the view's current text; the same holds for desc and
				// btnText in the failed case below.
				if(btnText != null){
					mVerifyingView.setText(btnText);
				}
				
				break;
			}
			case MY_H5_GUIDE_TYPE_VERIFYFAILED:
			{
				mVerifyFailedView.setVisibility(View.VISIBLE);
				if(desc != null){
					mVerifyFailedView.setText(desc);
				}
				if(btnText != null){
					mVerifyFailedView.setTitle(btnText);
				}
				
				break;
			}
		}
	 }
}
