package com.alipay.mobile.security.bio.model.inspector;

/**
 * BIO 客户端环境检测。
 */

public interface Inspector {

    /**
     * 检测当前客户端环境，如果返回的code为0，当前客户端环境正常，否则需要暂缓执行。<br>
     *
     * @return int code
     */
    public int checkEnvironment();

}
