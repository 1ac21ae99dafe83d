package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.Date;

/**
 * Description:产品信息
 */
public class ProductView implements Serializable {

    /**
     * refuse:XX拒绝， not_binded:XX未绑定， enabled:OK，使用、开通XX
     */
    public String enableType;
    /**
     * XX拒绝的描述
     */
    public String enableDesc;

    /**
     * 产品码
     *
     */
    public String prodCode;

    /**
     * 产品融资标题
     */
    public String  prodTitle;

    /**
     * 产品融资说明
     */
    public String  prodInfo;

    /**
     * 拒绝的code
     */
    public String  refuseCode;

    /**
     * 产品利息
     */
    public String  rate;

    /**
     * 可用余额
     */
    public String  currenAmt;

    /**
     * 授信到期日期
     */
    public Date    creditEndDate;

    /**
     * 额度金额
     */
    public String  creditAmt;

    /**
     * 描述(产品额度-描述)
     */
    public String prodAmtInfo;

    /**
     * 是否可减免利息
     */
    public boolean hasRatePreferential;
    /**
     * 是否支持券
     */
    public boolean hasPreferential;
    /**
     * 跳转页面
     */
    public String  targetSchema;
    /**
     * 授信单号 ( 融资试算用 )
     */
    public String  creditMemberId;
    /**
     * true：可续贷形象，点击后跳转到续贷详情；false：更多操作，点击后跳转到马上提款流程或者已申请千人千面详情页面
     */
    public boolean isRecovery;
}
