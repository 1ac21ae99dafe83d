/*
 * Document content that BisJsonUploadGwRequest serialises to JSON. It holds card type and number,
 * device details, extension attributes, the image as bytes or Base64 text, and a page number that
 * defaults to -1.
 */
package com.alipay.android.phone.falcon.upload;

import java.util.Map;

public class PapersUploadGwContent {


    /**
     * 证件类型
     */
    public String certType;

    /**
     * 证件号码
     */
    public String certCode;

    /**
     * 制造商
     */

    public String producer;

    /**
     * 系统版本
     */
    public String softWareVersion;

    /**
     * 最后修改时间
     */
    public String lastModifiedTime;

    /**
     * 扩展字段
     */
    public Map<String, String> extAttrs;

    /**
     * 图片流
     */
    public byte[] imgBytes;

    /**
     * base64图片
     */
    public String imgStr;

    /**
     * 页码
     */
    public int pageNo = -1;
}
