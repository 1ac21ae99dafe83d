/*
 * Pairs boolean checkReult, false by default, with String resultInfo, which stays null until set.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckSensitiveWordsResult extends ToString implements Serializable {

    public boolean checkReult;
    public String  resultInfo;

}
