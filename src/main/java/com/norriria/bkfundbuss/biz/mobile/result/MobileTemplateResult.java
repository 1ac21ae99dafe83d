/*
 * CommonResult carrying a list of strings; the list is null until assigned.
 */
package com.norriria.bkfundbuss.biz.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.List;

public class MobileTemplateResult extends CommonResult implements Serializable {

    public List<String> infos;
}
