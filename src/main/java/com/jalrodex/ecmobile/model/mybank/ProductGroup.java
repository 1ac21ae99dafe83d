/*
 * Groups one shop's product views under a title and hint text; the list starts null, not empty,
 * when unset.
 */
package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;
import java.util.List;

/**
 * Description:借款中产品组
 *
 */
public class ProductGroup implements Serializable {

    public String            titleDesc;     // 标题描述
    public String            otherDesc;     // 提示描述
    public String            shopName;      // 店铺名称
    public List<ProductView> productViews;  // 产品信息
}
