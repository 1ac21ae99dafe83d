/*
 * Result of openAccountApplyQuery: MobileResult plus a list of OpenAccountApplyInfo from the
 * common facade model.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import com.norriria.bkdepbuss.common.facade.model.param.OpenAccountApplyInfo;

import java.io.Serializable;
import java.util.List;

public class OpenAccountQueryMobileResult extends MobileResult implements Serializable {

    public List<OpenAccountApplyInfo> infos;
}
