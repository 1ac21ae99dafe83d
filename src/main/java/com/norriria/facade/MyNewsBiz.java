/*
 * RPC facade for the newest messages. Both operations take a MyInfoRequest and return a
 * MyInfoResult, each under its own operation type: one for the private query and one for callers
 * who are not logged in. Neither carries the login check used by MyInfoBiz.
 */
package com.norriria.facade;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.android.phone.common.component.rpc.Cache;

public interface MyNewsBiz {

    /**
     * 获取最新消息
     */
    @OperationType("mybank.bkmportal.private.newest.query.get.index.v12")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    public MyInfoResult getNews(MyInfoRequest request);

    /**
     * 未登录时获取最新消息
     */
    @OperationType("mybank.bkmportal.newest.query.get.index.v12")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    public MyInfoResult getUnLoginNews(MyInfoRequest request);
}
