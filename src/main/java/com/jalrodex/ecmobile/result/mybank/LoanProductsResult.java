/*
 * Wraps a list of ProductGroup entries, the same type IndexResultV2 exposes as productGroups.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.ProductGroup;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class LoanProductsResult extends CommonResult implements Serializable {
    public List<ProductGroup> productGroups;
}
