/*
 * Wraps provinceList, a list of DistrictVO entries, which is null rather than empty until a caller
 * sets it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.DistrictVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryProvinceResult extends ToString implements Serializable {

    public List<DistrictVO> provinceList;

}
