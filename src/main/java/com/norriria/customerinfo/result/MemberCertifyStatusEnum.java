package com.norriria.customerinfo.result;

/**
 * 用户认证状态
 */
public class MemberCertifyStatusEnum {

    /**
     * 未认证
     */
    public static final String UNCERTIFICATED    = "1";
    /**
     * 内侧中
     */
    public static final String CERTIFICATING     = "2";

    /**
     * 已认证
     */
    public static final String CERTIFICATED      = "3";

    /**
     * 初审失败
     */
    public static final String CERTIFICATED_FAILED      = "4";

}
