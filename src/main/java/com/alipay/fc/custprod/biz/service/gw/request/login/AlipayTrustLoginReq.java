package com.alipay.fc.custprod.biz.service.gw.request.login;

import java.io.Serializable;
import java.util.Map;

/**
 * 第三方点登录requestV2
 *
 */
public class AlipayTrustLoginReq  extends TrustLoginReq implements Serializable{
    /** 动态码token **/
    public String                 authCode;


    /**
     * 登录场景
     HOLLARD_LOGIN 大哥正常登录
     INDIVIDUAL_NORMAL_LOGIN 小微正常登录
     INDIVIDUAL_STOCK_LOGIN 小微存量客户登录
     HOLLARD_MINUTE_LOGIN 大哥分钟级登录
     **/
    public String loginScene;




    /** 客户端唯一标识 **/
    public String                 clientKey;

    /** 是否保持在线 **/
    public boolean                keepOnline;

    /** ctu验证id **/
    public String                 ctuVerifyId;

    /** ctu验证token **/
    public String                 ctuTokenId;

    /** 扩展map**/
    public Map<String, String>	  extendMap;

    /** 站点Id **/
    public String                 siteId;

}
