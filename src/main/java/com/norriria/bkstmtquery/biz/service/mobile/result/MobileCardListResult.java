/*
 * CommonResult extended with a list of MobileCardInfo entries; it adds no paging fields.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileCardListResult  extends CommonResult implements Serializable {
    public List<MobileCardInfo> cardNoList;
}
