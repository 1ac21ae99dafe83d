package com.alipay.android.phone.falcon.upload;

/**
 * Gateway reply. UploadService treats any non-empty retCode as a received answer, whatever its
 * value.
 */
public class BisJsonUploadGwResult {
    /**
     * 返回结果
     * 1001 成功-继续服务 ， 1002 成功-完成服务， 2001 失败- ，2002 失败-重试，换token
     */
    public String retCode;

    /**
     * 返回描述
     */
    public String retMessage;

    /**
     * 扩展字段
     */
    public String extInfo;
}
