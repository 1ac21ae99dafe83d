package com.norriria.bkmportal.model.user;

import com.norriria.bkmportal.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName CertifyView
 */
public class CertifyView extends VisibleView implements Serializable {

    /**
     * 认证状态
     */
    public String certifyStatus;

    /**
     * 认证状态描述
     */
    public String desc;

    /**
     * 预计认证完成日期
     */
    public String expectedCertificatedDate;

    /**
     * 是否需要认证证书
     */
    public boolean needCertifyCert;

    /**
     * 认证申请日期
     */
    public String certifyApplyDate;

    /**
     * 认证失败申请列表
     */
    public List<String> failCerts;

    /**
     * 认证失败未申请列表
     */
    public List<String> failNoCert;

    /**
     * 失败原因列表
     */
    public List<String> failReasons;

}
