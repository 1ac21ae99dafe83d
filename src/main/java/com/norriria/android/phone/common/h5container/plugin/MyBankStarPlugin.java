/*
 * An H5 container plugin that listens for two bridge actions: one shows, routes or records a
 * floating star badge, and the other removes it. For the show action, a remote config flag and a
 * shared-preference flag can each suppress the star and remove any star already on the page.
 * Otherwise the starType parameter chooses between drawing an icon over the page, writing a
 * preference, or navigating to a float-layer URI. Drawn star views are kept in mStarMap, keyed by
 * page URL, so a later hide or redraw on that page can find and detach them. mLastClickTime
 * throttles navigation from both the direct path and the icon's click listener.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;

import java.util.HashMap;

public class MyBankStarPlugin extends H5SimplePlugin {
    
    private final String SHOW_STAR = "callStarUp";
    private final String HIDE_STAR = "hideStar";
    private final String TAG = "MyBankStarPlugin";
    /**
     * Maps each page URL to the star view attached to that page. It is created in onPrepare and
     * set to null in onRelease.
     */
    private HashMap<String, View> mStarMap;
    /**
     * Time in milliseconds of the last accepted navigation. It is shared by handleEvent and the
     * star's click listener, so both paths are throttled together.
     */
    private long mLastClickTime = 0;
    
    /**
     * Maps pageId to the SPM code sent on exposure.
     */
    private HashMap<String,String> spmMapExpose = new HashMap<String,String>(){{
        put("money_trans_success", "a690.b6627");
        put("money_suiyi_success", "a690.b6626");
        put("money_dinghuo_success", "a690.b6628");
        put("kaka_trans_out", "a690.b6630");
        put("kaka_bind", "a690.b6631");
        put("kaka_credit", "a690.b6629");
    }};
    
    /**
     * Maps the same pageIds to the longer codes sent when the star is tapped.
     */
    private HashMap<String,String> spmMapClick = new HashMap<String,String>(){{
        put("money_trans_success", "a690.b6627.c14356.d26648");
        put("money_suiyi_success", "a690.b6626.c14355.d26647");
        put("money_dinghuo_success", "a690.b6628.c14357.d26649");
        put("kaka_trans_out", "a690.b6630.c14359.d26651");
        put("kaka_bind", "a690.b6631.c14360.d26652");
        put("kaka_credit", "a690.b6629.c14358.d26650");
    }};
    
    @Override
    public void onPrepare(H5EventFilter filter) {
        // Only these two registered actions are routed to handleEvent.
        filter.addAction(SHOW_STAR);
        filter.addAction(HIDE_STAR);
        mStarMap = new HashMap<String, View>();
    }
    
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // The hide action is handled and consumed here. Any other action returns false, so the
        // event is left for other handlers.
        if (action == null || !event.getAction().equals(SHOW_STAR)) {
            if (event.getAction() != null && event.getAction().equals(HIDE_STAR)) {
                hideStar(event);
                return true;
            }
            return false;
        }
        
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        // A config value of "true" turns the feature off: any star on this page is removed, and
        // the call still counts as handled.
        String close3Activity = configService.getConfig("close3Activity");
        if(close3Activity != null && close3Activity.equals("true")) {
            hideStar(event);
            return true;
        }
        
        // The preference defaults to "false", so until isActivityTime is written, every show call
        // only hides the star.
        String startActivityValue = SharePreferenceUtils.getDataFromSharePreference(event.getActivity(),"starActivity","isActivityTime","false");
        if(startActivityValue.equals("false")){
            hideStar(event);
            return true;
        }
        
        String starType = H5Utils.getString(event.getParam(), "starType");
        
        // A null or unlisted starType is answered with an INVALID_PARAM error, and the event is
        // still consumed.
        if(!isVerified(starType)) {
            context.sendError(event,H5Event.Error.INVALID_PARAM);
            return true;
        } else{
            String pageId = H5Utils.getString(event.getParam(), "pageId");
            // The three plain types draw an icon on the page. Exposure tracking is sent before the
            // view is built.
            if(starType.equals("kakaStar") || starType.equals("moneyStar") || starType.equals("bizStar")){
                spmForPageCreate(pageId, event);
                showStar(event);
                return true;
            }
            
            // bigStar only records isFormed in preferences. It draws no view and sends no
            // tracking.
            if(starType.equals("bigStar")){
                SharePreferenceUtils.writeDataToSharePreference(event.getActivity(),"starActivity","isFormed","true");
                return true;
            }
            // Only the three Tip types reach this point, and they navigate straight away. For
            // example, calls at t=1000 and t=1300 produce one navigation, because 300 is not more
            // than 500.
            if (System.currentTimeMillis() - mLastClickTime > 500) {
                mLastClickTime = System.currentTimeMillis();
                spmForPageCreate(pageId, event);
                Nav.from(event.getActivity()).toUri("mybank://account/floatLayer?starType=" + Uri.encode(starType) + "&pageId=" + Uri.encode(pageId));
            }
            return true;
        }
        
    }
    
    /**
     * Accepts exactly seven starType values. Any other value, including null, is rejected.
     */
    private boolean isVerified(String starType){
        if(starType != null){
            if(starType.equals("kakaStar")){
                return true;
            }
            if(starType.equals("moneyStar")){
                return true;
            }
            if(starType.equals("bizStar")){
                return true;
            }
            if(starType.equals("bigStar")){
                return true;
            }
            if(starType.equals("kakaStarTip")){
                return true;
            }
            if(starType.equals("moneyStarTip")){
                return true;
            }
            if(starType.equals("bizStarTip")){
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }
    
    private void showStar(H5Event event) {
        //get reference
        if (!(event.getTarget() instanceof H5PageImpl)) {
            return;
        }
        H5PageImpl page = (H5PageImpl) event.getTarget();
        // Without a root view there is nothing to attach the star to, so nothing is drawn and the
        // map is left unchanged.
        if (page.getRootView() == null) {
            return;
        }
        
        String url = page.getUrl();
        // A second show on the same URL first detaches the earlier star, so each page keeps at
        // most one star view in the map and the layout.
        if (mStarMap.get(url) != null) {
            hideStar(event);
        }
        
        RelativeLayout webViewContainView = (RelativeLayout) page.getRootView();
        WindowManager wm = event.getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels;//获取当前屏幕的宽度
        // The icon is a square one fifth of the screen width, for example 216×216 px on a 1080 px
        // wide screen.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (width * 0.2), (int) (width * 0.2));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);//相对父容器，顶部
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//相对父容器，左边
        
        JSONObject param = event.getParam();
        int x = param.getIntValue("x");
        int y = param.getIntValue("y");
        // x and y are given in a 750-unit-wide space and scaled to screen width. For example,
        // x=375 and y=150 on a 1080 px screen give a left margin of 540 and a top margin of 216.
        // If x or y is missing, getIntValue reads it as 0.
        int w = 750;
        double sx = x / (w * 1.0);
        layoutParams.setMargins((int) (width * sx), (int) (width * (y / (w * 1.0))), 0, 0);//左、上、右、下
        
        //starIcon
        View view = createStarView(event, url);
        if (view != null) {
            webViewContainView.addView(view, layoutParams);
        }
    }
    
    private View createStarView(final H5Event event, final String url) {
        View view = LayoutInflater.from(event.getActivity()).inflate(R.layout.my_h5_layout_star, null);
        if (view != null) {
            ImageView ivStar = (ImageView) view.findViewById(R.id.my_h5_star_icon);
            final String starType = H5Utils.getString(event.getParam(), "starType");
            // Only kakaStar, moneyStar and bizStar reach this method, and each one picks its own
            // drawable.
            if(starType.equals("moneyStar")){
                ivStar.setImageResource(R.drawable.my_gather_star);
            }
            if(starType.equals("bizStar")){
                ivStar.setImageResource(R.drawable.my_biz_star);
            }
            if(starType.equals("kakaStar")){
                ivStar.setImageResource(R.drawable.my_manage_star);
            }
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止重复点击
                    if (System.currentTimeMillis() - mLastClickTime > 500) {
                        // A tap within 500 ms of the previous navigation, from either path, is
                        // ignored.
                        mLastClickTime = System.currentTimeMillis();
                        // pageId is read when the star is tapped, from the parameters of the event
                        // that created the star.
                        String pageId = H5Utils.getString(event.getParam(), "pageId");
                        spmForClick(pageId, event);
                        Nav.from(v.getContext()).toUri("mybank://account/floatLayer?starType=" + Uri.encode(starType) + "&pageId=" + Uri.encode(pageId));
                    }
                }
            });
            
            // The view is registered under the page URL here; showStar adds it to the layout when
            // this method returns it non-null.
            mStarMap.put(url, view);
        }
        return view;
    }
    
    private void hideStar(H5Event event) {
        //get reference
        if (!(event.getTarget() instanceof H5PageImpl)) {
            return;
        }
        H5PageImpl page = (H5PageImpl) event.getTarget();
        View view = mStarMap.get(page.getUrl());
        if (view == null) {
            return;
        }
        
        //removeStar
        mStarMap.remove(page.getUrl());
        if (page.getRootView() == null) {
            return;
        }
        
        RelativeLayout webViewContainView = (RelativeLayout) page.getRootView();
        // The view is removed only if it is still a child of the container.
        if (webViewContainView.indexOfChild(view) != -1) {
            webViewContainView.removeView(view);
        }
    }
    
    private void spmForPageCreate(String pageId, H5Event event) {
        if(pageId == null){
            return;
        }
        // Tracking is skipped when pageId is null. Otherwise the code sent is the one mapped to
        // pageId in spmMapExpose.
        SpmTracker.expose(event.getActivity(), spmMapExpose.get(pageId), "MYBANKAPP");
    }
    
    private void spmForClick(String pageId, H5Event event) {
        if(pageId == null){
            return;
        }
        // Same rule as exposure tracking, but using the click code map.
        SpmTracker.click(event.getActivity(), spmMapClick.get(pageId),"MYBANKAPP");
    }
    
    @Override
    public void onRelease() {
        // Releases the map of star views when the plugin is released.
        mStarMap = null;
    }
}
