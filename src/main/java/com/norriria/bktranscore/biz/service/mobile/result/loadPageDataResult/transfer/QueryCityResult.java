/*
 * Wraps cityList, a list of DistrictVO entries, which remains null rather than empty until
 * assigned.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.common.service.model.DistrictVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;
import java.util.List;

public class QueryCityResult extends ToString implements Serializable {

    public List<DistrictVO> cityList;

}
