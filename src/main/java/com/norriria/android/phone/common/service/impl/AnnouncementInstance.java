/*
 * Process-wide singleton holding the latest unified notice result fetched over RPC. reload builds
 * a request whose page code and user id depend on login state, blocks on the RPC, and stores the
 * result; any throwable is logged and leaves the previous result in place. getAnnouncement returns
 * whatever was stored last, null before the first successful load. openOldSwitches reads an on/off
 * config flag.
 */
package com.norriria.android.phone.common.service.impl;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.rpcgw.UnifiedNoticeRequest;
import com.norriria.android.phone.common.rpcgw.UnifiedNoticeResult;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.impl.ipv6.ClientSwitchConfigFacade;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;

public enum AnnouncementInstance {
    INSTANCE;
    /**
     * Null until a reload completes without throwing.
     */
    private UnifiedNoticeResult unifiedNoticeResult;

    @WorkerThread
    public void reload() {
        try {
            UnifiedNoticeRequest request = new UnifiedNoticeRequest();
            request.channelCode = "MybankApp";
            request.prodCode = "MybankApp";
            // The uid is sent only when logged in; otherwise the request keeps its default.
            if (hasLogin())
                request.alipayUid = getRoleid();
            request.pageCode = hasLogin() ? "index_login" : "index_unlogin";

            // A missing RPC service or a failing call ends in the catch below, so the stored
            // result is not overwritten.
            RpcService rpcService = ServiceManager.findServiceByInterface(RpcService.class.getName());
            ClientSwitchConfigFacade facade = rpcService.getRpcProxy(ClientSwitchConfigFacade.class);
            unifiedNoticeResult = facade.noticeGet(request);
            Log.d("AnnouncementInstance", "" + JSON.toJSONString(unifiedNoticeResult));
        } catch (Throwable e) {
            Log.e("AnnouncementInstance", "" + e.getMessage(), e);
        }
    }

    /**
     * 是否打开老版本的公告接口
     *
     * @return boolean
     */
    public boolean openOldSwitches() {
        ConfigService configService = ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String switches = configService.getConfig("yellow_notify_msg_swicth");
        // Only "0" turns the old interface off; "1", a missing value or anything else leaves it
        // on.
        if("0".equals(switches)){
            return false ;
        }else if("1".equals(switches)){
            return true ;
        }
        return true ;
    }

    public UnifiedNoticeResult getAnnouncement() {
        return unifiedNoticeResult;
    }

    private String getRoleid() {
        String roleid = null;
        try {
            LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
            // Any failure, such as no login service or no account info, leaves the role id null.
            roleid = loginService.getAccountInfo().getRoleId();
        } catch (Throwable ignore) {
        }
        return roleid;
    }

    /**
     * Logged in means a login service exists and its account info has a non-empty role id.
     */
    public boolean hasLogin() {
        boolean hasLogin = false;
        LoginService loginService = ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService == null) {
            return hasLogin;
        }
        AccountInfo accountInfo = loginService.getAccountInfo();
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getRoleId())) {
            hasLogin = true;
        }
        return hasLogin;
    }

}
