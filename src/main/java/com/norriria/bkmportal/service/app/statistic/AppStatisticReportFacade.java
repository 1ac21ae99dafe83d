/*
 * Declares a single operation that reports app statistics and returns a bare CommonResult, with no
 * typed payload and no @CheckLogin.
 */
package com.norriria.bkmportal.service.app.statistic;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.bkmportal.request.app.AppStatisticRequest;
import com.norriria.mrpc.result.CommonResult;

public interface AppStatisticReportFacade {
    @OperationType("mybank.bkmportal.app.report.statistics")
    public CommonResult reportAppStatisticInfo(AppStatisticRequest request);
}
