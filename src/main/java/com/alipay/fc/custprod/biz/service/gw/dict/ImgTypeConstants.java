/*
 * Lists the image type codes that tell which kind of image is being uploaded. They cover the
 * individual's ID card image, used as the default, several organization documents, the emblem side
 * of an ID and a personal photo. Each value is the same text as its constant name, so a code
 * received as a string matches these names directly.
 */
package com.alipay.fc.custprod.biz.service.gw.dict;

import com.norriria.android.hotspot.Hack;

/**
 * 图片类型常量
 *
 */
public class ImgTypeConstants {
    /** 默认，个人用户的上传的身份证件信息照 */
    public static final String IDCARD_INFO_IMG = "IDCARD_INFO_IMG";
    /** 机构用户上传的工商营业执照 */
    public static final String BUSINESS_LICENSE_IMG = "BUSINESS_LICENSE_IMG";
    /** 机构用户上传的组织机构代码证 */
    public static final String ORG_CODE_CERT_IMG = "ORG_CODE_CERT_IMG";
    /** 机构用户上传的国税登记证 */
    public static final String TAX_REGIS_CERT_IMG = "TAX_REGIS_CERT_IMG";
    /** 机构用户上传的地税登记证 */
    public static final String LOCAL_TAX_REGIS_CERT_IMG = "LOCAL_TAX_REGIS_CERT_IMG";
    /** 机构用户上传的国税登记证与地税登记证的合二为一证 */
    public static final String TAX_REGIS_CERT_WITH_LOCAL_IMG = "TAX_REGIS_CERT_WITH_LOCAL_IMG";
    /** 机构用户上传的基本账号开户许可证 */
    public static final String BASIC_ACCOUNT_OPEN_PERMIT_IMG = "BASIC_ACCOUNT_OPEN_PERMIT_IMG";
    /** 国徽头像 */
    public static final String IDEMBLEM_IMG = "IDEMBLEM_IMG";
    
    /** 个人照。 */
    public static final String FACIAL_IMG = "FACIAL_IMG";

    public ImgTypeConstants() {
        Class<Hack> c = Hack.class;
    }
}
