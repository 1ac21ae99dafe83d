/*
 * Wraps a single list of DiscountCard entries; the list is null, not empty, until assigned.
 */
package com.jalrodex.ecmobile.result.mybank;

import com.jalrodex.ecmobile.model.mybank.DiscountCard;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class DiscCardResult extends CommonResult implements Serializable {
    public List<DiscountCard> discountCards;
}
