/*
 * Result holder that extends CommonRpcResult and adds one public token string, read and written
 * directly with no accessors or logic.
 */
package com.alipay.fc.custprod.biz.service.gw.result.customer;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 目前用于读取基本信息和证件信息 上传结果
 */
public class CertInfoUploadResult extends CommonRpcResult implements Serializable {

    public String token ;

    /**
     * Sets no fields, so token stays null until assigned.
     */
    public CertInfoUploadResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
