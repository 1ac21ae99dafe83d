package com.norriria.customerinfo.model.user;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;
import java.util.List;

/**
 * 证书-用户提示展示信息
 */
public class CertifyView extends VisibleView implements Serializable {

    /**
     * 标记是否需要证书
     */
    public boolean  needCertifyCert;

    /**
     * 认证状态
     */
    public String   certifyStatus;

    /**
     * 预计内测通过时间
     */
    public String   expectedCertificatedDate;

    /**
     * 证书申请时间
     */
    public String   certifyApplyDate;

    /**
     * 提示信息文案
     */
    public String   desc;

    /**
     * 内测失败原因
     */
    public List<String> failReasons;

    /**
     * 内测失败验证问题
     */
    public List<String> failCerts;

    /**
     * 内测失败必输问题
     */
    public List<String> failNoCert;
}
