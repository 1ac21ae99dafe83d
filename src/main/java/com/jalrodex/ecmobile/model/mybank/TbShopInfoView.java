package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.List;

/**
 * Description:淘宝店铺枚举
 */
public class TbShopInfoView implements Serializable {

    /*总体状，提供给上层界面做交互
     NO_ALIPAY_INFO_AND_HAVE_TB_SHOP_LIST：老用户没支付宝信息但是有淘宝店铺列表S2
     NO_ALIPAY_INFO_NO_NEED_CHECK_TB_SHOP：老用户没支付宝信息但是不需要查询淘宝店铺T1
     ALIPAY_INFO_HAVE_ALIPAY_INFO：支付宝信息 一切从简a1
     ALIPAY_INFO_NO_ALIPAY_INFO：支付宝信息 没支付宝信息a2
     S1:非首次营销，自认证提额，可从还款后信息页面进入（上传多头，拉取淘宝店铺信息，如果上了别人的车，那么增加提示到店铺名下面YY）*/
    public String           status;
    /*YY注册信息，接入完支付宝之前还有一个校验多头，P1的时候只显示支付宝无注册提示*/
    public List<TbShopInfo> shopInfos;
}
