/*
 * CommonResult extended with a single imageUrl string and no other fields.
 */
package com.norriria.bkstmtquery.biz.service.mobile.result;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MoblieImageResult extends CommonResult implements Serializable {
    public String imageUrl;
}
