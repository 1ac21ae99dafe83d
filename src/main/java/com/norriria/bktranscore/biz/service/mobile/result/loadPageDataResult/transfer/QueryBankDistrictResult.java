/*
 * Holds two DistrictVO references, provinceInfo and cityInfo, set independently and each null
 * until assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.DistrictVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class QueryBankDistrictResult extends ToString implements Serializable {

    public DistrictVO provinceInfo;
    public DistrictVO cityInfo;

}
