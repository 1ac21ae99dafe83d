package com.jalrodex.ecmobile.model.mybank;

import com.jalrodex.ecmobile.model.control.AlipayInfo;

import java.io.Serializable;

/**
 * Description:淘宝店铺
 */
public class TbShopInfo implements Serializable {

    /**
     * 店铺状态  Y:允许采集,N:不允许采集
     */
    public String status;
    /**
     * 店铺名
     */
    public String name;

    /*!!场景五分析用的，其他场景不用管,若为空则为撸网店失败,支付宝学生卡优先级最高，直接去开通即可*/
    public AlipayInfo alipayInfo;

    /*!!场景五分析用的,为空就没这字段，不为空则走新逻辑*/
    public String noAccessDesc;

    /**
     * 店铺注册状态S:表示申请中, 注册过本期款则显示\"去实名\"按钮;F:注册失败;A:注册过本期款或者申请成功也显示  注册失败需要显示按钮
     */
    public String accStatus;

}
