/*
 * Carries one certification image upload as three strings: the business type, the image type and
 * the image content held in imgStr.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class CertifyImgUploadReq extends ToString implements Serializable {
    public String bizType;
    public String imgType;
    public String imgStr;

    public CertifyImgUploadReq() {
        Class<Hack> hackClass = Hack.class;
    }

}
