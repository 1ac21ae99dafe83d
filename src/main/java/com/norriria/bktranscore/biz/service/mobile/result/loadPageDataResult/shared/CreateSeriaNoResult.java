/*
 * Serializable result holding one String, seriaNo, which stays null until a caller assigns it.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CreateSeriaNoResult extends ToString implements Serializable {

    public String seriaNo;

}
