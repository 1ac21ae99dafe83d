/*
 * Index queries come in two kinds: public ones without @CheckLogin and login-checked ones with it.
 * All of them share the same @Cache policy string.
 */
package com.norriria.bkmportal.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.android.phone.common.component.rpc.Cache;
import com.norriria.bkmportal.result.IndexQueryResultV4;
import com.norriria.bkmportal.result.IndexQueryResultV5;
import com.norriria.bkmportal.result.PublicIndexResultV4;
import com.norriria.bkmportal.result.PublicIndexResultV5;

/**
 *this service is a gw query index  interface.
 */
public interface IndexQueryFacadeV4 {

    /**
     * This is the only method declared public explicitly, though interface methods are public
     * either way.
     */
    @OperationType("mybank.bkmportal.index.query.get.public.index.v4")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    public PublicIndexResultV4 getPublicIndex();

    @OperationType("mybank.bkmportal.index.query.get.index.v4")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    IndexQueryResultV4 getIndex();

    /**
     * The v8 public index returns PublicIndexResultV5, so the result class version does not track
     * the operation version.
     */
    @OperationType("mybank.bkmportal.index.query.get.public.index.v8")
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    PublicIndexResultV5 getPublicIndexV8();

    /**
     * The v5 and v6 calls still return IndexQueryResultV4; only getIndexV8 moves to
     * IndexQueryResultV5.
     */
    @OperationType("mybank.bkmportal.index.query.get.index.v5")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    IndexQueryResultV4 getIndexV5();

    @OperationType("mybank.bkmportal.index.query.get.index.v6")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    IndexQueryResultV4 getIndexV6();

    @OperationType("mybank.bkmportal.index.query.get.index.v8")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    IndexQueryResultV5 getIndexV8();
}
